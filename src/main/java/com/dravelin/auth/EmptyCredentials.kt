/*
 * A UserCredentials subtype whose user id is always an empty string.
 */
package com.dravelin.auth

class EmptyCredentials : UserCredentials() {
    override val userId: String
        get() = ""
}

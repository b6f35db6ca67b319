/*
 * Base type whose subtypes each expose the user id they belong to.
 */
package com.dravelin.auth

abstract class UserCredentials {
    abstract val userId : String
}

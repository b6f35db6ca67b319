package com.dravelin.auth

/**
 * A provider's sign-out did not succeed.
 */
class SignOutException : RuntimeException()

package com.dravelin.common.billing

/**
 * An object that can be called on One Time Purchase
 */
interface OtpConsumer

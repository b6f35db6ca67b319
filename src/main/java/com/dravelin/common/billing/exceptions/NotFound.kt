/*
 * Plain exception that carries only a message, for a lookup that found nothing.
 */
package com.dravelin.common.billing.exceptions

class NotFound(msg: String) : Exception(msg)

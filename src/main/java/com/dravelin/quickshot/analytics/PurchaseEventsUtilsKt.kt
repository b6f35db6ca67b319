/*
 * Builds JSON analytics payloads for purchase outcomes by filling a caller-supplied base
 * JsonObject with store-specific ids. Both functions branch on the product's analytics type: GMS
 * adds purchase token, order id and sku, and Griffin adds entitlement, payment source and
 * redemption ids plus product_id. createPurchaseEventWithErrorCode also reads a PurchaseSession
 * snapshot at call time, so only an error code recorded before the call is attached.
 */
@file:JvmName("PurchaseEventsUtilsKt")

package com.dravelin.quickshot.analytics

import com.google.gson.JsonObject
import com.dravelin.common.billing.OwnedProduct
import com.dravelin.common.billing.OwnedProductAnalytics

/**
 * A method used to create purchase's success/failure event.
 * The JsonObject (used later to create the event's json) is created with [baseEventCreator].
 * properties from [product] are set in the JsonObject's properties.
 */
fun createPurchaseEvent(
  product: OwnedProduct?,
  productId: String?,
  baseEventCreator: () -> JsonObject
): JsonObject {
  // A null product is rejected here, while the error-code variant accepts one.
  if (product == null)
    throw IllegalArgumentException("Product is null")

  // baseEventCreator runs only inside a matched branch, so an unsupported analytics type throws
  // before any base object is built.
  return when (val analytics = product.analytics) {
    is OwnedProductAnalytics.GMS -> baseEventCreator().apply {
      addProperty("purchase_token", analytics.purchaseToken)
      addProperty("order_id", analytics.orderId)
      // The sku comes from the productId argument, not from product, and that argument may be
      // null.
      addProperty("sku", productId)
    }

    is OwnedProductAnalytics.Griffin -> baseEventCreator().apply {
      addProperty("entitlement_id", analytics.entitlementId)
      addProperty("payment_source_id", analytics.paymentSourceId)
      addProperty("redemption_id", analytics.redemptionId)
      addProperty("product_id", productId)
    }

    else -> throw IllegalArgumentException("Product is not GMS nor GRIFFIN")
  }
}

fun createPurchaseEventWithErrorCode(
  product: OwnedProduct?,
  baseEventCreator: () -> JsonObject
): JsonObject {

  // The base object is built before the type check, so baseEventCreator still runs when an
  // unsupported type later throws.
  val eventProperties = baseEventCreator()
  val currentSession = PurchaseSession.snapshot()

  if (product != null) {
    val analytics = product.analytics
    // With a product but no recorded session error, error_code is 0.
    eventProperties.addProperty(
      "error_code",
      if (currentSession.hasErrorCode()) currentSession.errorCode else 0
    )

    when (analytics) {
      is OwnedProductAnalytics.GMS -> {
        eventProperties.addProperty("purchase_token", analytics.purchaseToken)
        eventProperties.addProperty("order_id", analytics.orderId)
        eventProperties.addProperty("sku", product.productId)
      }

      is OwnedProductAnalytics.Griffin -> {
        eventProperties.addProperty("entitlement_id", analytics.entitlementId)
        eventProperties.addProperty("payment_source_id", analytics.paymentSourceId)
        eventProperties.addProperty("redemption_id", analytics.redemptionId)
        eventProperties.addProperty("product_id", product.productId)
      }

      else ->
        throw IllegalArgumentException("Product is not GMS nor Griffin")
    }
  } else {
    // Without a product the fallback differs: no recorded error and a null product give error_code
    // 6.
    eventProperties.addProperty(
      "error_code",
      if (currentSession.hasErrorCode()) currentSession.errorCode else 6
    )
  }

  return eventProperties
}

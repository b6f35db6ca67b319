/*
 * Builds the user's current owned products from Griffin entitlements and redemptions. Both lists
 * are requested through the JwtLayerManager under the user id, with a lambda that collects every
 * item from a newly created service manager's flow. Entitlements are kept only if isUsableAt
 * passes at one timestamp. Each kept entitlement is joined to a redemption by its first redemption
 * id and mapped to a Timed or NonTimed product. consumeOtp revokes an untimed entitlement and then
 * invalidates the cache.
 */
package com.dravelin.common.billing.griffin

import com.dravelin.auth.FortressCredentials
import com.dravelin.common.billing.OwnedProduct
import com.dravelin.common.billing.OwnedProductAnalytics
import com.dravelin.common.billing.OwnershipSource
import kotlinx.coroutines.flow.toList

/**
 * The user's owned products from Griffin: entitlements and redemptions (signed lists, kept in the
 * JwtLayerManager's cache under the user id as audience), filtered to those usable now within the
 * grace periods.
 */
class GriffinOwnedProductsManager internal constructor(
  private val griffinServiceManagerFactory: GriffinServiceManagerFactory,
  private val jwtLayerManager: JwtLayerManager,
  private val pendingGracePeriodMs: Long,
  private val withdrawalGracePeriodMs: Long,
  private val timeProvider: () -> Long = { System.currentTimeMillis() }
) {

  suspend fun getOwnedProducts(credentials: FortressCredentials): List<OwnedProduct> {
    val entitlements = getUsableEntitlements(credentials)
    val manager = griffinServiceManagerFactory.createManager(credentials)
    val redemptions = jwtLayerManager.getAllRedemptions(credentials.userId) {
      manager.getAllRedemptions().toList()
    }.flatMap { it.redemptions }
    return entitlements.map { toOwnedProduct(it, redemptions) }
  }

  /**
   * Revokes one usable one-time purchase (an entitlement with no time bounds). False when there is
   * none.
   */
  suspend fun consumeOtp(credentials: FortressCredentials): Boolean {
    // A one-time purchase is one with neither bound set, so timed entitlements are never consumed
    // here.
    val otp = getUsableEntitlements(credentials)
      .firstOrNull { it.expirationMs == null && it.notBeforeMs == null }
      ?: return false
    griffinServiceManagerFactory.createManager(credentials).revokeEntitlement(otp.entitlementId)
    // Run after the revoke so the cached signed lists are dropped.
    invalidateCache()
    return true
  }

  fun invalidateCache() {
    jwtLayerManager.invalidateCache()
  }

  private suspend fun getUsableEntitlements(credentials: FortressCredentials): List<Entitlement> {
    val manager = griffinServiceManagerFactory.createManager(credentials)
    // Read once so every entitlement is judged against the same instant.
    val now = timeProvider()
    return jwtLayerManager.getAllEntitlements(credentials.userId) {
      manager.getAllEntitlements().toList()
    }
      .flatMap { it.entitlements }
      .filter { isUsableAt(it, now, pendingGracePeriodMs, withdrawalGracePeriodMs) }
  }
}

fun toOwnedProduct(entitlement: Entitlement, allRedemptions: List<Redemption>): OwnedProduct {
  // Throws if redemptionIds is empty. The payment source stays null when no redemption matches.
  val redemptionId = entitlement.redemptionIds.first()
  val redemption = allRedemptions.firstOrNull { it.redemptionId == redemptionId }
  val paymentSourceId = redemption?.paymentSourceId
  val analytics = OwnedProductAnalytics.Griffin(paymentSourceId, entitlement.entitlementId, redemptionId)
  // Either bound alone is enough to make the product Timed.
  return if (entitlement.expirationMs != null || entitlement.notBeforeMs != null) {
    OwnedProduct.Timed(
      entitlement.featureTags.last(),
      OwnershipSource.SERVER,
      analytics,
      effectiveEndTime(entitlement),
      entitlement.notBeforeMs
    )
  } else {
    OwnedProduct.NonTimed(
      entitlement.featureTags.last(),
      OwnershipSource.SERVER,
      analytics
    )
  }
}

fun effectiveEndTime(entitlement: Entitlement): Long? {
  if (entitlement.expirationMs == null) {
    return null
  }

  // A null grace end becomes Long.MIN_VALUE so the expiry wins; expiry 1000 with grace 1500 gives
  // 1500, with grace 800 gives 1000.
  return maxOf(entitlement.expirationMs, entitlement.gracePeriodUntilMs ?: Long.MIN_VALUE)
}

fun isUsableAt(
  entitlement: Entitlement,
  nowMillis: Long,
  timeStartLeewayMs: Long,
  timeEndLeewayMs: Long
): Boolean {
  val effectiveEnd = effectiveEndTime(entitlement)
  // With effective end 1000 and end leeway 200, now 1200 is still usable but 1201 is not.
  val didFinishEarlierThanNow = effectiveEnd != null && nowMillis > effectiveEnd + timeEndLeewayMs
  // With notBefore 5000 and start leeway 300, the entitlement becomes usable from 4700.
  val isStartedLaterThanNow =
    entitlement.notBeforeMs != null && nowMillis < entitlement.notBeforeMs - timeStartLeewayMs

  // Any revocation time disqualifies it, regardless of the time bounds.
  return !isStartedLaterThanNow && !didFinishEarlierThanNow && entitlement.revokedAtMs == null
}

/*
 * Lists the Griffin API calls, each with the readable title that createGriffinException puts into
 * error messages.
 */
package com.dravelin.common.billing.exceptions

enum class GriffinApi(val title: String) {
    GET_QUOTES("Get Quotes"),
    CREATE_CART("Create Cart"),
    CREATE_REDEMPTION("Create Redemption"),
    GET_PUBLIC_KEY("Get Public Key"),
    LIST_ENTITLEMENTS("List Entitlements"),
    LIST_REDEMPTIONS("List Redemptions"),
    REVOKE_ENTITLEMENT("Revoke Entitlement")
}

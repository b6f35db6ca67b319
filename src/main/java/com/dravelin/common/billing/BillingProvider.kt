package com.dravelin.common.billing

/**
 * Names the billing backend in use; each value is one mobile service provider.
 */
enum class BillingProvider {
    /**
     * Huawei mobile service provider
     */
    HMS,
    /**
     * Google mobile service provider
     */
    GMS,
    /**
     * WeChat mobile service provider
     */
    WECHAT
}

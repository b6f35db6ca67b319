package com.dravelin.auth.wxapi

/**
 * WXEntryActivity sends WeChat's sign-in reply under this local broadcast action, and
 * WeChatAuthenticationService's receiver consumes it. Both must use these same keys.
 */
const val WECHAT_AUTH_BROADCAST_ACTION = "com.dravelin.auth.wechat_auth_broadcast"
const val WECHAT_AUTH_RES_ERROR_CODE = "com.dravelin.auth.wechat_auth_res_error_code"
const val WECHAT_AUTH_RES_CODE_EXTRA = "com.dravelin.auth.wechat_auth_res_code"
const val WECHAT_AUTH_RES_STATE_EXTRA = "com.dravelin.auth.wechat_auth_res_state"

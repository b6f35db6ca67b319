/*
 * Intent action and extra keys shared by GoogleAuthActivity and GoogleAuthenticationService: the
 * request keys go into the launch intent and the result keys into the local broadcast, so both
 * sides must use these same constants.
 */
package com.dravelin.auth.google

const val GOOGLE_AUTH_BROADCAST_ACTION = "com.dravelin.auth.google_auth_broadcast"

const val GOOGLE_AUTH_RES_ACTION_EXTRA = "com.dravelin.auth.google_auth_res_action"
const val GOOGLE_AUTH_RES_CODE_EXTRA = "com.dravelin.auth.google_auth_res_code"
const val GOOGLE_AUTH_RES_ERROR_CODE = "com.dravelin.auth.google_res_error_code"
const val GOOGLE_AUTH_RES_SIGN_OUT_RESULT = "com.dravelin.auth.google_res_sign_out_result"
const val GOOGLE_AUTH_REQ_ACTION_EXTRA = "com.dravelin.auth.google.req_action"
const val CLIENT_ID_EXTRA = "com.dravelin.auth.client_extra"

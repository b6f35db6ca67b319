/*
 * Declares an empty WeChatConstants class with no members.
 */
package com.dravelin.common.billing.wechat

class WeChatConstants

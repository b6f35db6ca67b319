/*
 * Declares AppsFlyerManagerConstants, a class whose only member is an empty companion object.
 */
package com.dravelin.quickshot.analytics

class AppsFlyerManagerConstants {
  companion object
}

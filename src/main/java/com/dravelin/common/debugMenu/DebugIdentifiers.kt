/*
 * Classifies a build type string by exact, case-sensitive match against the two debug names.
 */
package com.dravelin.common.debugMenu

fun isDebug(buildType: String) = buildType == "debug"

fun isDebugMenu(buildType: String) = buildType == "debugMenu"

fun isDebugOrDebugMenu(buildType: String) = isDebugMenu(buildType) || isDebug(buildType)

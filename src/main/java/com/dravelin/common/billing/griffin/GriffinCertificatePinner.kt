package com.dravelin.common.billing.griffin

import okhttp3.CertificatePinner

/**
 * A map with the certificate pinning data for each host being communicated with.
 */
private val pinsByDomain: Map<String, String> =
  mapOf(
    "api.billing-cn-prd.example" to "sha256/HDXoxN2AuG3aoc6SUzEoyyD8xyPJczzS8TVzRsugapU="
  )

/** Allows to return a certificate pinner for a specified host */
fun certificatePinnerFor(domain: String): CertificatePinner {
  // Only hosts listed in pinsByDomain get a pinner. Any other domain throws IllegalStateException
  // instead of getting an empty, unpinned builder.
  val builder = CertificatePinner.Builder()
  pinsByDomain[domain]?.let { pin -> builder.add(domain, pin) }
    ?: throw IllegalStateException("certificate data does not contain $domain")
  return builder.build()
}

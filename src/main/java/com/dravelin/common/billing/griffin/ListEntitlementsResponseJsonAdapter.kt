/*
 * Converts ListEntitlementsResponse to and from JSON with Moshi, delegating both fields to
 * adapters obtained from the Moshi instance at construction. Reading walks the object once,
 * matches names by index against options and skips unknown names. Writing always emits both
 * fields, including a null nextPageToken.
 */
package com.dravelin.common.billing.griffin

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [ListEntitlementsResponse].
 */
internal class ListEntitlementsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ListEntitlementsResponse>() {
  /**
   * The order matters: selectName returns 0 for "entitlements" and 1 for "nextPageToken", which
   * matches the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("entitlements", "nextPageToken")

  private val listOfEntitlementAdapter: JsonAdapter<List<Entitlement>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Entitlement::class.java), emptySet(),
      "entitlements")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "nextPageToken")

  override fun fromJson(reader: JsonReader): ListEntitlementsResponse {
    var entitlements: List<Entitlement>? = null
    var nextPageToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for entitlements fails at once, while an absent field is caught
        // after the loop.
        0 -> entitlements = listOfEntitlementAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("entitlements", "entitlements", reader)
        1 -> nextPageToken = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value keeps the reader aligned on the next property.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing entitlements field throws, while a missing nextPageToken simply stays null.
    return ListEntitlementsResponse(
        entitlements = entitlements ?: throw Util.missingProperty("entitlements", "entitlements",
            reader),
        nextPageToken = nextPageToken
    )
  }

  override fun toJson(writer: JsonWriter, value: ListEntitlementsResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("entitlements")
    listOfEntitlementAdapter.toJson(writer, value.entitlements)
    writer.name("nextPageToken")
    nullableStringAdapter.toJson(writer, value.nextPageToken)
    writer.endObject()
  }

  /**
   * 46 is only the builder's starting capacity.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ListEntitlementsResponse").append(')')
  }
}

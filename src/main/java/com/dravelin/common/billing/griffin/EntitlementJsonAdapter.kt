/*
 * Converts Entitlement objects to and from JSON objects with Moshi, using one adapter per value
 * type that is resolved once from the Moshi instance passed in. Reading matches each name against
 * a fixed option list and keeps the values in local variables, then builds the Entitlement after
 * the closing brace. Four fields must be present and non-null, while the four millisecond
 * timestamps may be absent or null. Writing emits all eight names in one fixed order.
 */
package com.dravelin.common.billing.griffin

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EntitlementJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Entitlement>() {
  /**
   * The position in this list is the index that selectName returns, so cases 0 to 7 in fromJson
   * must follow this order; reordering or inserting a name means renumbering those cases.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("entitlementId",
      "redemptionIds", "featureTags", "expirationMs", "gracePeriodUntilMs",
      "notBeforeMs", "isConfigMatch", "revokedAtMs")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "entitlementId")

  /**
   * Shared by redemptionIds and featureTags; the name passed here only labels lookup errors.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "redemptionIds")

  /**
   * Boxed Long, so a JSON null reads as null; it serves all four timestamp fields.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "expirationMs")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isConfigMatch")

  override fun fromJson(reader: JsonReader): Entitlement {
    var entitlementId: String? = null
    var redemptionIds: List<String>? = null
    var featureTags: List<String>? = null
    var expirationMs: Long? = null
    var gracePeriodUntilMs: Long? = null
    var notBeforeMs: Long? = null
    var isConfigMatch: Boolean? = null
    var revokedAtMs: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name overwrites the earlier value, so the last occurrence wins; -1 means the
      // name is not in options.
      when (reader.selectName(options)) {
        0 -> entitlementId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("entitlementId", "entitlementId", reader)

        1 -> redemptionIds = listOfStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("redemptionIds", "redemptionIds", reader)

        2 -> featureTags = listOfStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("featureTags", "featureTags", reader)

        // An explicit null and an absent key both leave the timestamp null.
        3 -> expirationMs = nullableLongAdapter.fromJson(reader)

        4 -> gracePeriodUntilMs = nullableLongAdapter.fromJson(reader)

        5 -> notBeforeMs = nullableLongAdapter.fromJson(reader)

        6 -> isConfigMatch = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isConfigMatch", "isConfigMatch", reader)

        7 -> revokedAtMs = nullableLongAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Required values missing from the input make missingProperty throw here, after the whole
    // object has been consumed.
    return Entitlement(
        entitlementId = entitlementId
            ?: throw Util.missingProperty("entitlementId", "entitlementId", reader),
        redemptionIds = redemptionIds
            ?: throw Util.missingProperty("redemptionIds", "redemptionIds", reader),
        featureTags = featureTags
            ?: throw Util.missingProperty("featureTags", "featureTags", reader),
        expirationMs = expirationMs,
        gracePeriodUntilMs = gracePeriodUntilMs,
        notBeforeMs = notBeforeMs,
        isConfigMatch = isConfigMatch
            ?: throw Util.missingProperty("isConfigMatch", "isConfigMatch", reader),
        revokedAtMs = revokedAtMs
    )
  }

  /**
   * Each value goes through the same adapters used for reading; for a null timestamp, whether its
   * name is kept depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: Entitlement?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("entitlementId")
    stringAdapter.toJson(writer, value.entitlementId)

    writer.name("redemptionIds")
    listOfStringAdapter.toJson(writer, value.redemptionIds)

    writer.name("featureTags")
    listOfStringAdapter.toJson(writer, value.featureTags)

    writer.name("expirationMs")
    nullableLongAdapter.toJson(writer, value.expirationMs)

    writer.name("gracePeriodUntilMs")
    nullableLongAdapter.toJson(writer, value.gracePeriodUntilMs)

    writer.name("notBeforeMs")
    nullableLongAdapter.toJson(writer, value.notBeforeMs)

    writer.name("isConfigMatch")
    booleanAdapter.toJson(writer, value.isConfigMatch)

    writer.name("revokedAtMs")
    nullableLongAdapter.toJson(writer, value.revokedAtMs)

    writer.endObject()
  }

  /**
   * The capacity 33 is the label's length: 21 prefix characters, 11 for Entitlement and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(")
    append("Entitlement")
    append(')')
  }
}

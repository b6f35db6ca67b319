/*
 * Converts Redemption to and from a JSON object whose three keys are all required and non-null.
 * fromJson reads the keys in any order into local nullable slots and skips unknown keys. It builds
 * the Redemption only after the closing brace, so a missing key is reported there rather than
 * partway through the object. toJson writes all three keys in declaration order, and one String
 * delegate serves both redemptionId and paymentSourceId.
 */
package com.dravelin.common.billing.griffin

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RedemptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Redemption>() {
    /**
     * A key's position in this table is the index selectName gives fromJson: 0 for redemptionId, 1
     * for entitlementIds and 2 for paymentSourceId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("redemptionId",
            "entitlementIds",
            "paymentSourceId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "redemptionId")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "entitlementIds")

    override fun fromJson(reader: JsonReader): Redemption {
        var redemptionId: String? = null
        var entitlementIds: List<String>? = null
        var paymentSourceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key whose value is null throws unexpectedNull at once, and a later duplicate
                // of the key replaces the earlier value.
                0 -> redemptionId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("redemptionId", "redemptionId", reader)
                1 -> entitlementIds = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("entitlementIds", "entitlementIds", reader)
                2 -> paymentSourceId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("paymentSourceId", "paymentSourceId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any slot still null here means its key never appeared. For example, an object holding
        // only redemptionId and entitlementIds throws missingProperty for paymentSourceId.
        return Redemption(
                redemptionId = redemptionId ?: throw Util.missingProperty("redemptionId",
                        "redemptionId", reader),
                entitlementIds = entitlementIds ?: throw Util.missingProperty("entitlementIds",
                        "entitlementIds", reader),
                paymentSourceId = paymentSourceId ?: throw Util.missingProperty("paymentSourceId",
                        "paymentSourceId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Redemption?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("redemptionId")
        stringAdapter.toJson(writer, value.redemptionId)
        writer.name("entitlementIds")
        listOfStringAdapter.toJson(writer, value.entitlementIds)
        writer.name("paymentSourceId")
        stringAdapter.toJson(writer, value.paymentSourceId)
        writer.endObject()
    }

    /**
     * 32 is the exact length of the result: 21 for the prefix, 10 for Redemption and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Redemption").append(')')
    }
}

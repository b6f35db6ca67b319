/*
 * Converts RedemptionRequest to and from JSON, keeping the Kotlin default for entitlementId when
 * its key is absent. fromJson collects the values and records in a bit mask which defaulted
 * parameters were supplied. It then calls the class's synthetic defaults constructor through
 * reflection; that constructor is looked up once and cached. toJson writes both keys through the
 * same delegates that reading uses.
 */
package com.dravelin.common.billing.griffin

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class RedemptionRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RedemptionRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("proofOfPurchase",
            "entitlementId")

    private val wechatCartTokenAdapter: JsonAdapter<WechatCartToken> =
            moshi.adapter(WechatCartToken::class.java, emptySet(), "proofOfPurchase")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "entitlementId")

    /**
     * Volatile makes a constructor stored by one thread visible to the others; a race between
     * threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RedemptionRequest>? = null

    override fun fromJson(reader: JsonReader): RedemptionRequest {
        var proofOfPurchase: WechatCartToken? = null
        var entitlementId: String? = null
        // Every bit starts set, which means use the default, and a key found in the JSON clears
        // its parameter's bit. An absent entitlementId leaves the mask at -1, and a present one
        // leaves it at -3.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> proofOfPurchase = wechatCartTokenAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("proofOfPurchase", "proofOfPurchase", reader)
                1 -> {
                    // Unlike proofOfPurchase, an explicit null is accepted here and still counts
                    // as supplied, so the bit is cleared.
                    entitlementId = nullableStringAdapter.fromJson(reader)
                    // Clear the default-value bit of entitlementId.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup names the two declared parameter types plus the int mask and the marker type
        // that Kotlin appends to a defaults constructor.
        val localConstructor: Constructor<RedemptionRequest> = constructorRef
                ?: RedemptionRequest::class.java.getDeclaredConstructor(WechatCartToken::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
        // The trailing null fills the marker slot. proofOfPurchase has no default, so if it is
        // absent, missingProperty is thrown before construction.
        val result = localConstructor.newInstance(
                proofOfPurchase ?: throw Util.missingProperty("proofOfPurchase", "proofOfPurchase", reader),
                entitlementId,
                mask0,
                null)
        return result
    }

    override fun toJson(writer: JsonWriter, value: RedemptionRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("proofOfPurchase")
        wechatCartTokenAdapter.toJson(writer, value.proofOfPurchase)
        writer.name("entitlementId")
        nullableStringAdapter.toJson(writer, value.entitlementId)
        writer.endObject()
    }

    /**
     * 39 is the exact length of the result: 21 for the prefix, 17 for RedemptionRequest and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("RedemptionRequest").append(')')
    }
}

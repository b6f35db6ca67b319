/*
 * A Moshi adapter that maps CreateCartResponse to and from a JSON object with the keys token,
 * wechatSdk and isSandbox. fromJson walks the keys in any order and puts each value into a
 * nullable local. The object is built once the JSON object is closed. token and isSandbox are
 * required and must not be null. wechatSdk may be null or absent, and then it becomes null. toJson
 * writes all three names in a fixed order.
 */
package com.dravelin.common.billing.griffin

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateCartResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CreateCartResponse>() {
    /**
     * Indexes 0, 1 and 2 here match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "wechatSdk", "isSandbox")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "token")

    private val wechatCartDetailsAdapter: JsonAdapter<WechatCartDetails?> = moshi.adapter(WechatCartDetails::class.java,
            emptySet(), "wechatCartDetails")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isSandbox")

    override fun fromJson(reader: JsonReader): CreateCartResponse {
        var token: String? = null
        var wechatCartDetails: WechatCartDetails? = null
        // A nullable Boolean tells "not seen" apart from false, so a missing isSandbox is reported
        // instead of defaulting to false.
        var isSandbox: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                        "token", reader)
                // There is no null check here, because wechatCartDetails is the one nullable
                // field.
                1 -> wechatCartDetails = wechatCartDetailsAdapter.fromJson(reader)
                2 -> isSandbox = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSandbox",
                        "isSandbox", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required fields are checked only after endObject, so the missing-property error
        // reports the JSON name, for example "token".
        return CreateCartResponse(token ?: throw Util.missingProperty("token", "token", reader),
                wechatCartDetails,
                isSandbox ?: throw Util.missingProperty("isSandbox", "isSandbox", reader))
    }

    override fun toJson(writer: JsonWriter, value: CreateCartResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("wechatSdk")
        // The wechatSdk name is written even when the details are null.
        wechatCartDetailsAdapter.toJson(writer, value.wechatCartDetails)
        writer.name("isSandbox")
        booleanAdapter.toJson(writer, value.isSandbox)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("CreateCartResponse").append(')')
    }
}

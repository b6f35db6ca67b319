/*
 * Converts FortressGetTokenResponse to and from a JSON object with keys "token" and "isNew",
 * passing each value to Moshi's String and Int adapters. fromJson gathers both fields into locals
 * while walking the object and builds the response only after endObject, so both keys are
 * required; toJson writes them back in a fixed order.
 */
package com.dravelin.auth.fortress

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FortressGetTokenResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<FortressGetTokenResponse>() {

    /**
     * selectName returns a key's index in this table, so in fromJson 0 means "token" and 1 means
     * "isNew".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "isNew")

    private val jwtTokenAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "jwtToken")

    private val isNewAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "isNew")

    override fun fromJson(reader: JsonReader): FortressGetTokenResponse {
        reader.beginObject()
        var jwtToken: String? = null
        var isNew: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null fails here at once, while an absent key is reported later,
                // when the response is built.
                0 -> jwtToken = this.jwtTokenAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "jwtToken", "token",
                        reader
                    )
                1 -> isNew =
                    isNewAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isNew", "isNew", reader)
                -1 -> {
                    // -1 marks a key not in options; skipping both its name and its value moves
                    // the reader past it, so unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key overwrites the earlier local, so the last value wins.
        return FortressGetTokenResponse(jwtToken
            ?: throw Util.missingProperty("jwtToken", "token", reader), isNew
            ?: throw Util.missingProperty("isNew", "isNew", reader))
    }

    override fun toJson(writer: JsonWriter, value: FortressGetTokenResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        jwtTokenAdapter.toJson(writer, value.jwtToken)
        writer.name("isNew")
        isNewAdapter.toJson(writer, value.isNew)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "FortressGetTokenResponse" + ")"
    }
}

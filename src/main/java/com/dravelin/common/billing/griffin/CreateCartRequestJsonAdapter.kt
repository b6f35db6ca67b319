/*
 * A Moshi adapter that reads and writes CreateCartRequest as a JSON object with one string field,
 * "quote". fromJson fills a local variable while it walks the keys, then builds the object. A null
 * value or a missing key ends in an exception instead of an empty token.
 */
package com.dravelin.common.billing.griffin

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateCartRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreateCartRequest>() {
    /**
     * The option indexes must match the branches in fromJson: "quote" is 0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("quote")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "quoteToken")

    /**
     * A capacity of 39 is the exact length of "GeneratedJsonAdapter(" (21), "CreateCartRequest"
     * (17) and ")" (1).
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CreateCartRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): CreateCartRequest {
        var quoteToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If "quote" appears twice, the later value wins.
                0 -> quoteToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "quoteToken", "quote", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped with their values, so extra server fields do not
                    // break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreateCartRequest(
                quoteToken = quoteToken ?: throw Util.missingProperty("quoteToken", "quote",
                        reader)
        )
    }

    /**
     * A null value throws here; the caller must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: CreateCartRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("quote")
        stringAdapter.toJson(writer, value.quoteToken)
        writer.endObject()
    }
}

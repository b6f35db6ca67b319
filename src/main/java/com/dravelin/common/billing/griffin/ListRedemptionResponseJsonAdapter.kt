/*
 * Converts ListRedemptionResponse to and from a JSON object with the keys redemptions and
 * nextPageToken. Reading walks the object once, matches each key against a prebuilt options table,
 * and hands each value to a delegate adapter taken from Moshi at construction. Writing emits both
 * keys in a fixed order through the same delegates.
 */
package com.dravelin.common.billing.griffin

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ListRedemptionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ListRedemptionResponse>() {
    /**
     * The order of keys here sets the index that selectName returns: 0 for redemptions and 1 for
     * nextPageToken.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("redemptions",
            "nextPageToken")

    private val nullableListOfRedemptionAdapter: JsonAdapter<List<Redemption>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Redemption::class.java),
            emptySet(), "redemptions")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "nextPageToken")

    override fun fromJson(reader: JsonReader): ListRedemptionResponse {
        var redemptions: List<Redemption>? = null
        var nextPageToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for redemptions throws unexpectedNull here, while an
                // absent key is caught only after the object closes; a repeated key overwrites the
                // earlier value.
                0 -> redemptions = nullableListOfRedemptionAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("redemptions", "redemptions", reader)
                // nextPageToken may be absent or null, and in both cases it stays null.
                1 -> nextPageToken = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ListRedemptionResponse(
                redemptions = redemptions ?: throw Util.missingProperty("redemptions",
                        "redemptions", reader),
                nextPageToken = nextPageToken
        )
    }

    override fun toJson(writer: JsonWriter, value: ListRedemptionResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("redemptions")
        nullableListOfRedemptionAdapter.toJson(writer, value.redemptions)
        writer.name("nextPageToken")
        nullableStringAdapter.toJson(writer, value.nextPageToken)
        writer.endObject()
    }

    /**
     * 44 is the exact length of the result: 21 characters of prefix, 22 for ListRedemptionResponse
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ListRedemptionResponse").append(')')
    }
}

/*
 * Reads and writes GetQuotesResponse as a JSON object whose single known key holds the quote map.
 * The map adapter is resolved once from Moshi and hands each value to the adapter registered for
 * Quote. Any other key is skipped, and the quotes key must be present and non-null or parsing
 * fails.
 */
package com.dravelin.common.billing.griffin

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetQuotesResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetQuotesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("quotes")

  /**
   * Keys are read as strings and each value as a GetQuotesResponse.Quote; a malformed quote fails
   * the whole response.
   */
  private val mapOfStringQuoteAdapter: JsonAdapter<Map<String, GetQuotesResponse.Quote>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      GetQuotesResponse.Quote::class.java), emptySet(), "quotes")

  override fun fromJson(reader: JsonReader): GetQuotesResponse {
    var quotes: Map<String, GetQuotesResponse.Quote>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> quotes = mapOfStringQuoteAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("quotes", "quotes", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // An absent quotes key throws, but an empty object for quotes is accepted and yields an empty
    // map.
    return GetQuotesResponse(
        quotes = quotes ?: throw Util.missingProperty("quotes", "quotes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetQuotesResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("quotes")
    mapOfStringQuoteAdapter.toJson(writer, value.quotes)
    writer.endObject()
  }

  /**
   * The capacity 39 equals 21 prefix characters, plus 17 for GetQuotesResponse, plus 1.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(")
    append("GetQuotesResponse")
    append(')')
  }
}

/*
 * Reads and writes one quote: a token string, an expiry held as a primitive long, and a nested
 * properties object handled by the QuoteProperties adapter. All three keys are required and none
 * may be null. Unknown keys are skipped, and if a key repeats, its last value is kept. Writing
 * always emits the three keys in the order token, expirationMs, properties.
 */
package com.dravelin.common.billing.griffin

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetQuotesResponse_QuoteJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetQuotesResponse.Quote>() {
  /**
   * The index order here drives the 0, 1 and 2 cases in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("token", "expirationMs",
      "properties")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "token")

  /**
   * Primitive long adapter, so a JSON null or a non-integer number is rejected rather than read as
   * null.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "expirationMs")

  private val quotePropertiesAdapter: JsonAdapter<GetQuotesResponse.QuoteProperties> =
      moshi.adapter(GetQuotesResponse.QuoteProperties::class.java, emptySet(), "properties")

  override fun fromJson(reader: JsonReader): GetQuotesResponse.Quote {
    var token: String? = null
    var expirationMs: Long? = null
    var properties: GetQuotesResponse.QuoteProperties? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> token = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("token", "token", reader)

        // The expiry is nullable here only to track absence; a missing key is reported after the
        // loop.
        1 -> expirationMs = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("expirationMs", "expirationMs", reader)

        2 -> properties = quotePropertiesAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("properties", "properties", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Each required value is checked in turn, so when several are missing the error names token
    // first.
    return GetQuotesResponse.Quote(
        token = token ?: throw Util.missingProperty("token", "token", reader),
        expirationMs = expirationMs ?: throw Util.missingProperty("expirationMs", "expirationMs",
            reader),
        properties = properties ?: throw Util.missingProperty("properties", "properties", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetQuotesResponse.Quote?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value.token)

    writer.name("expirationMs")
    longAdapter.toJson(writer, value.expirationMs)

    writer.name("properties")
    quotePropertiesAdapter.toJson(writer, value.properties)
    writer.endObject()
  }

  /**
   * 45 is the label's length: 21 prefix characters, 23 for GetQuotesResponse.Quote and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(")
    append("GetQuotesResponse.Quote")
    append(')')
  }
}

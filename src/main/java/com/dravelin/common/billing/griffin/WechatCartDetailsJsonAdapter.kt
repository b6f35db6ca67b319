/*
 * Converts WechatCartDetails to and from a JSON object with seven string fields, all required and
 * none nullable. fromJson matches each key against a fixed name list and reads its value through
 * one shared String adapter into a local slot. It builds the instance only after the object
 * closes, so keys may come in any order. toJson writes the same seven keys back in that fixed
 * order.
 */
package com.dravelin.common.billing.griffin

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WechatCartDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WechatCartDetails>() {
  /**
   * The index of a name in this list is what selectName returns, so this order must match the when
   * branches in fromJson: appid is 0 and timestamp is 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appid", "noncestr", "packageValue",
      "partnerid", "prepayid", "sign", "timestamp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "appid")

  override fun fromJson(reader: JsonReader): WechatCartDetails {
    // Each slot stays null until its key is read, and a repeated key simply overwrites the earlier
    // value.
    var appid: String? = null
    var noncestr: String? = null
    var packageValue: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var sign: String? = null
    var timestamp: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any known key fails at once with unexpectedNull rather than being
        // stored.
        0 -> appid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appid", "appid",
            reader)
        1 -> noncestr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noncestr",
            "noncestr", reader)
        2 -> packageValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageValue",
            "packageValue", reader)
        3 -> partnerid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partnerid",
            "partnerid", reader)
        4 -> prepayid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prepayid",
            "prepayid", reader)
        5 -> sign = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sign", "sign",
            reader)
        6 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are reported only here, after endObject, so an object without appid fails with
    // missingProperty and no partial instance is built.
    return WechatCartDetails(
        appid = appid ?: throw Util.missingProperty("appid", "appid", reader),
        noncestr = noncestr ?: throw Util.missingProperty("noncestr", "noncestr", reader),
        packageValue = packageValue ?: throw Util.missingProperty("packageValue", "packageValue",
            reader),
        partnerid = partnerid ?: throw Util.missingProperty("partnerid", "partnerid", reader),
        prepayid = prepayid ?: throw Util.missingProperty("prepayid", "prepayid", reader),
        sign = sign ?: throw Util.missingProperty("sign", "sign", reader),
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WechatCartDetails?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("appid")
    stringAdapter.toJson(writer, value.appid)
    writer.name("noncestr")
    stringAdapter.toJson(writer, value.noncestr)
    writer.name("packageValue")
    stringAdapter.toJson(writer, value.packageValue)
    writer.name("partnerid")
    stringAdapter.toJson(writer, value.partnerid)
    writer.name("prepayid")
    stringAdapter.toJson(writer, value.prepayid)
    writer.name("sign")
    stringAdapter.toJson(writer, value.sign)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value.timestamp)
    writer.endObject()
  }

  /**
   * Capacity 39 is exactly the length of the result: 21 characters of prefix, 17 for the class
   * name and the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("WechatCartDetails").append(')')
  }
}

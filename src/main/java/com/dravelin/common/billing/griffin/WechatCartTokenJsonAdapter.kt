/*
 * Converts WechatCartToken to and from JSON, where cart and weChatResultCode are required and
 * vendor may be omitted. Because vendor has a Kotlin default, fromJson builds the instance through
 * the synthetic default-argument constructor. That constructor is found once by reflection and
 * cached, and it is passed a bit mask marking which parameters take their defaults.
 */
package com.dravelin.common.billing.griffin

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WechatCartTokenJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WechatCartToken>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cart",
       "weChatResultCode", "vendor")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
       "cart")

  @Volatile
  private var constructorRef: Constructor<WechatCartToken>? = null

  override fun fromJson(reader: JsonReader): WechatCartToken {
    var cart: String? = null
    var weChatResultCode: String? = null
    var vendor: String? = null
    // With all bits set, every defaultable parameter uses its default until its key is seen.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> cart = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cart", "cart",
            reader)
        1 -> weChatResultCode = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("weChatResultCode", "weChatResultCode", reader)
        2 -> {
          vendor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vendor", "vendor",
              reader)
          // Clearing bit 2 (value 4, the third parameter) tells the constructor to use the parsed
          // vendor. If vendor never appears, mask0 stays -1 and the null passed for it is replaced
          // by "wechat".
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Concurrent first calls may each look up the constructor and store it, and each stores an
    // equivalent constructor. The volatile field makes the stored reference visible to later calls
    // on other threads.
    val localConstructorRef = constructorRef
    val constructor: Constructor<WechatCartToken> = if (localConstructorRef == null) {
      val newConstructor = WechatCartToken::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = newConstructor
      newConstructor
    } else localConstructorRef
    return constructor.newInstance(cart ?: throw Util.missingProperty("cart", "cart", reader),
        weChatResultCode ?: throw Util.missingProperty("weChatResultCode", "weChatResultCode",
            reader), vendor, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: WechatCartToken?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cart")
    stringAdapter.toJson(writer, value.cart)
    writer.name("weChatResultCode")
    stringAdapter.toJson(writer, value.weChatResultCode)
    writer.name("vendor")
    stringAdapter.toJson(writer, value.vendor)
    writer.endObject()
  }

  /**
   * Capacity 37 equals the result length: 21 prefix characters, 15 for the class name and one
   * closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("WechatCartToken").append(')')
  }
}

/*
 * Converts column values to and from app types for Room, using one static Moshi instance that the
 * static initializer configures once with shared and app-specific JSON adapters. SessionState,
 * SessionStep and string-to-integer maps travel as JSON text, and dates as epoch milliseconds. A
 * parse failure is logged with the offending text and rethrown unchecked, so a bad stored value
 * fails the query rather than yielding null.
 */
package com.dravelin.quickshot.session.db;

import androidx.room.TypeConverter;

import com.dravelin.common.di.CommonTypeAdapterFactory;
import com.dravelin.quickshot.json_adapters.QuickshotTypeAdapterFactory;
import com.dravelin.quickshot.json_adapters.RectFAdapter;
import com.dravelin.quickshot.session.db.json_adapters.FileAdapter;
import com.dravelin.quickshot.session.db.json_adapters.ImmutableListAdapterFactory;
import com.dravelin.quickshot.session.db.json_adapters.OptionalAdapterFactory;
import com.dravelin.quickshot.session.db.json_adapters.PointFAdapter;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.SessionStep;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.Date;
import java.util.Map;

import timber.log.Timber;

public class TypeConverters {

  /**
   * Set once when the class loads and shared by every converter here.
   */
  public static Moshi moshi;

  static {
    var moshiBuilder = new Moshi.Builder();
    CommonTypeAdapterFactory.addTypeAdapters(moshiBuilder);
    // Moshi tries adapters in the order they are added, so those added earlier take precedence for
    // any type they handle.
    moshiBuilder.add(QuickshotTypeAdapterFactory.newFactory());
    moshiBuilder.add(new RectFAdapter());
    moshiBuilder.add(new FileAdapter());
    moshiBuilder.add(new OptionalAdapterFactory());
    moshiBuilder.add(new ImmutableListAdapterFactory());
    moshiBuilder.add(new PointFAdapter());

    moshi = moshiBuilder.build();
  }

  @TypeConverter
  public static SessionState jsonToSessionState(String json) {
    try {
      return moshi.adapter(SessionState.class).fromJson(json);
    } catch (IOException e) {
      Timber.tag( "TypeConverters").w("cannot deserialize string to SessionStep : %s", json);
      throw new RuntimeException(e);
    }
  }
  @TypeConverter
  public static Map<String, Integer> jsonToIntegerMap(String json) {
    // Moshi needs a parameterized type at runtime to know the map's key and value types, since
    // generics are erased.
    ParameterizedType listIntegerType = Types.newParameterizedType(
        Map.class, String.class, Integer.class);
    try {
      return moshi.<Map<String, Integer>>adapter(listIntegerType).fromJson(json);
    } catch (IOException e) {
      Timber.tag( "TypeConverters").w("cannot deserialize string to SessionStep : %s", json);
      throw new RuntimeException(e);
    }
  }

  @TypeConverter()
  public static String mapToJson(Map<String, Integer> mapToSerialize) {
    ParameterizedType listIntegerType = Types.newParameterizedType(
        java.util.Map.class, String.class, Integer.class);
    return moshi.<java.util.Map<String, Integer>>adapter(listIntegerType).toJson(mapToSerialize);
  }

  @TypeConverter
  public static String sessionStepToJson(SessionStep step) {
    return moshi
        .adapter(SessionStep.class)
        .toJson(step);
  }
  @TypeConverter
  public static SessionStep jsonToSessionStep(String json) {
    try {
      return moshi.adapter(SessionStep.class).fromJson(json);
    } catch (IOException e) {
      Timber.tag( "TypeConverters").w("cannot deserialize string to SessionStep : %s", json);
      throw new RuntimeException(e);
    }
  }

  @TypeConverter
  public static Date longToDate(Long value) {
    // Null passes through, so an empty nullable column such as creation_date becomes a null Date.
    return value == null ? null : new Date(value);
  }

  @TypeConverter
  public static Long dateToLong(Date date) {
    // Stores milliseconds since the epoch, e.g. new Date(1500) becomes 1500L and longToDate(1500L)
    // restores an equal Date.
    return date == null ? null : date.getTime();
  }
}

/*
 * Moshi factory that maps java.util.Optional to either JSON null or the wrapped value's own JSON
 * form. create matches only parameterized types whose raw class is Optional and builds an
 * OptionalAdapter for the single type argument. The adapter looks up the inner adapter lazily and
 * then reuses it for every read and write.
 */
package com.dravelin.quickshot.session.db.json_adapters;

import androidx.annotation.Nullable;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;
import java.util.Set;

public class OptionalAdapterFactory implements JsonAdapter.Factory {

    public static class OptionalAdapter extends JsonAdapter<Optional<?>> {

        /**
         * Memoized, so moshi.adapter runs at most once, on the first read or write, rather than in
         * the constructor.
         */
        public final Supplier<JsonAdapter<Object>> adapterSupplier;

        public OptionalAdapter(final Moshi moshi, final Type wrappedType) {
            this.adapterSupplier = Suppliers.memoize(new Supplier<JsonAdapter<Object>>() {
                @Override
                public JsonAdapter<Object> get() {
                    return moshi.adapter(wrappedType);
                }
            });
        }

        @Override
        public Optional<?> fromJson(JsonReader reader) throws IOException {
            // The null token is consumed here, so the inner adapter only sees non-null values;
            // JSON null becomes Optional.empty().
            if (JsonReader.Token.NULL == reader.peek()) {
                reader.nextNull();
                return Optional.empty();
            }
            return Optional.of(adapterSupplier.get().fromJson(reader));
        }

        @Override
        public void toJson(JsonWriter writer, Optional<?> value) throws IOException {
            if (value.isPresent()) {
                adapterSupplier.get().toJson(writer, value.get());
            } else {
                writer.nullValue();
            }
        }
    }

    @Override
    @Nullable
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        // A raw Optional is not parameterized and falls through to other factories.
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        ParameterizedType parameterizedType = (ParameterizedType) type;
        Type rawType = parameterizedType.getRawType();
        if (Optional.class != rawType) {
            return null;
        }

        return new OptionalAdapter(moshi, parameterizedType.getActualTypeArguments()[0]);
    }
}

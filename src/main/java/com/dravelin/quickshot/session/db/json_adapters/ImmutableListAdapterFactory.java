/*
 * Moshi factory that reads and writes Guava ImmutableList values as JSON arrays. create accepts
 * only unannotated types whose raw class is ImmutableList, resolves the element type's adapter
 * through the same Moshi instance, and wraps it in ImmutableListJsonAdapter, which hands each
 * element to that adapter in turn.
 */
package com.dravelin.quickshot.session.db.json_adapters;

import com.google.common.collect.ImmutableList;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

public class ImmutableListAdapterFactory implements JsonAdapter.Factory {
    public static class ImmutableListJsonAdapter<T> extends JsonAdapter<ImmutableList<T>> {

        /**
         * Adapter for a single element; each array item is read or written through it, in order.
         */
        public final JsonAdapter<T> elementAdapter;

        private ImmutableListJsonAdapter(JsonAdapter<T> elementAdapter) {
            this.elementAdapter = elementAdapter;
        }

        @Nullable
        @Override
        public ImmutableList<T> fromJson(JsonReader reader) throws IOException {
            ImmutableList.Builder<T> builder = ImmutableList.builder();
            reader.beginArray();
            while (reader.hasNext()) {
                // Each element is decoded by the element adapter before the builder keeps it, so
                // array order is preserved: for a list of Integer, [1,2] becomes
                // ImmutableList.of(1, 2).
                builder.add(elementAdapter.fromJson(reader));
            }
            reader.endArray();

            return builder.build();
        }

        @Override
        public void toJson(JsonWriter writer, @Nullable ImmutableList<T> value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.beginArray();
            for (T element : value) {
                elementAdapter.toJson(writer, element);
            }
            writer.endArray();
        }
    }

    @Nullable
    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        // Returning null tells Moshi to try the next factory, so annotated types and types that
        // are not ImmutableList fall through.
        if (!annotations.isEmpty()) {
            return null;
        }
        Type requiredType = Types.getRawType(type);
        if (requiredType != ImmutableList.class) {
            return null;
        }
        // Determine the element type
        Type elementType = Types.collectionElementType(type, List.class);
        // For ImmutableList<String> the element type resolves to String, because ImmutableList
        // implements List.
        JsonAdapter<Object> elementJsonAdapter = moshi.adapter(elementType);
        return new ImmutableListJsonAdapter<>(elementJsonAdapter);
    }
}

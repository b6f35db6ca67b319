/*
 * Value type for audio whose only property, filePath, comes from Source; jsonAdapter returns the
 * generated Moshi adapter for it.
 */
package com.dravelin.common.storage.sources;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

@AutoValue
public abstract class AudioSource implements Source {
    @AutoValue.Builder
    public static abstract class Builder implements SourceBuilder<Builder> {
    }


    public static JsonAdapter<AudioSource> jsonAdapter(Moshi moshi) {
        return new AutoValue_AudioSource.MoshiJsonAdapter(moshi);
    }
}

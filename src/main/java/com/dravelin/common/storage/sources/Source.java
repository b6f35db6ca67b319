/*
 * Common contract of the audio, image and video sources, each exposing one FilePath.
 */
package com.dravelin.common.storage.sources;

import com.dravelin.common.storage.FilePath;
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;

import java.io.Serializable;

public interface Source extends Serializable {
    @SuppressWarnings("rawtypes")
    public interface SourceBuilder<T extends SourceBuilder> {
    }

    public FilePath getFilePath();

    static PolymorphicJsonAdapterFactory polymorphicAdapterFactory() {
        // JSON for a Source carries a "source_type" label, and "audio", "image" or "video" selects
        // the matching generated class when reading and writing.
        return PolymorphicJsonAdapterFactory.of(Source.class, "source_type")
                .withSubtype(AutoValue_AudioSource.class, "audio")
                .withSubtype(AutoValue_ImageSource.class, "image")
                .withSubtype(AutoValue_VideoSource.class, "video");
    }
}

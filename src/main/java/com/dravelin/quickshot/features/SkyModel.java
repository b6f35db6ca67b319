/*
 * Holds the sky placed into an image: an optional sky name, eight float adjustments and the brush
 * strokes for the sky, as an immutable AutoValue value. builder() sets every property to a neutral
 * start, and createForSky then loads the starting ambient, shift and opacity for a named sky from
 * the static tables. A model counts as active only when it has a name, and isKnownSky checks that
 * name against featuredSkyNames. ProFeaturesDetector reads the name to decide whether a sky is
 * pro.
 */
package com.dravelin.quickshot.features;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Optional;

/**
 * All data required to apply a sky to an image. A sky may not be present.
 */
@AutoValue
public abstract class SkyModel implements ActiveFeatureDetector {

    /**
     * Start value that builder() gives seed, feather, horizon, shift, ambient and details.
     */
    public static float defaultValue = 0f;
    /**
     * Start value for opacity in builder().
     */
    public static float defaultScale = 1f;

    /**
     * Empty, so no sky name has an opacity entry, and createForSky's null check skips it.
     */
    public static ImmutableMap<String, Float> skyOpacityByName =
            ImmutableMap.<String, Float>builder()
                .build();

    /**
     * createForSky applies a shift only to the names listed here; every other sky keeps shift 0.
     */
    public static ImmutableMap<String, Float> skyShiftByName =
            ImmutableMap.<String, Float>builder()
                    .put("XMS01.jpg", -1F)
                    .put("XMS02.jpg", -1F)
                    .put("XMS03.jpg", -1F)
                    .put("XMS04.jpg", -1F)
                    .put("XMS05.jpg", -1F)
            .build();

    /**
     * Each name passed to createForSky needs an entry here. For example, createForSky("VLT01.jpg")
     * yields ambient -0.3, shift 0 because VLT01 is not in the shift table, and opacity 1. Guava's
     * build() throws if a key is put twice.
     */
    public static ImmutableMap<String, Float> skyAmbientByName =
            ImmutableMap.<String, Float>builder()
                    .put("XMS01.jpg", -0.6f)
                    .put("XMS02.jpg", 0.2f)
                    .put("XMS03.jpg", 0.2f)
                    .put("XMS04.jpg", 0.0f)
                    .put("XMS05.jpg", -0.6f)

                    .put("VLT01.jpg", -0.3f)
                    .put("VLT02.jpg", -0.3f)
                    .put("VLT03.jpg", -0.3f)
                    .put("VLT04.jpg", -0.3f)
                    .put("VLT05.jpg", -0.3f)

                    .put("HAZ01.jpg", 0.0f)
                    .put("HAZ02.jpg", 0.0f)
                    .put("HAZ03.jpg", 0.0f)
                    .put("HAZ04.jpg", 0.0f)
                    .put("HAZ05.jpg", 0.0f)

                    .put("BSY01.jpg", -0.8f)
                    .put("BSY02.jpg", -0.8f)
                    .put("BSY03.jpg", -0.8f)
                    .put("BSY04.jpg", -0.8f)
                    .put("BSY05.jpg", -0.8f)

                    .put("SUN01.jpg", -0.6f)
                    .put("SUN02.jpg", -0.6f)
                    .put("SUN03.jpg", -0.6f)
                    .put("SUN04.jpg", -0.6f)
                    .put("SUN05.jpg", -0.9f)

                    .put("FNT01.jpg", -0.6f)
                    .put("FNT02.jpg", -0.6f)
                    .put("FNT03.jpg", -0.6f)
                    .put("FNT04.jpg", -0.6f)
                    .put("FNT05.jpg", -0.6f)

                    .put("SNR01.jpg", -0.6f)
                    .put("SNR02.jpg", -0.6f)
                    .put("SNR03.jpg", -0.6f)
                    .put("SNR04.jpg", -0.6f)
                    .put("SNR05.jpg", -0.6f)

                    .put("SNS01.jpg", 0.0f)
                    .put("SNS02.jpg", -0.6f)
                    .put("SNS03.jpg", -0.3f)
                    .put("SNS04.jpg", 0.0f)
                    .put("SNS05.jpg", -0.6f)

                    .put("RNB01.jpg", -0.6f)
                    .put("RNB02.jpg", -0.8f)
                    .put("RNB03.jpg", -0.6f)
                    .put("RNB04.jpg", -0.6f)
                    .put("RNB05.jpg", -0.6f)

                    .put("RMN01.jpg", -0.6f)
                    .put("RMN02.jpg", -0.6f)
                    .put("RMN03.jpg", -0.6f)
                    .put("RMN04.jpg", -0.6f)
                    .put("RMN05.jpg", -0.6f)

                    .put("STM01.jpg", 0.0f)
                    .put("STM02.jpg", -0.6f)
                    .put("STM03.jpg", 0.0f)
                    .put("STM04.jpg", -0.6f)
                    .put("STM05.jpg", -0.6f)

                    .put("NGT01.jpg", 0.2f)
                    .put("NGT02.jpg", 0.2f)
                    .put("NGT03.jpg", -0.6f)
                    .put("NGT04.jpg", 0.2f)
                    .put("NGT05.jpg", 0.2f)

                    .put("CEL01.jpg", 0.0f)
                    .put("CEL02.jpg", 0.0f)
                    .put("CEL03.jpg", 0.0f)
                    .put("CEL04.jpg", 0.0f)
                    .put("CEL05.jpg", 0.0f)

                    .put("ABL01.jpg", -0.3f)
                    .put("ABL02.jpg", -0.3f)
                    .put("ABL03.jpg", -0.3f)
                    .put("ABL04.jpg", -0.3f)
                    .put("ABL05.jpg", -0.3f)

                    .put("SPK01.jpg", 0.0f)
                    .put("SPK02.jpg", 0.0f)
                    .put("SPK03.jpg", 0.2f)
                    .put("SPK04.jpg", 0.0f)
                    .put("SPK05.jpg", 0.7f)
                    .build();

    /**
     * Used only by isKnownSky, and separate from the ambient table: names such as the CLD, MTN,
     * PLT and CLR ones appear only here, while the BSY names appear only in the ambient table. The
     * RMN names are added twice, and ImmutableSet.Builder keeps one copy of each.
     */
    public static ImmutableSet<String> featuredSkyNames = ImmutableSet.<String>builder()
            .add("XMS01.jpg")
            .add("XMS02.jpg")
            .add("XMS03.jpg")
            .add("XMS04.jpg")
            .add("XMS05.jpg")

            .add("VLT01.jpg")
            .add("VLT02.jpg")
            .add("VLT05.jpg")

            .add("HAZ01.jpg")
            .add("HAZ02.jpg")
            .add("HAZ03.jpg")
            .add("HAZ04.jpg")
            .add("HAZ05.jpg")

            .add("SUN01.jpg")
            .add("SUN02.jpg")
            .add("SUN03.jpg")
            .add("SUN04.jpg")
            .add("SUN05.jpg")

            .add("FNT01.jpg")
            .add("FNT02.jpg")
            .add("FNT03.jpg")
            .add("FNT04.jpg")
            .add("FNT05.jpg")

            .add("SNR01.jpg")
            .add("SNR02.jpg")
            .add("SNR03.jpg")
            .add("SNR04.jpg")
            .add("SNR05.jpg")

            .add("SNS01.jpg")
            .add("SNS02.jpg")
            .add("SNS03.jpg")
            .add("SNS04.jpg")
            .add("SNS05.jpg")

            .add("RNB01.jpg")
            .add("RNB02.jpg")
            .add("RNB03.jpg")
            .add("RNB04.jpg")
            .add("RNB05.jpg")

            .add("RMN01.jpg")
            .add("RMN02.jpg")
            .add("RMN03.jpg")
            .add("RMN04.jpg")
            .add("RMN05.jpg")

            .add("STM01.jpg")
            .add("STM02.jpg")
            .add("STM03.jpg")
            .add("STM04.jpg")
            .add("STM05.jpg")

            .add("NGT01.jpg")
            .add("NGT02.jpg")
            .add("NGT03.jpg")
            .add("NGT04.jpg")
            .add("NGT05.jpg")

            .add("CEL01.jpg")
            .add("CEL02.jpg")
            .add("CEL03.jpg")
            .add("CEL04.jpg")
            .add("CEL05.jpg")

            .add("ABL01.jpg")
            .add("ABL02.jpg")
            .add("ABL03.jpg")
            .add("ABL04.jpg")
            .add("ABL05.jpg")

            .add("SPK01.jpg")
            .add("SPK02.jpg")
            .add("SPK03.jpg")
            .add("SPK04.jpg")
            .add("SPK05.jpg")

            .add("CLD01.jpg")
            .add("CLD02.jpg")
            .add("CLD03.jpg")
            .add("CLD04.jpg")
            .add("CLD05.jpg")

            .add("RMN01.jpg")
            .add("RMN02.jpg")
            .add("RMN03.jpg")
            .add("RMN04.jpg")
            .add("RMN05.jpg")

            .add("MTN01.jpg")
            .add("MTN02.jpg")
            .add("MTN03.jpg")
            .add("MTN04.jpg")
            .add("MTN05.jpg")

            .add("PLT02.jpg")
            .add("PLT03.jpg")

            .add("CLR02.jpg")
            .add("CLR04.jpg")
            .add("CLR05.jpg")
            .build();

    /**
     * Empty means no sky, which makes hasSky, isActive and isKnownSky false.
     */
    @NonNull
    public abstract Optional<String> getName();

    public abstract float getAmbient();

    public abstract float getShift();

    public abstract float getHorizon();

    public abstract float getDetails();

    public abstract float getFeather();

    public abstract float getOpacity();

    public abstract float getSeed();

    @NonNull
    public abstract ImmutableList<BrushStrokeModel> getBrushStrokes();

    /**
     * Generated by AutoValue; build() throws for any unset property, which builder() prevents by
     * presetting every one.
     */
    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setName(Optional<String> name);

        public abstract Builder setAmbient(float ambient);

        public abstract Builder setDetails(float details);

        public abstract Builder setHorizon(float horizon);

        public abstract Builder setFeather(float feather);

        public abstract Builder setOpacity(float opacity);

        public abstract Builder setSeed(float seed);

        public abstract Builder setShift(float shift);

        public abstract Builder setBrushStrokes(ImmutableList<BrushStrokeModel> brushStrokes);

        public abstract SkyModel build();
    }

    @NonNull
    public abstract Builder toBuilder();

    @NonNull
    public static Builder builder() {
        // Sets every property, including an empty name, so build() works without further calls.
        // Opacity starts at defaultScale (1); the other adjustments start at defaultValue (0).
        return new AutoValue_SkyModel.Builder()
                .setName(Optional.empty())
                .setSeed(defaultValue)
                .setFeather(defaultValue)
                .setHorizon(defaultValue)
                .setShift(defaultValue)
                .setAmbient(defaultValue)
                .setDetails(defaultValue)
                .setOpacity(defaultScale)
                .setBrushStrokes(ImmutableList.of());
    }

    /**
     * Returns the builder rather than a built model, so callers can change values before build().
     * The opacity and shift tables override the defaults only for names they contain.
     */
    @NonNull
    public static Builder createForSky(@NonNull String skyName) {
        final Builder builder = SkyModel.builder();
        builder.setName(Optional.of(skyName));
        // Throws NullPointerException if skyName has no ambient entry, because the null from
        // get() is unboxed.
        builder.setAmbient(skyAmbientByName.get(skyName));
        Float opacity = skyOpacityByName.get(skyName);
        Float shift = skyShiftByName.get(skyName);
        if (opacity != null) {
            builder.setOpacity(opacity);
        }
        if (shift != null) {
            builder.setShift(shift);
        }
        return builder;
    }

    /**
     * No name is set, so the model this builds is inactive even when strokes are present.
     */
    @NonNull
    public static Builder builderWithBrushStrokes(@NonNull ImmutableList<BrushStrokeModel> brushStrokes) {
        return builder().setBrushStrokes(brushStrokes);
    }

    public boolean hasSky() {
        return getName().isPresent();
    }

    /**
     * Active means a sky is chosen; the adjustment values and brush strokes are not considered.
     */
    @Override
    public boolean isActive() {
        return hasSky();
    }

    @NonNull
    public static JsonAdapter<SkyModel> createJsonAdapter(Moshi moshi) {
        // Uses the adapter that AutoValue's Moshi extension generates for this class.
        return new AutoValue_SkyModel.MoshiJsonAdapter(moshi);
    }

    /**
     * False when there is no name, and also for named skies missing from featuredSkyNames, such as
     * VLT03.jpg.
     */
    public boolean isKnownSky() {
        return getName().isPresent() && featuredSkyNames.contains(getName().get());
    }

    @NonNull
    public SkyModel withBrushStroke(@NonNull BrushStrokeModel brushStroke, boolean isAdd) {
        // The name and every adjustment are kept; only the stroke list goes through
        // replaceOrAppendStroke, with isAdd passed straight through.
        return this.toBuilder().setBrushStrokes(
                BrushStrokeModel.replaceOrAppendStroke(getBrushStrokes(), brushStroke, isAdd)).build();
    }
}

package com.dravelin.common.experiments;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.common.collect.Iterables;

import java.util.List;
import java.util.Objects;

/**
 * An experiment owns a token range and splits it among its variants by weight.
 */
public class Experiment<T> {
    /** Each variant has a name, a weight (its share of the experiment's token range) and an
     * optional config payload */
    @AutoValue
    abstract public static class Variant<T> {
        abstract public String getName();
        abstract public int getWeight();
        @Nullable
        abstract public T getConfig();

        @AutoValue.Builder
        abstract public static class Builder<T> {
            abstract public Builder<T> setName(String name);
            abstract public Builder<T> setWeight(int weight);
            abstract public Builder<T> setConfig(@Nullable T config);
            abstract public Variant<T> build();
        }

        /**
         * Weight defaults to 1, so variants built this way share the range equally unless a weight
         * is set.
         */
        public static <T> Builder<T> builder() {
            return new AutoValue_Experiment_Variant.Builder<T>()
                    .setWeight(1);
        }
    };

    public final List<Variant<T>> variants;
    public final String name;
    public final TokenRange tokenRange;

    public Experiment(String experimentName, TokenRange tokenRange, List<Variant<T>> variants) {
        this.name = experimentName;
        this.tokenRange = tokenRange;
        this.variants = variants;
    }


    /**
     * Selects a variant for the given token. This experiment's token range is split between the
     * variants in proportion to their weights. If the token doesn't fit into the experiment range
     * returns null.
     *
     * @param token a float in [0.0-1.0] range (exclusive)
     * @return a variant depend on the token, could be null
     */
    @Nullable
    public Variant<T> selectVariant(float token) {
        if (!containsToken(token)){
            return null;
        }

        // All the weights total
        int weightSum = getVariants().stream().mapToInt(Variant::getWeight).sum();
        // Worked example: range [0.2, 0.6) with weights 1 and 3 gives weightSum 4 and unitVal 0.1.
        // The first variant covers [0.2, 0.3) and the second covers [0.3, 0.6).
        float unitVal = (tokenRange.end - tokenRange.start) / weightSum;

        float range = tokenRange.start;
        // Variant order in the list decides which slice each variant gets. Reordering the list
        // reassigns users.
        for (Variant<T> variant: getVariants()) {
            range += unitVal * variant.getWeight();
            if (token < range) {
                return variant;
            }
        }
        // Got to the end of the range and didn't find a variant.
        return Iterables.getLast(getVariants(), null);
    }

    public String getName() {
        return name;
    }

    public TokenRange getTokenRange() {
        return tokenRange;
    }

    public List<Variant<T>> getVariants() {
        return variants;
    }

    public boolean containsToken(float token) {
        return tokenRange.contains(token);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }

        // Uses exact class comparison, so a subclass instance never equals an Experiment.
        if (o == null || Experiment.class != o.getClass()) {
            return false;
        }

        Experiment<?> that = (Experiment<?>) o;

        return Objects.equals(this.variants, that.variants) &&
                Objects.equals(this.name, that.name) &&
                Objects.equals(this.tokenRange, that.tokenRange);
    }

    @Override
    public int hashCode() {
        return Objects.hash(variants, name, tokenRange);
    }
}

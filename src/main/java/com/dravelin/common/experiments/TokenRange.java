package com.dravelin.common.experiments;

import com.google.common.base.Preconditions;

import java.util.Objects;

/**
 * Half-open interval [start, end) inside [0, 1].
 */
public class TokenRange {
    public final float start;
    public final float end;

    /**
     * Utility for defining a range (to define which tokens fall into an experiment)
     * Ranges include "start" and exclude "end" (i.E. a + 0.0 -> b - epsilon)
     * @param start a token in [0-1]
     * @param end a token in [0-1]
     * If end < start, will throw
     */
    public TokenRange(float start, float end) {
        // Allowed values: start and end each in [0, 1], and start <= end. start == end gives a
        // range that contains no token.
        Preconditions.checkArgument(start >= 0 && start <= 1, "Range start < 0 or > 1");
        Preconditions.checkArgument(end >= 0 && end <= 1, "Range end < 0 or > 1");
        Preconditions.checkArgument(start <= end, "Range end < start");

        this.start = start;
        this.end = end;
    }

    /**
     * Returns if token is contained in this range
     */
    public boolean contains(float token){
        // Half-open, so [0.0, 0.5) and [0.5, 1.0) share no token: 0.5 belongs only to the second.
        return token >= start && token < end;
    }

    /**
     * Returns if a range overlaps this range
     */
    public boolean overlaps(TokenRange otherRange){
        // Adjacent ranges such as [0.0, 0.5) and [0.5, 1.0) do not overlap, but [0.0, 0.5) and
        // [0.4, 1.0) do.
        return !(otherRange.start >= end || otherRange.end <= start);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || TokenRange.class != o.getClass()) {
            return false;
        }

        TokenRange that = (TokenRange) o;

        // Float.compare keeps equals consistent with the boxed Float hashing in hashCode,
        // including for NaN and -0.0.
        return Float.compare(that.start, this.start) == 0
                && Float.compare(that.end, this.end) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.start, this.end);
    }
}

/*
 * Declares two experiments as static constants, each with its own two named variants and its own
 * token range, and returns them as a set through an injectable class that keeps no state. Several
 * constants are second names for the same objects.
 */
package com.dravelin.quickshot.experiments;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.dravelin.common.experiments.Experiment;
import com.dravelin.common.experiments.TokenRange;

import java.util.Set;

import javax.inject.Inject;

/**
 * The app's experiments. Their token ranges must not overlap (ExperimentsManager checks).
 */
public class QuickshotExperiments {

  public static final Experiment.Variant<Void> SINGLE_ELEMENT_VARIANT =
      Experiment.Variant.<Void>builder().setName("single_element").build();

  public static final Experiment.Variant<Void> MULTIPLE_ELEMENTS_VARIANT =
      Experiment.Variant.<Void>builder().setName("multiple_elements").build();

  /** Element tool with one element or several, in the tree and in the editor alike. */
  public static final Experiment<Void> MULTIPLE_ELEMENTS_EXPERIMENT = new Experiment<>(
      "multiple_elements", new TokenRange(0.0f, 0.5f),
      ImmutableList.of(SINGLE_ELEMENT_VARIANT, MULTIPLE_ELEMENTS_VARIANT));

  /**
   * The same object as MULTIPLE_ELEMENTS_EXPERIMENT, not a third experiment; getExperiments()
   * lists only the two.
   */
  public static final Experiment<Void> ELEMENTS_EXPERIMENT = MULTIPLE_ELEMENTS_EXPERIMENT;

  /**
   * Another name for MULTIPLE_ELEMENTS_VARIANT, so the two compare equal by reference.
   */
  public static final Experiment.Variant<Void> MULTIPLE_ELEMENTS_ENABLED_VARIANT =
      MULTIPLE_ELEMENTS_VARIANT;

  public static final Experiment.Variant<Void> NO_WATERMARK_VARIANT =
      Experiment.Variant.<Void>builder().setName("no_watermark").build();

  public static final Experiment.Variant<Void> WATERMARK_VARIANT =
      Experiment.Variant.<Void>builder().setName("watermark").build();

  /** Exports of non-premium users carry a watermark. */
  public static final Experiment<Void> WATERMARK_EXPERIMENT = new Experiment<>(
      "watermark", new TokenRange(0.5f, 1.0f),
      ImmutableList.of(NO_WATERMARK_VARIANT, WATERMARK_VARIANT));

  @Inject
  public QuickshotExperiments() {
  }

  /**
   * Returns a new immutable set on each call; its two token ranges, 0.0 to 0.5 and 0.5 to 1.0,
   * meet at 0.5.
   */
  public Set<Experiment> getExperiments() {
    return ImmutableSet.of(MULTIPLE_ELEMENTS_EXPERIMENT, WATERMARK_EXPERIMENT);
  }
}

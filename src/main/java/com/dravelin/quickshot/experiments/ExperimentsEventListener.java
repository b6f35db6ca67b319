/*
 * Implements ExperimentsManager's listener so that both callbacks send the same analytics event,
 * built from the experiment name, the variant name and a fixed state string.
 */
package com.dravelin.quickshot.experiments;

import com.dravelin.common.experiments.Experiment;
import com.dravelin.common.experiments.ExperimentsManager;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;

import javax.inject.Inject;

/**
 * Reports each experiment assignment step (activated, displayed) as an analytics event.
 */
public class ExperimentsEventListener implements ExperimentsManager.ExperimentEventListener {
  public final AnalyticsEventManager analyticsEventManager;

  @Inject
  public ExperimentsEventListener(AnalyticsEventManager analyticsEventManager) {
    this.analyticsEventManager = analyticsEventManager;
  }

  @Override
  public void onVariantActivated(Experiment experiment, Experiment.Variant variant) {
    // Only the state string tells the two steps apart: "activated" here and "displayed" in
    // onVariantDisplayed. The names come straight from the experiment and the variant.
    analyticsEventManager.logAssignmentStateChanged(
        experiment.getName(), variant.getName(), "activated");
  }

  @Override
  public void onVariantDisplayed(Experiment experiment, Experiment.Variant variant) {
    analyticsEventManager.logAssignmentStateChanged(
        experiment.getName(), variant.getName(), "displayed");
  }
}

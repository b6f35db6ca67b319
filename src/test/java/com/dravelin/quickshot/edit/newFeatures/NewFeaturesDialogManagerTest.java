/*
 * Checks how NewFeaturesDialogManager sequences its new-feature dialogs. None is offered on a
 * fresh tracker. After two clearUsage calls the sparkles dialog comes first, then the heal dialog
 * once the sparkles id is passed to setSessionId. Once the heal dialog's id is passed too, nothing
 * remains. The configs come from a provider backed by an experiments manager with no experiments,
 * so no experiment variant can add a dialog.
 */
package com.dravelin.quickshot.edit.newFeatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.dravelin.common.experiments.Experiment;
import com.dravelin.common.experiments.ExperimentsManager;
import com.dravelin.quickshot.utils.appUsage.AppUsageTacker;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewFeaturesDialogManagerTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final AppUsageTacker usage = new AppUsageTacker(context);
  /**
   * The manager shares the tracker instance with the test, so usage changes made below are what
   * getConfigToShow sees.
   */
  private final NewFeaturesDialogManager manager = new NewFeaturesDialogManager(usage,
      new NewFeaturesDialogConfigProvider(context, new ExperimentsManager(context,
          Collections.<Experiment>emptySet(), (tag, message) -> { },
          new ExperimentsManager.ExperimentEventListener() {
            @Override public void onVariantActivated(Experiment e, Experiment.Variant v) { }
            @Override public void onVariantDisplayed(Experiment e, Experiment.Variant v) { }
          }, false)).getConfigs(),
      60_000L);

  @Test
  public void dialogsWaitForTwoSessionsThenShowOnceEachInOrder() {
    // A brand-new tracker gets no dialog.
    assertFalse(manager.getConfigToShow().isPresent());

    usage.clearUsage();
    usage.clearUsage();
    // Without the multiple-elements experiment the element dialog is not offered.
    assertEquals("sparkles_dialog", manager.getConfigToShow().get().dialogId());

    usage.setSessionId("sparkles_dialog");
    // Once the sparkles dialog is recorded, the next config is the one whose feature id is heal.
    assertEquals("heal", manager.getConfigToShow().get().featureId());
    usage.setSessionId("heal_dialog");
    // After the heal dialog is recorded too, the list is used up.
    assertFalse(manager.getConfigToShow().isPresent());
  }
}

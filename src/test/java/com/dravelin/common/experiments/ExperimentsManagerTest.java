/*
 * Checks how ExperimentsManager assigns variants from the install token stored in the
 * ExperimentsToken preferences, and how it keeps activations across managers. setToken writes the
 * token before a manager is built, and the listener records each activation as
 * "experiment:variant" in activated. first covers [0.2, 0.6) with variants weighted 1:3, and
 * second covers [0.6, 0.8).
 */
package com.dravelin.common.experiments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.QueuedWork;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExperimentsManagerTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final List<String> activated = new ArrayList<>();

  /**
   * Ranges are half-open, start included and end excluded, as the selectVariant checks below show.
   */
  private final Experiment<Void> first = new Experiment<>("first", new TokenRange(0.2f, 0.6f),
      ImmutableList.of(variant("a", 1), variant("b", 3)));
  private final Experiment<Void> second = new Experiment<>("second", new TokenRange(0.6f, 0.8f),
      ImmutableList.of(variant("c", 1)));

  private static Experiment.Variant<Void> variant(String name, int weight) {
    return Experiment.Variant.<Void>builder().setName(name).setWeight(weight).build();
  }

  /**
   * Messages go to a no-op logger, and only activations are recorded; displays are ignored.
   */
  private ExperimentsManager newManager(Set<Experiment> experiments) {
    return new ExperimentsManager(context, experiments, (tag, message) -> {},
        new ExperimentsManager.ExperimentEventListener() {
          @Override
          public void onVariantActivated(Experiment experiment, Experiment.Variant variant) {
            activated.add(experiment.getName() + ":" + variant.getName());
          }

          @Override
          public void onVariantDisplayed(Experiment experiment, Experiment.Variant variant) {}
        }, true);
  }

  /**
   * commit() writes synchronously, so the manager built next reads this token.
   */
  private void setToken(float token) {
    context.getSharedPreferences("ExperimentsToken", Context.MODE_PRIVATE).edit()
        .putFloat("ExperimentsToken", token).commit();
  }

  @Test
  public void freshInstallIsAssignedByTokenRangeAndWeight() {
    // [0.2, 0.6) split 1:3, so a covers [0.2, 0.3) and b [0.3, 0.6).
    assertEquals("a", first.selectVariant(0.25f).getName());
    // 0.3 is 0.2 + 0.4 × 1/4, the boundary where b starts.
    assertEquals("b", first.selectVariant(0.3f).getName());
    // The range end 0.6 is outside first.
    assertNull(first.selectVariant(0.6f));

    setToken(0.35f);
    ExperimentsManager manager = newManager(ImmutableSet.of(first, second));

    // With token 0.35, building the manager activates only first, with variant b. second's range
    // does not hold 0.35, so it has no variant.
    assertEquals(ImmutableList.of("first:b"), activated);
    assertEquals("b", manager.getVariant(first).getName());
    assertNull(manager.getVariant(second));
  }

  @Test
  public void activationsAreSavedAndKeptByANewManager() throws Exception {
    setToken(0.35f);
    ExperimentsManager manager = newManager(ImmutableSet.of(first, second));
    // Activation by name works even without a variant for this token.
    manager.activate(second);
    // Waits for pending preference writes, so the file and a new manager see the second
    // activation.
    QueuedWork.waitToFinish();

    assertEquals(ImmutableSet.of("first", "second"),
        newManager(ImmutableSet.of(first, second)).getActivatedExperiments());
    // The second name reaches the preferences file, not only the in-memory set.
    String saved = new String(Files.readAllBytes(
        new File(context.getDataDir(), "shared_prefs/ExperimentsToken.xml").toPath()));
    assertTrue(saved, saved.contains(">second<"));
  }

  /**
   * Only this experiment is given, so the refusal comes from its range alone; [0.6, 0.8) is
   * accepted in the other tests.
   */
  @Test(expected = InvalidExperimentRangeException.class)
  public void rangeInTheControlGroupIsRefused() {
    newManager(ImmutableSet.of(new Experiment<>("late", new TokenRange(0.7f, 0.9f),
        ImmutableList.of(variant("x", 1)))));
  }
}

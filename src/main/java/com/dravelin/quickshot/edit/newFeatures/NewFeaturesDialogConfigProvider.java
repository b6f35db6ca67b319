/*
 * Assembles the fixed list of new-feature dialog configs for element, sparkles and heal, in that
 * order, reading titles, bodies, button text and thumbnails from app resources through the
 * Context. Each config is built in two stages: a WhatsNewUiModel builder for the dialog content,
 * then a NewFeaturesDialogConfig builder that wraps it with ids and availability. Only the element
 * entry depends on an experiment, checked through isExperimentEnabled on every getConfigs call;
 * the other two are always marked available. NewFeaturesDialogManager walks such a list front to
 * back and takes the first eligible entry, so list order sets priority.
 */
package com.dravelin.quickshot.edit.newFeatures;

import android.content.Context;
import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.dravelin.common.experiments.Experiment;
import com.dravelin.common.experiments.ExperimentsManager;
import com.dravelin.common.utils.android.UriUtils;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.experiments.QuickshotExperiments;
import com.dravelin.quickshot.whatsNew.WhatsNewUiModel;

import java.util.List;

import javax.inject.Inject;

/**
 * Provider class that builds the configurations of new feature dialogs,
 * including whether each feature is available for the user based on an experiment.
 */
public class NewFeaturesDialogConfigProvider {
  // region Members
  public final Context context;
  /**
   * Read each time getConfigs runs, so a variant change shows up the next time the list is built.
   */
  public final ExperimentsManager experimentsManager;
  // endregion

  // region Constructors
  @Inject
  public NewFeaturesDialogConfigProvider(
      Context context,
      ExperimentsManager experimentsManager) {
    this.context = context;
    this.experimentsManager = experimentsManager;
  }
  // endregion

  // region Public methods
  public List<NewFeaturesDialogConfig> getConfigs() {
    // Element feature config
    NewFeaturesDialogConfig.Builder elementConfigBuilder = NewFeaturesDialogConfig.builder();
    // NewFeaturesDialogManager checks this id against ids recorded by AppUsageTacker, so renaming
    // it would let a dialog already recorded be offered again.
    elementConfigBuilder.dialogId("element_multiple_dialog");
    elementConfigBuilder.featureId("element");
    // Availability follows the experiment variant; when the variant is not the enabled one, the
    // manager's isEligible skips this entry.
    elementConfigBuilder.featureAvailableForUser(isExperimentEnabled());
    WhatsNewUiModel.Builder elementUiModelBuilder = WhatsNewUiModel.newBuilder();
    elementUiModelBuilder.setContentName("element");
    elementUiModelBuilder.setTitle(
        context.getString(R.string.whats_new_multiple_elements_title));
    elementUiModelBuilder.setContentHtml(
        context.getString(R.string.whats_new_multiple_elements_body));
    elementUiModelBuilder.setThumbnailUri(UriUtils.getResourceUri(
        context,
        R.drawable.whats_new_multiple_elements_thumb));
    // This entry and the sparkles entry play a video from a fixed remote address, while heal uses
    // a bundled raw resource.
    elementUiModelBuilder.setVideoUri(Uri.parse(
        "https://media.example/android/whats new/QS_WN_Multiple_Elements_456X568.mp4"));
    elementUiModelBuilder.setPrimaryText(context.getString(R.string.try_it_now));
    elementUiModelBuilder.setPrimaryEventName("try_feature");
    elementUiModelBuilder.setSource("in_app");
    elementUiModelBuilder.setDialogType("new_feature");
    elementConfigBuilder.whatsNewUiModel(elementUiModelBuilder.buildValidated());
    NewFeaturesDialogConfig elementFeatureConfig = elementConfigBuilder.build();

    // Sparkles feature config
    NewFeaturesDialogConfig.Builder sparklesConfigBuilder = NewFeaturesDialogConfig.builder();
    sparklesConfigBuilder.dialogId("sparkles_dialog");
    sparklesConfigBuilder.featureId("sparkles");
    // Always available, so eligibility for this entry rests only on the recorded id and the
    // app-usage rule.
    sparklesConfigBuilder.featureAvailableForUser(true);
    WhatsNewUiModel.Builder sparklesUiModelBuilder = WhatsNewUiModel.newBuilder();
    sparklesUiModelBuilder.setContentName("sparkles");
    sparklesUiModelBuilder.setTitle(
        context.getString(R.string.whats_new_sparkle_title));
    sparklesUiModelBuilder.setContentHtml(
        context.getString(R.string.whats_new_sparkle_body));
    sparklesUiModelBuilder.setThumbnailUri(UriUtils.getResourceUri(
        context,
        R.drawable.whats_new_sparkle_thumb));
    sparklesUiModelBuilder.setVideoUri(Uri.parse(
        "https://media.example/android/whats new/QS_WN_Sparkle_456X568.mp4"));
    sparklesUiModelBuilder.setPrimaryText(context.getString(R.string.try_it_now));
    sparklesUiModelBuilder.setPrimaryEventName("try_feature");
    sparklesUiModelBuilder.setSource("in_app");
    sparklesUiModelBuilder.setDialogType("new_feature");
    sparklesConfigBuilder.whatsNewUiModel(sparklesUiModelBuilder.buildValidated());
    NewFeaturesDialogConfig sparklesFeatureConfig = sparklesConfigBuilder.build();

    // Heal feature config
    NewFeaturesDialogConfig.Builder healConfigBuilder = NewFeaturesDialogConfig.builder();
    healConfigBuilder.dialogId("heal_dialog");
    healConfigBuilder.featureId("heal");
    healConfigBuilder.featureAvailableForUser(true);
    WhatsNewUiModel.Builder healUiModelBuilder = WhatsNewUiModel.newBuilder();
    healUiModelBuilder.setContentName("heal");
    healUiModelBuilder.setTitle(
        context.getString(R.string.whats_new_heal_title));
    healUiModelBuilder.setContentHtml(
        context.getString(R.string.whats_new_heal_body));
    healUiModelBuilder.setThumbnailUri(UriUtils.getResourceUri(
        context,
        R.drawable.whats_new_heal_thumb));
    healUiModelBuilder.setVideoUri(UriUtils.getResourceUri(
        context,
        R.raw.whats_new_heal_video));
    healUiModelBuilder.setPrimaryText(context.getString(R.string.try_it_now));
    healUiModelBuilder.setPrimaryEventName("try_feature");
    healUiModelBuilder.setSource("in_app");
    healUiModelBuilder.setDialogType("new_feature");
    healConfigBuilder.whatsNewUiModel(healUiModelBuilder.buildValidated());
    NewFeaturesDialogConfig healFeatureConfig = healConfigBuilder.build();

    // ImmutableList rejects null elements and cannot be modified by callers; the order here is the
    // order in which dialogs are tried.
    return ImmutableList.of(elementFeatureConfig, sparklesFeatureConfig, healFeatureConfig);
  }
// endregion

  // region Private methods
  public final boolean isExperimentEnabled() {
    // The enabled-variant constant is the receiver of equals, so a null variant is not
    // dereferenced on this line.
    Experiment.Variant variant = experimentsManager.getVariant(
        QuickshotExperiments.MULTIPLE_ELEMENTS_EXPERIMENT);
    return QuickshotExperiments.MULTIPLE_ELEMENTS_ENABLED_VARIANT.equals(variant);
  }
// endregion
}

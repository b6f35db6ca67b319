/*
 * Builds the crop entry of the editor toolbar: a tap-to-enter parent item with five leaf children
 * for free, square, story, photo and rotate. Each handler copies the given SessionState through
 * toBuilder, replaces its CropModel and returns the result, either as a SessionStateChange or, for
 * the reset long press, as a labelled SessionStep. The crop scale is one of the float constants in
 * Ratios, and the selected-child provider maps that float back to a child id. Ids and ratios must
 * therefore stay in agreement between createFeatureNode and createChildNodes.
 */
package com.dravelin.quickshot.edit.features;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.features.CropModel;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.SessionStateChange;
import com.dravelin.quickshot.state_manager.SessionStep;
import com.dravelin.quickshot.toolbar.ToolbarItemStyle;

import java.util.Optional;

public class CropFeatureTree implements AppFeaturesTree.FeatureTree {
  /**
   * Builds the parent item and attaches the children from createChildNodes; the proFeatures
   * argument is not read here.
   */
  @Override
  public FeatureNode createFeatureNode(Context context, ProFeaturesConfiguration proFeatures) {
    var item =
        FeatureItem.builder()
            .setId("crop")
            .setActivationPolicy(FeatureItem.ActivationPolicy.TAP_TO_ENTER)
            .setStyle(ToolbarItemStyle.ICON)
            .setIcon(R.drawable.ic_toolbar_icon_crop)
            .setTitle(context.getString(R.string.toolbar_item_crop))
            .setSelectedChildProvider(
                new FeatureItem.SelectedChildProvider() {
                  @Nullable
                  @Override
                  public String getSelectedChildId(SessionState state) {
                    // Exact == comparison relies on the scale having been set from these same
                    // Ratios constants; a scale such as 1.5f matches no branch and falls through
                    // to null.
                    var scale = state.cropModel().getScale();

                    if (scale == Ratios.SQUARE) {
                      return "crop_square";
                    }

                    // Both orientations of a pair map to one id, so toggling orientation inside
                    // story or photo keeps the same child selected.
                    if (scale == Ratios.WIDE_LANDSCAPE || scale == Ratios.WIDE_PORTRAIT) {
                      return "crop_story";
                    }

                    if (scale == Ratios.UNCONSTRAINED) {
                      return "crop_free";
                    }

                    if (scale == Ratios.PHOTO_LANDSCAPE || scale == Ratios.PHOTO_PORTRAIT) {
                      return "crop_photo";
                    }
                    return null;
                  }
                })
            .setDisplayDirtyDotProvider(
                new FeatureItem.DisplayDirtyDotProvider() {
                  @Override
                  public boolean shouldDisplayDirtyDot(SessionState state) {
                    // The dirty dot is shown only if the crop differs from the default
                    // configuration.
                    return !state.cropModel().equals(CropModel.builder().build());
                  }
                })
            .setItemLongClickedHandler(
                new FeatureItem.ItemLongClickedHandler() {
                  @Nullable
                  @Override
                  public Optional<SessionStep> onItemLongClicked(
                      String id, SessionState state, Resources resources) {
                    // Replaces the whole CropModel with a default one, so rotation is reset
                    // together with the scale, and the step carries the reset caption as its
                    // label.
                    var modifiedState = state.toBuilder();
                    modifiedState.setCropModel(CropModel.builder().build());
                    return Optional.of(
                        SessionStep.create(modifiedState.build(), context.getString(R.string.caption_reset_crop)));
                  }
                });

    // The children are built fresh on each call and attached as leaves under this parent.
    return FeatureNode.create(item.build(), createChildNodes(context));
  }

  public final ImmutableList<FeatureNode> createChildNodes(Context context) {
    var rotate =
        FeatureItem.builder()
            .setId("crop_rotate")
            .setTitle(context.getString(R.string.crop_feature_rotate))
            .setStyle(ToolbarItemStyle.ICON)
            .setActivationPolicy(FeatureItem.ActivationPolicy.NONE)
            .setIcon(R.drawable.ic_rotate)
            .setItemClickedHandler(
                new FeatureItem.ItemClickedHandler() {
                  // Rotate is the only child that changes rotation instead of scale; the
                  // selected-child provider never returns its id.
                  @Override
                  public SessionStateChange onItemClicked(
                      String id, SessionState state, Resources resources) {
                    var crop = state.cropModel();
                    // Advances rotation by one and wraps with % 4, so 0 goes to 1, 1 to 2, 2 to 3,
                    // and 3 gives (3 + 1) % 4 = 0.
                    int newRotation = (state.cropModel().getRotation() + 1) % 4;
                    var modifiedState = state.toBuilder();
                    // Only rotation changes; the current scale and the other crop fields are
                    // carried over through toBuilder.
                    var modifiedCrop = crop.toBuilder();
                    modifiedCrop.setRotation(newRotation);
                    modifiedState.setCropModel(modifiedCrop.build());
                    return SessionStateChange.ofState(modifiedState.build());
                  }
                });

    var photo =
        FeatureItem.builder()
            .setId("crop_photo")
            .setTitle(context.getString(R.string.crop_feature_photo))
            .setStyle(ToolbarItemStyle.ICON)
            .setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_NO_DESELECT)
            .setIcon(R.drawable.ic_photo)
            .setItemClickedHandler(
                new FeatureItem.ItemClickedHandler() {
                  @Override
                  public SessionStateChange onItemClicked(
                      String id, SessionState state, Resources resources) {
                    // Toggles orientation: from PHOTO_PORTRAIT (0.75) it goes to PHOTO_LANDSCAPE
                    // (about 1.333), and from any other scale, including square or free, the first
                    // tap lands on PHOTO_PORTRAIT.
                    var isPortrait = state.cropModel().getScale() == Ratios.PHOTO_PORTRAIT;
                    var targetScale = isPortrait ? Ratios.PHOTO_LANDSCAPE : Ratios.PHOTO_PORTRAIT;
                    return createRatioChange(state, targetScale);
                  }
                });

    var square =
        FeatureItem.builder()
            .setId(Ratios.SQUARE_TAG)
            .setTitle(context.getString(R.string.crop_feature_square))
            .setStyle(ToolbarItemStyle.ICON)
            .setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_NO_DESELECT)
            .setIcon(R.drawable.ic_square)
            .setItemClickedHandler(
                new FeatureItem.ItemClickedHandler() {
                  @Override
                  public SessionStateChange onItemClicked(
                      String id, SessionState state, Resources resources) {
                    return createRatioChange(state, Ratios.SQUARE);
                  }
                });

    var story =
        FeatureItem.builder()
            .setId("crop_story")
            .setTitle(context.getString(R.string.crop_feature_story))
            .setStyle(ToolbarItemStyle.ICON)
            .setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_NO_DESELECT)
            .setIcon(R.drawable.ic_story)
            .setItemClickedHandler(
                new FeatureItem.ItemClickedHandler() {
                  @Override
                  public SessionStateChange onItemClicked(
                      String id, SessionState state, Resources resources) {
                    // From any scale other than WIDE_PORTRAIT, including WIDE_LANDSCAPE, a tap
                    // gives WIDE_PORTRAIT (0.5625); a tap while already portrait switches to
                    // WIDE_LANDSCAPE (about 1.778).
                    float targetRatio =
                        (state.cropModel().getScale() != Ratios.WIDE_PORTRAIT)
                            ? Ratios.WIDE_PORTRAIT
                            : Ratios.WIDE_LANDSCAPE;
                    return createRatioChange(state, targetRatio);
                  }
                });

    var free =
        FeatureItem.builder()
            .setId("crop_free")
            .setTitle(context.getString(R.string.crop_feature_free))
            .setStyle(ToolbarItemStyle.ICON)
            .setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_NO_DESELECT)
            .setIcon(R.drawable.ic_free)
            .setItemClickedHandler(
                new FeatureItem.ItemClickedHandler() {
                  @Override
                  public SessionStateChange onItemClicked(
                      String id, SessionState state, Resources resources) {
                    // The selected-child provider maps Ratios.UNCONSTRAINED back to "crop_free".
                    return createRatioChange(state, Ratios.UNCONSTRAINED);
                  }
                });

    // Each child is a leaf with a null child list; rotate comes last, after the four ratio
    // choices.
    return ImmutableList.of(
        FeatureNode.create(free.build(), null),
        FeatureNode.create(square.build(), null),
        FeatureNode.create(story.build(), null),
        FeatureNode.create(photo.build(), null),
        FeatureNode.create(rotate.build(), null));
  }

  public final SessionStateChange createRatioChange(SessionState state, float ratio) {
    // Lets each ratio click handler return a plain state change built from withCropRatio.
    return SessionStateChange.ofState(withCropRatio(state, ratio));
  }

  public final SessionState withCropRatio(SessionState state, float ratio) {
    var modifiedState = state.toBuilder();
    // Only the scale is replaced; rotation and the other crop fields keep their current values, so
    // choosing a ratio does not undo a rotation.
    var crop = state.cropModel().toBuilder();
    crop.setScale(ratio);
    modifiedState.setCropModel(crop.build());
    return modifiedState.build();
  }

  /**
   * Ratio constants shared by the click handlers, which store them as the crop scale, and the
   * selected-child provider, which compares against them.
   */
  public static class Ratios {
    /**
     * Used as the square child's id and must equal the string the selected-child provider returns
     * for SQUARE.
     */
    public static final String SQUARE_TAG = "crop_square";

    /** Absolute values of the available ratios */
    private static final float WIDE_RATIO = 16.0f / 9.0f;

    private static final float PHOTO_RATIO = 4.0f / 3.0f;
    private static final float SQUARE = 1;
    /**
     * Zero is stored as the scale for free cropping rather than a real aspect ratio.
     */
    private static final float UNCONSTRAINED = 0;

    // Real values of the chosen ratios that will be mapped to the tags for UI decoding.
    public static final float WIDE_PORTRAIT = 9.0f / 16.0f;
    /**
     * Portrait values are reciprocals of the landscape ones: 9/16 = 0.5625 against 16/9 ≈ 1.778,
     * and 3/4 = 0.75 against 4/3 ≈ 1.333.
     */
    private static final float WIDE_LANDSCAPE = WIDE_RATIO;
    private static final float PHOTO_PORTRAIT = 3.0f / 4.0f;
    private static final float PHOTO_LANDSCAPE = PHOTO_RATIO;
  }
}

/*
 * Builds the adjust branch of the editor's feature tree: one parent item whose children are eleven
 * slider items, each bound to a single float field of the session's AdjustModel. createFeatureNode
 * configures the parent and attaches the list returned by buildAdjustNodes as its children. Every
 * child follows the same pattern: a dirty-dot check against a freshly built default AdjustModel, a
 * long-click handler that resets only its own field, and a slider whose updater writes the new
 * value into a copied SessionState. The class holds no fields; callbacks read the SessionState
 * they are handed, return a new one, and capture only the Context passed in.
 */
package com.dravelin.quickshot.edit.features;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.features.AdjustModel;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.SessionStep;
import com.dravelin.quickshot.toolbar.ToolbarItemStyle;

import java.util.Optional;

/** Represents the feature tree for the adjust feature. */
public class AdjustFeatureTree implements AppFeaturesTree.FeatureTree {

  /**
   * Returns a node whose item is the parent adjust entry and whose children are the eleven nodes
   * from buildAdjustNodes. The Context is captured by the long-click handler below, so that
   * caption string is looked up each time the handler runs, not once when the tree is built.
   */
  @Override
  public FeatureNode createFeatureNode(Context context, ProFeaturesConfiguration proConfig) {
    FeatureItem.Builder feature = FeatureItem.builder();
    // The parent uses the plain id "adjust"; every child id built in buildAdjustNodes carries the
    // "adjust_" prefix followed by the field it controls.
    feature.setId("adjust");
    // Only the parent uses TAP_TO_ENTER; all eleven children use SELECT_AND_DESELECT.
    feature.setActivationPolicy(FeatureItem.ActivationPolicy.TAP_TO_ENTER);

    feature.setToolbarItemStyle(ToolbarItemStyle.ICON);
    feature.setIconResId(R.drawable.ic_toolbar_icon_adjust);
    feature.setTitle(context.getString(R.string.toolbar_item_adjust));
    // The parent's dot defers entirely to AdjustModel.isModified, so it reflects the whole model
    // at once, while each child below compares just one field with its default.
    feature.setDisplayDirtyDotProvider(
        new FeatureItem.DisplayDirtyDotProvider() {
          @Override
          public boolean shouldDisplayDirtyDot(SessionState state) {
            return state.adjustModel().isModified();
          }
        });
    feature.setItemLongClickedHandler(
        new FeatureItem.ItemLongClickedHandler() {
          @Override
          public @Nullable Optional<SessionStep> onItemLongClicked(
              String featureName, SessionState state, Resources resources) {
            // Long-pressing the parent replaces the entire AdjustModel with a freshly built
            // default, so every slider field is reset in one step while the rest of SessionState
            // is carried over through toBuilder. Unlike the child handlers, this one does not
            // first check whether anything differs from the default, so it returns a step even
            // when the model is already at its defaults.
            SessionState.Builder builder = state.toBuilder();
            builder.setAdjustModel(AdjustModel.builder().build());
            // The step is made with SessionStep.create and the fixed reset caption, whereas each
            // child builds its step through SessionStep.builder with a label formatted from the
            // reset value.
            return Optional.of(
                SessionStep.create(builder.build(), context.getString(R.string.caption_reset_adjust)));
          }
        });
    // The children list is rebuilt on every call, so two calls produce two separate trees, each
    // with its own callback instances capturing the given Context.
    return FeatureNode.create(feature.build(), buildAdjustNodes(context));
  }

  /**
   * Builds the eleven child nodes in a fixed sequence and returns them in that order. A single
   * FeatureItem builder variable and a single slider builder variable are reused: each section
   * assigns a fresh builder, configures it fully, and calls build before the next reassignment, so
   * each item starts from an empty builder. Keep that order when adding an item; building after
   * the next reassignment would capture the wrong configuration.
   */
  public final ImmutableList<FeatureNode> buildAdjustNodes(Context context) {
    FeatureItem.Builder featureItem = FeatureItem.builder();
    featureItem.setId("adjust_light");
    featureItem.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
    featureItem.setToolbarItemStyle(ToolbarItemStyle.ICON);
    featureItem.setIconResId(R.drawable.ic_light);
    featureItem.setTitle(context.getString(R.string.toolbar_item_light));
    featureItem.setDisplayDirtyDotProvider(
        new FeatureItem.DisplayDirtyDotProvider() {
          @Override
          public boolean shouldDisplayDirtyDot(SessionState state) {
            // Exact float comparison against the default model's light value, so any nonzero
            // difference shows the dot. A new default AdjustModel is built on every call, so the
            // default is always read from the model's builder rather than copied here.
            return state.adjustModel().getLight() != AdjustModel.builder().build().getLight();
          }
        });
    featureItem.setItemLongClickedHandler(
        new FeatureItem.ItemLongClickedHandler() {
          @Override
          public @Nullable Optional<SessionStep> onItemLongClicked(
              String featureName, SessionState state, Resources resources) {
            // The default comes from a newly built AdjustModel. If light already equals it, the
            // handler returns Optional.empty, so a long press on an untouched item yields no step.
            // Otherwise the model is copied with toBuilder and only light is overwritten. Example:
            // light 0.8 with default d gives a state whose light is d and whose other ten fields
            // keep their current values.
            float defaultValue = AdjustModel.builder().build().getLight();

            if (state.adjustModel().getLight() == defaultValue) {
              return Optional.empty();
            }

            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setLight(defaultValue);
            newState.setAdjustModel(adjustModelBuilder.build());

            // The label is formatted from the default value being restored, not the old value, so
            // the caption describes the state after the reset.
            return Optional.of(
                SessionStep.builder()
                    .setState(newState.build())
                    .setLabel(
                        context.getString(
                            R.string.caption_adjust_light, AppFeaturesTree.toPercent(defaultValue)))
                    .build());
          }
        });
    FeatureItem.FeatureItemSlider.Builder slider = FeatureItem.FeatureItemSlider.builder();
    // Light is the only child whose slider runs from 0 to 1; the other ten run from -1 to 1.
    // updateValue below stores newValue exactly as given, with no clamping of its own.
    slider.setMinValue(0.0f);
    slider.setMaxValue(1.0f);
    slider.setValueUpdater(
        new FeatureItem.FeatureItemSlider.ValueUpdater() {
          @Override
          public String getCaption(SessionState state) {
            // The caption is computed from the state passed in on each call, so it follows the
            // value most recently written by updateValue.
            return context.getString(
                R.string.caption_adjust_light, AppFeaturesTree.toPercent(state.adjustModel().getLight()));
          }

          @Override
          public @Nullable SessionState updateValue(float newValue, SessionState state) {
            // Copies the whole session, swaps in a copied AdjustModel with only light replaced,
            // and returns the built result; a non-null state is returned on every call.
            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setLight(newValue);
            newState.setAdjustModel(adjustModelBuilder.build());
            return newState.build();
          }
        });
    // The provider reads the same field that updateValue writes, so the slider position and the
    // stored light value stay consistent after each update.
    slider.setValueProvider(state -> state.adjustModel().getLight());
    featureItem.setSlider(slider.build());
    // Children are passed as null here, in contrast to the parent, which receives the list from
    // this method.
    FeatureNode adjustLightNode = FeatureNode.create(featureItem.build(), null);

    // Assigns a fresh builder for contrast. From here on each section repeats the light pattern
    // with its own id, drawable, title, caption string and AdjustModel field.
    featureItem = FeatureItem.builder();
    featureItem.setId("adjust_contrast");
    featureItem.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
    featureItem.setToolbarItemStyle(ToolbarItemStyle.ICON);
    featureItem.setIconResId(R.drawable.ic_contrast);
    featureItem.setTitle(context.getString(R.string.toolbar_item_contrast));
    featureItem.setDisplayDirtyDotProvider(
        new FeatureItem.DisplayDirtyDotProvider() {
          @Override
          public boolean shouldDisplayDirtyDot(SessionState state) {
            // The dot appears whenever contrast differs in any way from the value in a newly built
            // default model.
            return state.adjustModel().getContrast()
                != AdjustModel.builder().build().getContrast();
          }
        });
    featureItem.setItemLongClickedHandler(
        new FeatureItem.ItemLongClickedHandler() {
          @Override
          public @Nullable Optional<SessionStep> onItemLongClicked(
              String featureName, SessionState state, Resources resources) {
            // Example: contrast at -0.4 with a default d that differs gives a step whose state has
            // contrast d, while light and every other field are left as they were; if contrast
            // already equals d, Optional.empty is returned and no step is produced.
            float defaultValue = AdjustModel.builder().build().getContrast();

            if (state.adjustModel().getContrast() == defaultValue) {
              return Optional.empty();
            }

            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setContrast(defaultValue);
            newState.setAdjustModel(adjustModelBuilder.build());
            return Optional.of(
                SessionStep.builder()
                    .setState(newState.build())
                    .setLabel(context.getString(R.string.caption_adjust_contrast, AppFeaturesTree.toPercent(defaultValue)))
                    .build());
          }
        });
    slider = FeatureItem.FeatureItemSlider.builder();
    // Contrast spans -1 to 1, symmetric around zero, unlike the 0 to 1 range used for light.
    slider.setMinValue(-1.0f);
    slider.setMaxValue(1.0f);
    slider.setValueUpdater(
        new FeatureItem.FeatureItemSlider.ValueUpdater() {
          @Override
          public String getCaption(SessionState state) {
            return context.getString(R.string.caption_adjust_contrast, AppFeaturesTree.toPercent(state.adjustModel().getContrast()));
          }

          @Override
          public @Nullable SessionState updateValue(float newValue, SessionState state) {
            // Only contrast changes; the copied model keeps light and the remaining fields as they
            // were in the incoming state.
            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setContrast(newValue);
            newState.setAdjustModel(adjustModelBuilder.build());
            return newState.build();
          }
        });
    slider.setValueProvider(state -> state.adjustModel().getContrast());
    featureItem.setSlider(slider.build());
    // The contrast node is built before featureItem is reassigned below, which is what keeps its
    // configuration separate from vibrance.
    FeatureNode adjustContrastNode = FeatureNode.create(featureItem.build(), null);

    featureItem = FeatureItem.builder();
    featureItem.setId("adjust_vibrance");
    featureItem.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
    featureItem.setToolbarItemStyle(ToolbarItemStyle.ICON);
    featureItem.setIconResId(R.drawable.ic_vibrance);
    featureItem.setTitle(context.getString(R.string.toolbar_item_vibrance));
    featureItem.setDisplayDirtyDotProvider(
        new FeatureItem.DisplayDirtyDotProvider() {
          @Override
          public boolean shouldDisplayDirtyDot(SessionState state) {
            // Vibrance is dirty whenever it differs at all from the default model's vibrance.
            return state.adjustModel().getVibrance() != AdjustModel.builder().build().getVibrance();
          }
        });
    featureItem.setItemLongClickedHandler(
        new FeatureItem.ItemLongClickedHandler() {
          @Override
          public @Nullable Optional<SessionStep> onItemLongClicked(
              String featureName, SessionState state, Resources resources) {
            // Same reset rule as the other children: no step when vibrance already equals the
            // default, otherwise a step that restores only vibrance, labelled with the restored
            // value.
            float defaultValue = AdjustModel.builder().build().getVibrance();

            if (state.adjustModel().getVibrance() == defaultValue) {
              return Optional.empty();
            }

            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setVibrance(defaultValue);
            newState.setAdjustModel(adjustModelBuilder.build());

            return Optional.of(
                SessionStep.builder()
                    .setState(newState.build())
                    .setLabel(context.getString(R.string.caption_adjust_vibrance, AppFeaturesTree.toPercent(defaultValue)))
                    .build());
          }
        });
    // A new slider builder is required here; the previous one was already built into the contrast
    // item.
    slider = FeatureItem.FeatureItemSlider.builder();
    slider.setMinValue(-1.0f);
    slider.setMaxValue(1.0f);
    slider.setValueUpdater(
        new FeatureItem.FeatureItemSlider.ValueUpdater() {
          @Override
          public String getCaption(SessionState state) {
            return context.getString(R.string.caption_adjust_vibrance, AppFeaturesTree.toPercent(state.adjustModel().getVibrance()));
          }

          @Override
          public @Nullable SessionState updateValue(float newValue, SessionState state) {
            // Writes newValue into vibrance only; the label text is produced separately by
            // getCaption from whatever state the caller passes back in.
            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setVibrance(newValue);
            newState.setAdjustModel(adjustModelBuilder.build());
            return newState.build();
          }
        });
    slider.setValueProvider(state -> state.adjustModel().getVibrance());
    featureItem.setSlider(slider.build());
    FeatureNode adjustVibranceNode = FeatureNode.create(featureItem.build(), null);

    featureItem = FeatureItem.builder();
    featureItem.setId("adjust_shadows");
    featureItem.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
    featureItem.setToolbarItemStyle(ToolbarItemStyle.ICON);
    featureItem.setIconResId(R.drawable.ic_shadows);
    featureItem.setTitle(context.getString(R.string.toolbar_item_shadows));
    featureItem.setDisplayDirtyDotProvider(
        new FeatureItem.DisplayDirtyDotProvider() {
          @Override
          public boolean shouldDisplayDirtyDot(SessionState state) {
            // The shadows dot follows the same exact-comparison rule against a freshly built
            // default model.
            return state.adjustModel().getShadows() != AdjustModel.builder().build().getShadows();
          }
        });
    featureItem.setItemLongClickedHandler(new FeatureItem.ItemLongClickedHandler() {
      @Override
      public @Nullable Optional<SessionStep> onItemLongClicked(
          String featureName, SessionState state, Resources resources) {
        // Example: shadows at 0.25 with default d produces a step whose state holds shadows d;
        // shadows already at d produce Optional.empty.
        float defaultValue = AdjustModel.builder().build().getShadows();

        if (state.adjustModel().getShadows() == defaultValue) {
          return Optional.empty();
        }

        SessionState.Builder newState = state.toBuilder();
        AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setShadows(defaultValue);
        newState.setAdjustModel(adjustModelBuilder.build());

        return Optional.of(
                SessionStep.builder()
                        .setState(newState.build())
                        .setLabel(context.getString(R.string.caption_adjust_shadows, AppFeaturesTree.toPercent(defaultValue)))
                        .build());
      }
    });
    slider = FeatureItem.FeatureItemSlider.builder();
    // Shadows uses the shared -1 to 1 range.
    slider.setMinValue(-1.0f);
    slider.setMaxValue(1.0f);
    slider.setValueUpdater(
        new FeatureItem.FeatureItemSlider.ValueUpdater() {
          @Override
          public String getCaption(SessionState state) {
            return context.getString(R.string.caption_adjust_shadows, AppFeaturesTree.toPercent(state.adjustModel().getShadows()));
          }

          @Override
          public @Nullable SessionState updateValue(float newValue, SessionState state) {
            // Replaces only shadows in a copy of the model and returns the rebuilt session state.
            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setShadows(newValue);
            newState.setAdjustModel(adjustModelBuilder.build());
            return newState.build();
          }
        });
    slider.setValueProvider(state -> state.adjustModel().getShadows());
    featureItem.setSlider(slider.build());
    FeatureNode adjustShadowsNode = FeatureNode.create(featureItem.build(), null);

    featureItem = FeatureItem.builder();
    featureItem.setId("adjust_vignette");
    featureItem.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
    featureItem.setToolbarItemStyle(ToolbarItemStyle.ICON);
    featureItem.setIconResId(R.drawable.ic_vignette);
    featureItem.setTitle(context.getString(R.string.toolbar_item_vignette));
    featureItem.setDisplayDirtyDotProvider(
        new FeatureItem.DisplayDirtyDotProvider() {
          @Override
          public boolean shouldDisplayDirtyDot(SessionState state) {
            // Vignette is compared with the default model's vignette on every check; no cached
            // default is kept between calls.
            return state.adjustModel().getVignette() != AdjustModel.builder().build().getVignette();
          }
        });
    featureItem.setItemLongClickedHandler(
        new FeatureItem.ItemLongClickedHandler() {
          @Override
          public @Nullable Optional<SessionStep> onItemLongClicked(
              String featureName, SessionState state, Resources resources) {
            // Returns no step when vignette already matches the default, so repeated long presses
            // after a reset do not add further steps.
            float defaultValue = AdjustModel.builder().build().getVignette();

            if (state.adjustModel().getVignette() == defaultValue) {
              return Optional.empty();
            }

            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setVignette(defaultValue);
            newState.setAdjustModel(adjustModelBuilder.build());

            return Optional.of(
                SessionStep.builder()
                    .setState(newState.build())
                    .setLabel(context.getString(R.string.caption_adjust_vignette, AppFeaturesTree.toPercent(defaultValue)))
                    .build());
          }
        });
    slider = FeatureItem.FeatureItemSlider.builder();
    // Vignette also spans -1 to 1, so negative values are accepted by this slider.
    slider.setMinValue(-1.0f);
    slider.setMaxValue(1.0f);
    slider.setValueUpdater(
        new FeatureItem.FeatureItemSlider.ValueUpdater() {
          @Override
          public String getCaption(SessionState state) {
            return context.getString(R.string.caption_adjust_vignette, AppFeaturesTree.toPercent(state.adjustModel().getVignette()));
          }

          @Override
          public @Nullable SessionState updateValue(float newValue, SessionState state) {
            // Only vignette is replaced; all other AdjustModel fields pass through toBuilder with
            // their current values.
            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setVignette(newValue);
            newState.setAdjustModel(adjustModelBuilder.build());
            return newState.build();
          }
        });
    slider.setValueProvider(state -> state.adjustModel().getVignette());
    featureItem.setSlider(slider.build());
    FeatureNode adjustVignetteNode = FeatureNode.create(featureItem.build(), null);

    featureItem = FeatureItem.builder();
    featureItem.setId("adjust_exposure");
    featureItem.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
    featureItem.setToolbarItemStyle(ToolbarItemStyle.ICON);
    featureItem.setIconResId(R.drawable.ic_exposure);
    featureItem.setTitle(context.getString(R.string.toolbar_item_exposure));
    featureItem.setDisplayDirtyDotProvider(
        new FeatureItem.DisplayDirtyDotProvider() {
          @Override
          public boolean shouldDisplayDirtyDot(SessionState state) {
            // Exposure's dot compares its value directly against the default model's exposure.
            return state.adjustModel().getExposure() != AdjustModel.builder().build().getExposure();
          }
        });
    featureItem.setItemLongClickedHandler(
        new FeatureItem.ItemLongClickedHandler() {
          @Override
          public @Nullable Optional<SessionStep> onItemLongClicked(
              String featureName, SessionState state, Resources resources) {
            // Example: exposure at -0.6 with default d gives a step whose state holds exposure d
            // and whose label uses toPercent(d); exposure already at d gives Optional.empty.
            float defaultValue = AdjustModel.builder().build().getExposure();

            if (state.adjustModel().getExposure() == defaultValue) {
              return Optional.empty();
            }

            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setExposure(defaultValue);
            newState.setAdjustModel(adjustModelBuilder.build());

            return Optional.of(
                SessionStep.builder()
                    .setState(newState.build())
                    .setLabel(context.getString(R.string.caption_adjust_exposure, AppFeaturesTree.toPercent(defaultValue)))
                    .build());
          }
        });
    slider = FeatureItem.FeatureItemSlider.builder();
    // Exposure uses the same -1 to 1 range as the other non-light sliders.
    slider.setMinValue(-1.0f);
    slider.setMaxValue(1.0f);
    slider.setValueUpdater(
        new FeatureItem.FeatureItemSlider.ValueUpdater() {
          @Override
          public String getCaption(SessionState state) {
            return context.getString(R.string.caption_adjust_exposure, AppFeaturesTree.toPercent(state.adjustModel().getExposure()));
          }

          @Override
          public @Nullable SessionState updateValue(float newValue, SessionState state) {
            // Copies the session and replaces only exposure before returning the rebuilt state.
            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setExposure(newValue);
            newState.setAdjustModel(adjustModelBuilder.build());
            return newState.build();
          }
        });
    slider.setValueProvider(state -> state.adjustModel().getExposure());
    featureItem.setSlider(slider.build());
    FeatureNode adjustExposureNode = FeatureNode.create(featureItem.build(), null);

    featureItem = FeatureItem.builder();
    featureItem.setId("adjust_highlights");
    featureItem.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
    featureItem.setToolbarItemStyle(ToolbarItemStyle.ICON);
    featureItem.setIconResId(R.drawable.ic_highlights);
    featureItem.setTitle(context.getString(R.string.toolbar_item_highlights));
    featureItem.setDisplayDirtyDotProvider(
        new FeatureItem.DisplayDirtyDotProvider() {
          @Override
          public boolean shouldDisplayDirtyDot(SessionState state) {
            // Highlights is dirty whenever it is not exactly equal to the default model's
            // highlights.
            return state.adjustModel().getHighlights() != AdjustModel.builder().build().getHighlights();
          }
        });
    featureItem.setItemLongClickedHandler(
        new FeatureItem.ItemLongClickedHandler() {
          @Override
          public @Nullable Optional<SessionStep> onItemLongClicked(
              String featureName, SessionState state, Resources resources) {
            // Resets highlights alone; the other ten adjust values in the current state are
            // preserved through toBuilder.
            float defaultValue = AdjustModel.builder().build().getHighlights();

            if (state.adjustModel().getHighlights() == defaultValue) {
              return Optional.empty();
            }

            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setHighlights(defaultValue);
            newState.setAdjustModel(adjustModelBuilder.build());

            return Optional.of(
                SessionStep.builder()
                    .setState(newState.build())
                    .setLabel(context.getString(R.string.caption_adjust_highlights, AppFeaturesTree.toPercent(defaultValue)))
                    .build());
          }
        });
    slider = FeatureItem.FeatureItemSlider.builder();
    // Highlights spans -1 to 1.
    slider.setMinValue(-1.0f);
    slider.setMaxValue(1.0f);
    slider.setValueUpdater(
        new FeatureItem.FeatureItemSlider.ValueUpdater() {
          @Override
          public String getCaption(SessionState state) {
            return context.getString(R.string.caption_adjust_highlights, AppFeaturesTree.toPercent(state.adjustModel().getHighlights()));
          }

          @Override
          public @Nullable SessionState updateValue(float newValue, SessionState state) {
            // Replaces only highlights; the caller receives the new state and the incoming one is
            // not returned.
            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setHighlights(newValue);
            newState.setAdjustModel(adjustModelBuilder.build());
            return newState.build();
          }
        });
    slider.setValueProvider(state -> state.adjustModel().getHighlights());
    featureItem.setSlider(slider.build());
    FeatureNode adjustHighlightsNode = FeatureNode.create(featureItem.build(), null);

    featureItem = FeatureItem.builder();
    featureItem.setId("adjust_saturation");
    featureItem.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
    featureItem.setToolbarItemStyle(ToolbarItemStyle.ICON);
    featureItem.setIconResId(R.drawable.ic_saturation);
    featureItem.setTitle(context.getString(R.string.toolbar_item_saturation));
    featureItem.setDisplayDirtyDotProvider(
        new FeatureItem.DisplayDirtyDotProvider() {
          @Override
          public boolean shouldDisplayDirtyDot(SessionState state) {
            // Saturation's dot uses the same exact comparison with a newly built default.
            return state.adjustModel().getSaturation() != AdjustModel.builder().build().getSaturation();
          }
        });
    featureItem.setItemLongClickedHandler(
            new FeatureItem.ItemLongClickedHandler() {
              @Override
              public @Nullable Optional<SessionStep> onItemLongClicked(
                      String featureName, SessionState state, Resources resources) {
                // Example: saturation at 0.5 with default d restores saturation d and leaves
                // vibrance and the other fields unchanged; saturation already at d gives
                // Optional.empty.
                float defaultValue = AdjustModel.builder().build().getSaturation();

                if (state.adjustModel().getSaturation() == defaultValue) {
                  return Optional.empty();
                }

                SessionState.Builder newState = state.toBuilder();
                AdjustModel.Builder adjustModelBuilder =
                        state.adjustModel().toBuilder().setSaturation(defaultValue);
                newState.setAdjustModel(adjustModelBuilder.build());

                return Optional.of(
                        SessionStep.builder()
                                .setState(newState.build())
                                .setLabel(context.getString(R.string.caption_adjust_saturation, AppFeaturesTree.toPercent(defaultValue)))
                                .build());
              }
            });
    slider = FeatureItem.FeatureItemSlider.builder();
    // Saturation spans -1 to 1.
    slider.setMinValue(-1.0f);
    slider.setMaxValue(1.0f);
    slider.setValueUpdater(
        new FeatureItem.FeatureItemSlider.ValueUpdater() {
          @Override
          public String getCaption(SessionState state) {
            return context.getString(R.string.caption_adjust_saturation, AppFeaturesTree.toPercent(state.adjustModel().getSaturation()));
          }

          @Override
          public @Nullable SessionState updateValue(float newValue, SessionState state) {
            // Writes newValue into saturation only and returns the rebuilt session.
            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setSaturation(newValue);
            newState.setAdjustModel(adjustModelBuilder.build());
            return newState.build();
          }
        });
    slider.setValueProvider(state -> state.adjustModel().getSaturation());
    featureItem.setSlider(slider.build());
    FeatureNode adjustSaturationNode = FeatureNode.create(featureItem.build(), null);

    featureItem = FeatureItem.builder();
    featureItem.setId("adjust_temperature");
    featureItem.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
    featureItem.setToolbarItemStyle(ToolbarItemStyle.ICON);
    featureItem.setIconResId(R.drawable.ic_temperature);
    featureItem.setTitle(context.getString(R.string.toolbar_item_temperature));
    featureItem.setDisplayDirtyDotProvider(
        new FeatureItem.DisplayDirtyDotProvider() {
          @Override
          public boolean shouldDisplayDirtyDot(SessionState state) {
            // Temperature is compared with the default model's temperature each time the dot is
            // evaluated.
            return state.adjustModel().getTemperature() != AdjustModel.builder().build().getTemperature();
          }
        });
    featureItem.setItemLongClickedHandler(
        new FeatureItem.ItemLongClickedHandler() {
          @Override
          public @Nullable Optional<SessionStep> onItemLongClicked(
              String featureName, SessionState state, Resources resources) {
            // Returns no step when temperature already equals the default, otherwise a step
            // restoring only temperature, labelled with the restored value.
            float defaultValue = AdjustModel.builder().build().getTemperature();

            if (state.adjustModel().getTemperature() == defaultValue) {
              return Optional.empty();
            }

            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setTemperature(defaultValue);
            newState.setAdjustModel(adjustModelBuilder.build());

            return Optional.of(
                SessionStep.builder()
                    .setState(newState.build())
                    .setLabel(context.getString(R.string.caption_adjust_temperature, AppFeaturesTree.toPercent(defaultValue)))
                    .build());
          }
        });
    slider = FeatureItem.FeatureItemSlider.builder();
    // Temperature spans -1 to 1.
    slider.setMinValue(-1.0f);
    slider.setMaxValue(1.0f);
    slider.setValueUpdater(
        new FeatureItem.FeatureItemSlider.ValueUpdater() {
          @Override
          public String getCaption(SessionState state) {
            return context.getString(R.string.caption_adjust_temperature, AppFeaturesTree.toPercent(state.adjustModel().getTemperature()));
          }

          @Override
          public @Nullable SessionState updateValue(float newValue, SessionState state) {
            // Replaces only temperature in the copied model.
            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setTemperature(newValue);
            newState.setAdjustModel(adjustModelBuilder.build());
            return newState.build();
          }
        });
    slider.setValueProvider(state -> state.adjustModel().getTemperature());
    featureItem.setSlider(slider.build());
    FeatureNode adjustTemperatureNode = FeatureNode.create(featureItem.build(), null);

    featureItem = FeatureItem.builder();
    featureItem.setId("adjust_tint");
    featureItem.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
    featureItem.setToolbarItemStyle(ToolbarItemStyle.ICON);
    featureItem.setIconResId(R.drawable.ic_tint);
    featureItem.setTitle(context.getString(R.string.toolbar_item_tint));
    featureItem.setDisplayDirtyDotProvider(
        new FeatureItem.DisplayDirtyDotProvider() {
          @Override
          public boolean shouldDisplayDirtyDot(SessionState state) {
            // Tint's dot follows the same exact-comparison rule as its siblings.
            return state.adjustModel().getTint() != AdjustModel.builder().build().getTint();
          }
        });

    featureItem.setItemLongClickedHandler(
        new FeatureItem.ItemLongClickedHandler() {
          @Override
          public @Nullable Optional<SessionStep> onItemLongClicked(
              String featureName, SessionState state, Resources resources) {
            // Example: tint at -0.2 with default d gives a state holding tint d, with temperature
            // and every other field as they were; tint already at d gives Optional.empty.
            float defaultValue = AdjustModel.builder().build().getTint();

            if (state.adjustModel().getTint() == defaultValue) {
              return Optional.empty();
            }

            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setTint(defaultValue);
            newState.setAdjustModel(adjustModelBuilder.build());

            return Optional.of(
                SessionStep.builder()
                    .setState(newState.build())
                    .setLabel(context.getString(R.string.caption_adjust_tint, AppFeaturesTree.toPercent(defaultValue)))
                    .build());
          }
        });

    slider = FeatureItem.FeatureItemSlider.builder();
    // Tint spans -1 to 1.
    slider.setMinValue(-1.0f);
    slider.setMaxValue(1.0f);
    slider.setValueUpdater(
        new FeatureItem.FeatureItemSlider.ValueUpdater() {
          @Override
          public String getCaption(SessionState state) {
            return context.getString(R.string.caption_adjust_tint, AppFeaturesTree.toPercent(state.adjustModel().getTint()));
          }

          @Override
          public @Nullable SessionState updateValue(float newValue, SessionState state) {
            // Writes newValue into tint only and returns the rebuilt session state.
            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setTint(newValue);
            newState.setAdjustModel(adjustModelBuilder.build());
            return newState.build();
          }
        });
    slider.setValueProvider(state -> state.adjustModel().getTint());
    featureItem.setSlider(slider.build());
    FeatureNode adjustTintNode = FeatureNode.create(featureItem.build(), null);

    featureItem = FeatureItem.builder();
    featureItem.setId("adjust_hue");
    featureItem.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
    featureItem.setToolbarItemStyle(ToolbarItemStyle.ICON);
    featureItem.setIconResId(R.drawable.ic_hue);
    featureItem.setTitle(context.getString(R.string.toolbar_item_hue));
    featureItem.setDisplayDirtyDotProvider(
            new FeatureItem.DisplayDirtyDotProvider() {
              @Override
              public boolean shouldDisplayDirtyDot(SessionState state) {
                // Hue is dirty when it differs in any way from the default model's hue.
                return state.adjustModel().getHue() != AdjustModel.builder().build().getHue();
              }
            });
    featureItem.setItemLongClickedHandler(
        new FeatureItem.ItemLongClickedHandler() {
          @Override
          public @Nullable Optional<SessionStep> onItemLongClicked(
              String featureName, SessionState state, Resources resources) {
            // Resets hue alone, and only when it differs from the default.
            float defaultValue = AdjustModel.builder().build().getHue();

            if (state.adjustModel().getHue() == defaultValue) {
              return Optional.empty();
            }

            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setHue(defaultValue);
            newState.setAdjustModel(adjustModelBuilder.build());

            return Optional.of(
                SessionStep.builder()
                    .setState(newState.build())
                    .setLabel(context.getString(R.string.caption_adjust_hue, AppFeaturesTree.toPercent(defaultValue)))
                    .build());
          }
        });
    slider = FeatureItem.FeatureItemSlider.builder();
    // Hue spans -1 to 1, the same range as every child except light.
    slider.setMinValue(-1.0f);
    slider.setMaxValue(1.0f);
    slider.setValueUpdater(
        new FeatureItem.FeatureItemSlider.ValueUpdater() {
          @Override
          public String getCaption(SessionState state) {
            return context.getString(R.string.caption_adjust_hue, AppFeaturesTree.toPercent(state.adjustModel().getHue()));
          }

          @Override
          public @Nullable SessionState updateValue(float newValue, SessionState state) {
            // Replaces only hue in the copied model and returns the rebuilt session state.
            SessionState.Builder newState = state.toBuilder();
            AdjustModel.Builder adjustModelBuilder =
                state.adjustModel().toBuilder().setHue(newValue);
            newState.setAdjustModel(adjustModelBuilder.build());
            return newState.build();
          }
        });
    slider.setValueProvider(state -> state.adjustModel().getHue());
    featureItem.setSlider(slider.build());
    // Hue is the last node built, so the reused builder variables are not reassigned again after
    // this point.
    FeatureNode adjustHueNode = FeatureNode.create(featureItem.build(), null);

    // The list keeps the order given here, which differs from the order the sections are built in
    // only if these arguments are rearranged; ImmutableList.of rejects null elements, so every
    // node above must have been built before this call.
    return ImmutableList.of(
        adjustLightNode,
        adjustContrastNode,
        adjustVibranceNode,
        adjustShadowsNode,
        adjustVignetteNode,
        adjustExposureNode,
        adjustHighlightsNode,
        adjustSaturationNode,
        adjustTemperatureNode,
        adjustTintNode,
        adjustHueNode);
  }
}

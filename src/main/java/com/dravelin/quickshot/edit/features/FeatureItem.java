/*
 * Items are built through the builder, whose defaults fill every non-null property except id,
 * style and title. Behaviour lives in small single-method interfaces that receive the current
 * SessionState (taps also get the id and Resources) and answer with a flag, a child id, a slider
 * value or a new state, so one item can behave differently as the session changes. Many getters
 * and builder setters only forward to one underlying property, so each name in such a group reads
 * or writes the same value. ActivationPolicy.showsSelection, deselectsOn and requiresRevalidation
 * turn the policy and the current selection into yes-or-no answers.
 */
package com.dravelin.quickshot.edit.features;

import android.content.res.Resources;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.google.auto.value.AutoValue;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.SessionStateChange;
import com.dravelin.quickshot.state_manager.SessionStep;
import com.dravelin.quickshot.toolbar.ToolbarItemStyle;

import java.util.Optional;

/**
 * One toolbar item of the feature tree: what it shows, how a tap selects it and what a tap, a
 * long press or its slider do to the session state.
 *
 * <p>The trees name several setters differently (setIconRes, setLocked, setClickHandler...); each
 * such name is kept on the builder and sets the same property.
 */
@AutoValue
public abstract class FeatureItem {

  /** How a tap on the item moves the toolbar (see ToolbarState.selectChild). */
  public enum ActivationPolicy {
    /**
     * Only the three SELECT_ policies draw the selected item as selected; TAP_TO_ENTER,
     * TAP_TO_EXIT, NONE and NONE_REFRESH_TOOLBAR_STATE never do.
     */
    TAP_TO_ENTER(false),
    SELECT_AND_DESELECT(true),
    SELECT_NO_DESELECT(true),
    SELECT_AND_TAP_TO_ENTER(true),
    TAP_TO_EXIT(false),
    NONE(false),
    /**
     * The one policy for which requiresRevalidation() returns true.
     */
    NONE_REFRESH_TOOLBAR_STATE(false);

    /** Whether the selected item is drawn as selected. */
    public final boolean showsSelection;

    ActivationPolicy(boolean showsSelection) {
      this.showsSelection = showsSelection;
    }
  }

  /**
   * The builder's default answers false for every state, so no dirty dot shows unless a provider
   * is set.
   */
  public interface DisplayDirtyDotProvider {
    boolean shouldDisplayDirtyDot(SessionState state);
  }

  /**
   * The default answers true for every state; setEnabled and setDisabled replace it with a rule
   * that ignores the state.
   */
  public interface IsEnabledProvider {
    boolean isEnabled(SessionState state);
  }

  public interface SelectedChildProvider {
    /** Id of the child to select when the item is entered, or null for none. */
    @Nullable
    String getSelectedChildId(SessionState state);
  }

  /**
   * The default handler returns SessionStateChange.empty() whatever the id, state or resources.
   */
  public interface ItemClickedHandler {
    SessionStateChange onItemClicked(String id, SessionState state, Resources resources);
  }

  public interface ItemLongClickedHandler {
    /** The step to record (new state and its caption), or empty when nothing changes. */
    Optional<SessionStep> onItemLongClicked(String id, SessionState state, Resources resources);
  }

  public interface CanOpenDrawerEditToolbarProvider {
    boolean canOpenDrawer(SessionState state);
  }

  /** Slider of an item: its range, the value it shows and what moving it does. */
  @AutoValue
  public abstract static class FeatureItemSlider {

    /**
     * Derives the shown value from the state passed in, not from a value stored on the slider.
     */
    public interface ValueProvider {
      float getValue(SessionState state);
    }

    public interface ValueUpdater {
      /** Caption shown while the slider moves. */
      @Nullable
      String getCaption(SessionState state);

      /** The state with the new value, or null when nothing changes. */
      @Nullable
      SessionState updateValue(float value, SessionState state);
    }

    /**
     * min() and max() return these same two values.
     */
    public abstract float getMinValue();

    public abstract float getMaxValue();

    @NonNull
    public abstract ValueProvider getValueProvider();

    @NonNull
    public abstract ValueUpdater getValueUpdater();

    public float min() {
      return getMinValue();
    }

    public float max() {
      return getMaxValue();
    }

    /**
     * The slider builder sets no defaults, so all four properties must be set before build(),
     * which otherwise throws IllegalStateException; newBuilder() returns the same builder.
     */
    public static Builder builder() {
      return new AutoValue_FeatureItem_FeatureItemSlider.Builder();
    }

    public static Builder newBuilder() {
      return builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
      public abstract Builder setMinValue(float minValue);

      public abstract Builder setMaxValue(float maxValue);

      public abstract Builder setValueProvider(ValueProvider valueProvider);

      public abstract Builder setValueUpdater(ValueUpdater valueUpdater);

      public abstract FeatureItemSlider build();

      public Builder setMin(float minValue) {
        return setMinValue(minValue);
      }

      public Builder setMax(float maxValue) {
        return setMaxValue(maxValue);
      }

      /**
       * Forwards to setValueProvider, which sets the source of the shown value, not to
       * setValueUpdater.
       */
      public Builder setValueSupplier(ValueProvider valueProvider) {
        return setValueProvider(valueProvider);
      }
    }
  }

  /**
   * Id, style and title have no builder default and must be set before build().
   */
  @NonNull
  public abstract String getId();

  @NonNull
  public abstract ToolbarItemStyle getStyle();

  @NonNull
  public abstract String getTitle();

  /**
   * Null means no drawable icon. The int overloads setIconRes and setIconResId box their argument,
   * so among the setters only setIcon can clear it.
   */
  @DrawableRes
  @Nullable
  public abstract Integer getIcon();

  public abstract boolean isColoredIcon();

  /**
   * Raw resources for Lottie icons; setThumbnailRes writes the first of them, not the thumbnail
   * URI.
   */
  @RawRes
  @Nullable
  public abstract Integer getLottieIcon();

  @RawRes
  @Nullable
  public abstract Integer getLottieSelectedIcon();

  @Nullable
  public abstract Uri getThumbnailUri();

  @DrawableRes
  @Nullable
  public abstract Integer getBadge();

  /**
   * Read as isPro(); written by setProFeature and its six aliases.
   */
  public abstract boolean isProFeature();

  public abstract boolean isWithSeparator();

  public abstract DisplayDirtyDotProvider getDisplayDirtyDotProvider();

  public abstract IsEnabledProvider getIsEnabledProvider();

  public abstract ActivationPolicy getActivationPolicy();

  public abstract SelectedChildProvider getSelectedChildProvider();

  /**
   * Null when the item has no slider; getSlider(), slider() and sliderInfo() all return this same
   * value.
   */
  @Nullable
  public abstract FeatureItemSlider getFeatureItemSlider();

  public abstract ItemClickedHandler getItemClickedHandler();

  public abstract ItemLongClickedHandler getItemLongClickedHandler();

  /**
   * No default; stays null unless setPackInfo is called.
   */
  @Nullable
  public abstract FeatureItemsPackInfo getPackInfo();

  /**
   * Also read as isDrawer() and hasEditMode(), and written by setHasChildren.
   */
  public abstract boolean isOpensDrawer();

  public abstract CanOpenDrawerEditToolbarProvider getCanOpenDrawerEditToolbarProvider();

  @Nullable
  public FeatureItemSlider getSlider() {
    return getFeatureItemSlider();
  }

  @Nullable
  public FeatureItemSlider slider() {
    return getFeatureItemSlider();
  }

  @Nullable
  public FeatureItemSlider sliderInfo() {
    return getFeatureItemSlider();
  }

  public ItemClickedHandler getAction() {
    return getItemClickedHandler();
  }

  public ItemLongClickedHandler longClickHandler() {
    return getItemLongClickedHandler();
  }

  public boolean isPro() {
    return isProFeature();
  }

  public boolean isDrawer() {
    return isOpensDrawer();
  }

  public boolean hasEditMode() {
    return isOpensDrawer();
  }

  public IsEnabledProvider enabledRule() {
    return getIsEnabledProvider();
  }

  public SelectedChildProvider defaultChildProvider() {
    return getSelectedChildProvider();
  }

  public ActivationPolicy selectionBehavior() {
    return getActivationPolicy();
  }

  /** A SELECT_AND_DESELECT item tapped while it is the selected one gets deselected. */
  public boolean deselectsOn(@Nullable FeatureItem selectedItem) {
    // AutoValue equality compares every property, handlers included, and lambdas compare by
    // identity. An item rebuilt with new handler instances is therefore not equal to the selected
    // one, even with the same id; null gives false.
    return equals(selectedItem);
  }

  /** Items whose tap changes the tree under them (remove) make the toolbar state re-navigate. */
  public boolean requiresRevalidation() {
    return getActivationPolicy() == ActivationPolicy.NONE_REFRESH_TOOLBAR_STATE;
  }

  /**
   * Every property except id, style and title starts set: flags false, no dirty dot, enabled, no
   * selected child, taps and long presses that change nothing, drawer may open, policy NONE.
   */
  public static Builder builder() {
    // @Nullable properties with no default here start null. A later setter call replaces any
    // default set here, and build() throws IllegalStateException while id, style or title is
    // unset.
    return new AutoValue_FeatureItem.Builder()
        .setColoredIcon(false)
        .setProFeature(false)
        .setWithSeparator(false)
        .setDisplayDirtyDotProvider(state -> false)
        .setIsEnabledProvider(state -> true)
        .setActivationPolicy(ActivationPolicy.NONE)
        .setSelectedChildProvider(state -> null)
        .setItemClickedHandler((id, state, resources) -> SessionStateChange.empty())
        .setItemLongClickedHandler((id, state, resources) -> Optional.empty())
        .setOpensDrawer(false)
        .setCanOpenDrawerEditToolbarProvider(state -> true);
  }

  public static Builder newBuilder() {
    return builder();
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setId(String id);

    /**
     * Throws IllegalStateException while the id is still unset; getFileName() reads through here.
     */
    public abstract String getId();

    public abstract Builder setStyle(ToolbarItemStyle style);

    public abstract Builder setTitle(String title);

    /**
     * Throws IllegalStateException while the title is unset; getName() reads through here.
     */
    public abstract String getTitle();

    public abstract Builder setIcon(@DrawableRes @Nullable Integer icon);

    public abstract Builder setColoredIcon(boolean coloredIcon);

    public abstract Builder setLottieIcon(@RawRes @Nullable Integer lottieIcon);

    public abstract Builder setLottieSelectedIcon(@RawRes @Nullable Integer lottieSelectedIcon);

    public abstract Builder setThumbnailUri(@Nullable Uri thumbnailUri);

    public abstract Builder setBadge(@DrawableRes @Nullable Integer badge);

    public abstract Builder setProFeature(boolean proFeature);

    public abstract Builder setWithSeparator(boolean withSeparator);

    public abstract Builder setDisplayDirtyDotProvider(DisplayDirtyDotProvider displayDirtyDot);

    public abstract Builder setIsEnabledProvider(IsEnabledProvider isEnabledProvider);

    public abstract Builder setActivationPolicy(ActivationPolicy activationPolicy);

    public abstract Builder setSelectedChildProvider(SelectedChildProvider selectedChildProvider);

    public abstract Builder setFeatureItemSlider(@Nullable FeatureItemSlider featureItemSlider);

    public abstract Builder setItemClickedHandler(ItemClickedHandler itemClickedHandler);

    public abstract Builder setItemLongClickedHandler(ItemLongClickedHandler itemLongClickedHandler);

    public abstract Builder setPackInfo(@Nullable FeatureItemsPackInfo packInfo);

    public abstract Builder setOpensDrawer(boolean opensDrawer);

    public abstract Builder setCanOpenDrawerEditToolbarProvider(
        CanOpenDrawerEditToolbarProvider canOpenDrawerEditToolbarProvider);

    public abstract FeatureItem build();

    // The names the trees use for the same properties.

    public Builder setFileName(String id) {
      // setFileName writes the id itself, so the file name and the id are one value.
      return setId(id);
    }

    public String getFileName() {
      return getId();
    }

    /**
     * setLabel and setName both write the title, so whichever is called later wins.
     */
    public Builder setLabel(String title) {
      return setTitle(title);
    }

    public Builder setName(String title) {
      return setTitle(title);
    }

    public String getName() {
      return getTitle();
    }

    public Builder setToolbarItemStyle(ToolbarItemStyle style) {
      return setStyle(style);
    }

    public Builder setIconResId(@DrawableRes int icon) {
      return setIcon(icon);
    }

    public Builder setIconRes(@DrawableRes int icon) {
      return setIcon(icon);
    }

    public Builder setThumbnail(@Nullable Uri thumbnailUri) {
      return setThumbnailUri(thumbnailUri);
    }

    /**
     * Writes the Lottie icon, not the thumbnail URI, so getThumbnailUri() is unaffected.
     */
    public Builder setThumbnailRes(@RawRes int lottieIcon) {
      return setLottieIcon(lottieIcon);
    }

    public Builder setBadgeRes(@DrawableRes int badge) {
      return setBadge(badge);
    }

    /** The add control of an element is drawn with a coloured icon. */
    public Builder setIsAddAction(boolean coloredIcon) {
      return setColoredIcon(coloredIcon);
    }

    // Each of these receives "the id is in the pro list".

    public Builder setIsPro(boolean pro) {
      return setProFeature(pro);
    }

    public Builder setPro(boolean pro) {
      return setProFeature(pro);
    }

    public Builder setLocked(boolean pro) {
      return setProFeature(pro);
    }

    /**
     * The flag passes through unchanged: setOwned(true), setAvailable(true) and
     * setIsUnlocked(true) mark the item pro just as setLocked(true) does.
     */
    public Builder setOwned(boolean pro) {
      return setProFeature(pro);
    }

    public Builder setAvailable(boolean pro) {
      return setProFeature(pro);
    }

    public Builder setIsUnlocked(boolean pro) {
      return setProFeature(pro);
    }

    public Builder setDirtyDotProvider(DisplayDirtyDotProvider displayDirtyDot) {
      return setDisplayDirtyDotProvider(displayDirtyDot);
    }

    /**
     * Captures a constant, so the rule ignores the state; for example, setDisabled(true) yields a
     * provider that answers false for every state. Whichever of setEnabled, setDisabled or
     * setIsEnabledProvider is called last wins.
     */
    public Builder setEnabled(boolean enabled) {
      return setIsEnabledProvider(state -> enabled);
    }

    public Builder setDisabled(boolean disabled) {
      return setIsEnabledProvider(state -> !disabled);
    }

    public Builder setSlider(@Nullable FeatureItemSlider slider) {
      return setFeatureItemSlider(slider);
    }

    /**
     * All four handler aliases forward unchanged; the last click or long-click handler set
     * replaces the builder's default.
     */
    public Builder setClickedHandler(ItemClickedHandler handler) {
      return setItemClickedHandler(handler);
    }

    public Builder setClickHandler(ItemClickedHandler handler) {
      return setItemClickedHandler(handler);
    }

    public Builder setLongClickedHandler(ItemLongClickedHandler handler) {
      return setItemLongClickedHandler(handler);
    }

    public Builder setLongClickHandler(ItemLongClickedHandler handler) {
      return setItemLongClickedHandler(handler);
    }

    public Builder setHasChildren(boolean opensDrawer) {
      return setOpensDrawer(opensDrawer);
    }

    /**
     * Forwards to the drawer provider, replacing the default that answers true for every state.
     */
    public Builder setCanOpenDrawerProvider(CanOpenDrawerEditToolbarProvider provider) {
      return setCanOpenDrawerEditToolbarProvider(provider);
    }
  }
}

/*
 * Binds a list of ToolbarItem values to RecyclerView rows, choosing one of seven row layouts from
 * each item's style. The layout resource id itself is the view type: getItemViewType maps a style
 * to its layout through the bimap's inverse, onCreateViewHolder inflates that id and maps it back
 * to a style to pick a holder class, and onBindViewHolder passes the position to that holder. Each
 * holder sets the row height, tags its view with itself and, on each bind, attaches the adapter's
 * two shared listeners, which read the tagged holder's current item and forward it to the
 * ToolbarView listeners, if any are set.
 */
package com.dravelin.quickshot.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableBiMap;
import com.dravelin.quickshot.R;

/**
 * An adapter that renders toolbar items. See {@link ToolbarItem}.
 */
public class ToolbarAdapter extends ListAdapter<ToolbarItem, ToolbarAdapter.ToolbarItemViewHolder> {

  /**
   * ItemCallback for the internal Adapter which tells if an item has changed or not.
   */
  private static final DiffUtil.ItemCallback<ToolbarItem> ITEM_CALLBACK =
      new DiffUtil.ItemCallback<ToolbarItem>() {
        // Whole-item equality is used on purpose, so the lint check that flags equals in
        // areContentsTheSame is silenced; a change in any field compared by ToolbarItem.equals
        // triggers a rebind.
        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areContentsTheSame(
            @NonNull ToolbarItem oldItem, @NonNull ToolbarItem newItem) {
          return oldItem.equals(newItem);
        }

        // Identity is the title alone, so two items with equal titles are taken as the same row
        // and only their contents are compared; a renamed item is treated as a removal plus an
        // insertion.
        @Override
        public boolean areItemsTheSame(
            @NonNull ToolbarItem oldItem, @NonNull ToolbarItem newItem) {
          return oldItem.getTitle().equals(newItem.getTitle());
        }
      };

  /**
   * Pairs each row layout with a style in both directions; the layout id doubles as the
   * RecyclerView view type. The builder rejects a repeated key or value, so each style has exactly
   * one layout.
   */
  private static final ImmutableBiMap<Integer, ToolbarItemStyle> layoutStyles;

  static {
    ImmutableBiMap.Builder<Integer, ToolbarItemStyle> builder = ImmutableBiMap.builder();
    builder.put(R.layout.toolbar_item_icon, ToolbarItemStyle.ICON);
    builder.put(R.layout.toolbar_item_number, ToolbarItemStyle.NUMBER);
    builder.put(R.layout.toolbar_item_pack, ToolbarItemStyle.PACK);
    builder.put(R.layout.toolbar_item_seperator, ToolbarItemStyle.SEPARATOR);
    builder.put(R.layout.toolbar_item_thumbnail, ToolbarItemStyle.THUMBNAIL);
    builder.put(R.layout.toolbar_item_title, ToolbarItemStyle.TITLE);
    builder.put(R.layout.toolbar_small_icon, ToolbarItemStyle.SMALL_ICON);
    layoutStyles = builder.build();
    // The typefaces are static and built once when the class loads, so every adapter instance and
    // holder shares the same two objects.
    mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    regularTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
  }

  /**
   * Null until a setter is called; the shared listeners check for null and do nothing until then.
   */
  private ToolbarView.ToolbarItemClickListener clickListener;
  private ToolbarView.ToolbarItemLongClickListener longClickListener;
  private final Context context;
  private static Typeface regularTypeface;
  private static Typeface mediumTypeface;
  private final int itemHeight;
  private View.OnClickListener itemClickListener;
  private View.OnLongClickListener itemLongClickListener;

  /**
   * itemHeight is applied as the height of every inflated row, whatever its style.
   */
  public ToolbarAdapter(Context context, int itemHeight) {
    super(ITEM_CALLBACK);
    this.context = context;
    this.itemHeight = itemHeight;
    // One listener instance is shared by all rows; it finds the row's holder through the view tag
    // set in the holder constructor and reads holder.item at click time, so it always reports the
    // item from the latest bind, not the item the row had when the listener was attached.
    itemClickListener = v -> {
      if (clickListener != null) {
        ToolbarItemViewHolder holder = (ToolbarItemViewHolder) v.getTag();
        clickListener.onItemClick(holder.item);
      }
    };
    itemLongClickListener = v -> {
      if (longClickListener != null) {
        ToolbarItemViewHolder holder = (ToolbarItemViewHolder) v.getTag();
        longClickListener.onItemLongClick(holder.item);
      }
      // The long press is reported as consumed even when no listener is set, so it never falls
      // through to a normal click.
      return true;
    };
  }

  /**
   * Recycled TextViews keep old text, so a null value is written as empty rather than skipped.
   */
  private static void setTextOrEmpty(TextView view, @Nullable String text) {
    if (text != null) {
      view.setText(text);
    } else {
      view.setText("");
    }
  }

  @NonNull
  private ToolbarItemViewHolder createViewHolderForType(int viewType, View view) {
    // viewType comes from getItemViewType, so it is always a key of layoutStyles; each of the
    // seven mapped styles has its own holder here.
    switch (layoutStyles.get(viewType)) {
      case PACK:
        return new PackViewHolder(view);
      case THUMBNAIL:
        return new ThumbnailViewHolder(view);
      case TITLE:
        return new TitleViewHolder(view);
      case ICON:
        return new IconViewHolder(view);
      case SMALL_ICON:
        return new SmallIconViewHolder(view);
      case NUMBER:
        return new NumberViewHolder(view);
      case SEPARATOR:
        return new SeparatorViewHolder(view);
      default:
        throw new IllegalArgumentException("Unsupported type: " + layoutStyles.get(viewType));
    }
  }

  @Override
  public void onBindViewHolder(@NonNull ToolbarItemViewHolder holder, int position) {
    holder.bind(position);
  }

  @NonNull
  @Override
  public ToolbarItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // No conversion is needed because the view type already is the layout resource id.
    int layoutId = viewType;
    // Passing the parent without attaching gives the row layout params generated by the parent,
    // which the holder constructor needs non-null when it sets the height.
    View view = inflater.inflate(layoutId, parent, false);
    return createViewHolderForType(viewType, view);
  }

  public void setClickListener(@NonNull ToolbarView.ToolbarItemClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public void setLongClickListener(
      @NonNull ToolbarView.ToolbarItemLongClickListener longClickListener) {
    this.longClickListener = longClickListener;
  }

  @Override
  public int getItemViewType(int position) {
    ToolbarItem item = getItem(position);
    // Every style an item carries must have a layout in layoutStyles; the bimap's inverse turns
    // the style back into the layout id used as the view type.
    return layoutStyles.inverse().get(item.getStyle());
  }

  /**
   * Inner, not static, so holders can call the adapter's getItem and read its context, height,
   * listeners and typefaces.
   */
  public abstract class ToolbarItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the item from this holder's previous bind, which may belong to another position after
     * recycling; null on the first bind.
     */
    protected @Nullable ToolbarItem previousItem;
    protected ToolbarItem item;

    public ToolbarItemViewHolder(View itemView) {
      super(itemView);
      itemView.getLayoutParams().height = itemHeight;
      // The tag is how the shared listeners get from a clicked view back to its holder.
      itemView.setTag(this);
    }

    public void bind(int position) {
      this.previousItem = this.item;
      this.item = getItem(position);

      // Pro items get neither listener, so tapping or long-pressing them reports nothing; all
      // other items get both.
      itemView.setOnClickListener(item.isPro() ? null : itemClickListener);
      itemView.setOnLongClickListener(!item.isPro() ? itemLongClickListener : null);
    }
  }

  public class IconViewHolder extends ToolbarItemViewHolder {

    private final View iconView;
    private final TextView titleText;
    private final View badgeView;
    private final LottieAnimationView lottieIconView;
    private final View dirtyDotView;

    public IconViewHolder(View itemView) {
      super(itemView);
      iconView = itemView.findViewById(R.id.toolbar_icon_icon_view);
      titleText = itemView.findViewById(R.id.toolbar_icon_item_title_text);
      badgeView = itemView.findViewById(R.id.toolbar_icon_badge);
      lottieIconView = itemView.findViewById(R.id.toolbar_icon_lottie_icon_view);
      dirtyDotView = itemView.findViewById(R.id.toolbar_icon_dirty_dot);
    }

    /**
     * Subclasses call super.bind first so item, previousItem and the listeners are current before
     * the views are filled.
     */
    @Override
    public void bind(int position) {
      super.bind(position);
      ToolbarItem item = getItem(position);
      // Selection wins over the pro flag: a selected pro item uses colorPrimary, an unselected pro
      // item the dimmed gray1_35, and any other item gray1.
      @ColorRes int colorRes;
      if (item.isSelected()) {
        colorRes = R.color.colorPrimary;
      } else {
        if (item.isPro()) {
          colorRes = R.color.gray1_35;
        } else {
          colorRes = R.color.gray1;
        }
      }
      int color = context.getResources().getColor(colorRes, null);
      ColorStateList colorTint = ColorStateList.valueOf(color);
      if (item.getSelectedIconRes() != null) {
        iconView.setBackgroundResource(item.getSelectedIconRes());
        // New items that are not pro keep the drawable's own colors; all others are tinted with
        // the color chosen above.
        iconView.setBackgroundTintList((item.isNew() && !item.isPro()) ? null : colorTint);
      } else {
        iconView.setBackground(null);
      }
      setTextOrEmpty(titleText, item.getSubtitle());
      titleText.setTextColor(color);
      // Locked items get the medium weight, all others regular.
      Typeface typeface = item.isLocked() ? mediumTypeface : regularTypeface;
      titleText.setTypeface(typeface);
      if (item.getIconRes() != null) {
        badgeView.setVisibility(View.VISIBLE);
        badgeView.setBackgroundResource(item.getIconRes());
      } else {
        badgeView.setVisibility(View.GONE);
      }
      if (item.getRawRes() != null) {
        lottieIconView.setVisibility(View.VISIBLE);
        // The animation is reloaded only when the raw resource differs from the last one this
        // holder showed, so a rebind with the same animation does not restart it.
        if (previousItem == null || !item.getRawRes().equals(previousItem.getRawRes())) {
          lottieIconView.setAnimation(item.getRawRes());
        }
        Float progress = item.getProgress();
        // A set progress freezes the animation at that point; without one it plays in a loop that
        // never stops.
        if (progress != null) {
          lottieIconView.cancelAnimation();
          lottieIconView.setProgress(progress);
        } else {
          lottieIconView.playAnimation();
          lottieIconView.setRepeatCount(LottieDrawable.INFINITE);
        }
      } else {
        lottieIconView.setVisibility(View.GONE);
      }
      // The dot follows the item's enabled flag: shown when enabled, removed from layout
      // otherwise.
      dirtyDotView.setVisibility(item.isEnabled() ? View.VISIBLE : View.GONE);
    }
  }

  public class NumberViewHolder extends ToolbarItemViewHolder {

    private final TextView valueText;
    private final TextView titleText;

    public NumberViewHolder(View itemView) {
      super(itemView);
      valueText = itemView.findViewById(R.id.toolbar_number_value_text);
      titleText = itemView.findViewById(R.id.toolbar_number_title_text);
    }

    @Override
    public void bind(int position) {
      super.bind(position);
      ToolbarItem item = getItem(position);
      @ColorRes int colorRes = item.isSelected() ? R.color.colorPrimary : R.color.gray1;
      int color = context.getResources().getColor(colorRes, null);
      // The item's key is shown as the large value, with the subtitle as its label.
      setTextOrEmpty(valueText, item.getKey());
      setTextOrEmpty(titleText, item.getSubtitle());
      valueText.setTextColor(color);
      titleText.setTextColor(color);
    }
  }

  public class TitleViewHolder extends ToolbarItemViewHolder {

    private final TextView titleText;

    public TitleViewHolder(View itemView) {
      super(itemView);
      titleText = itemView.findViewById(R.id.toolbar_item_title_text);
    }

    @Override
    public void bind(int position) {
      super.bind(position);

      ToolbarItem item = getItem(position);
      int colorRes;
      Typeface typeface;
      // Selection changes both color and weight: primary and medium when selected, gray1 and
      // regular otherwise.
      if (item.isSelected()) {
        colorRes = R.color.colorPrimary;
        typeface = mediumTypeface;
      } else {
        colorRes = R.color.gray1;
        typeface = regularTypeface;
      }
      int color = context.getResources().getColor(colorRes, null);
      titleText.setTextColor(color);
      titleText.setTypeface(typeface);
      setTextOrEmpty(titleText, item.getSubtitle());
    }
  }

  public class ThumbnailViewHolder extends ToolbarItemViewHolder {

    private final ImageView thumbnailImage;
    private final View foregroundView;

    public ThumbnailViewHolder(View itemView) {
      super(itemView);
      thumbnailImage = itemView.findViewById(R.id.toolbar_item_thumbnail_image);
      foregroundView = itemView.findViewById(R.id.toolbar_item_thumbnail_image_foreground_selected);
    }

    @Override
    public void bind(int position) {
      super.bind(position);
      ToolbarItem item = getItem(position);
      // The image is reloaded from the URI on each bind; selection is shown by the foreground
      // overlay, not by changing the image.
      Glide.with(thumbnailImage).load(item.getThumbnailUri()).into(thumbnailImage);
      foregroundView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
    }
  }

  public class SmallIconViewHolder extends ToolbarItemViewHolder {
    private final View iconView;
    private final View backgroundView;

    public SmallIconViewHolder(View itemView) {
      super(itemView);
      iconView = itemView.findViewById(R.id.toolbar_item_small_icon_view);
      backgroundView = itemView.findViewById(R.id.toolbar_item_small_icon_view_background);
    }

    @Override
    public void bind(int position) {
      super.bind(position);
      ToolbarItem item = getItem(position);
      iconView.setBackgroundResource(item.getSelectedIconRes());
      // Only the backing color marks selection here; the icon is always the item's selected icon.
      @ColorRes int colorRes = item.isSelected() ? R.color.colorPrimary : R.color.gray2;
      backgroundView.setBackgroundColor(context.getResources().getColor(colorRes, null));
    }
  }

  /**
   * A ViewHolder that binds the pack item.
   */
  public class PackViewHolder extends ToolbarItemViewHolder {

    private final ImageView packImage;
    private final View iconView;
    private final TextView titleText;
    private final TextView selectedTitleText;
    private final View firstItemMask;
    private final View lastItemMask;
    private final View iconMask;
    private final View badgeView;
    private final View secondaryIconView;
    private final ProgressBar progressBar;

    public PackViewHolder(View itemView) {
      super(itemView);
      packImage = itemView.findViewById(R.id.toolbar_pack_image);
      iconView = itemView.findViewById(R.id.toolbar_pack_icon);
      secondaryIconView = itemView.findViewById(R.id.toolbar_drawer_item_thumbnail_secondary_icon);
      progressBar = itemView.findViewById(R.id.toolbar_progress_bar);
      titleText = itemView.findViewById(R.id.toolbar_pack_title_text);
      selectedTitleText = itemView.findViewById(R.id.toolbar_pack_title_text_selected);
      firstItemMask = itemView.findViewById(R.id.toolbar_pack_first_item_mask);
      lastItemMask = itemView.findViewById(R.id.toolbar_pack_last_item_mask);
      iconMask = itemView.findViewById(R.id.toolbar_pack_icon_mask);
      badgeView = itemView.findViewById(R.id.toolbar_pack_item_badge);
    }

    @Override
    public void bind(int position) {
      super.bind(position);
      ToolbarItem item = getItem(position);
      // An in-memory bitmap takes priority over a URI; with neither, the image is cleared so a
      // recycled row does not keep the previous pack's picture.
      if (item.getThumbnail() != null) {
        packImage.setImageBitmap(item.getThumbnail());
      } else if (item.getThumbnailUri() != null) {
        Glide.with(packImage).load(item.getThumbnailUri()).into(packImage);
      } else {
        packImage.setImageBitmap(null);
      }

      TextView currentTitleText;
      // Selected packs swap to a separate title view, darken the icon with a 70% black mask and
      // show the selected icon; unselected packs hide the mask and icon.
      if (item.isSelected()) {
        selectedTitleText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
        currentTitleText = selectedTitleText;
        iconMask.setVisibility(View.VISIBLE);
        iconMask.setBackgroundColor(
            ContextCompat.getColor(context, R.color.black_70));
        currentTitleText.setTypeface(null, Typeface.BOLD);
        if (item.getSelectedIconRes() != null) {
          iconView.setBackgroundResource(item.getSelectedIconRes());
        } else {
          iconView.setBackground(null);
        }
      } else {
        selectedTitleText.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        currentTitleText = titleText;
        iconView.setBackground(null);
        iconMask.setVisibility(View.GONE);
        currentTitleText.setTypeface(null, Typeface.NORMAL);
      }

      // Text goes into whichever title view is visible for the current selection state.
      setTextOrEmpty(currentTitleText, item.getSubtitle());
      if (item.getBackgroundColorRes() != null) {
        @ColorInt int color = context.getResources().getColor(item.getBackgroundColorRes(),
            null);
        currentTitleText.setBackgroundColor(color);
        if (item.isSelected()) {
          // For a selected item the title background is darkened with the same black_70 shade as
          // the icon mask, drawn over the item's color.
          currentTitleText.getBackground()
              .setColorFilter(ContextCompat.getColor(context, R.color.black_70),
                  PorterDuff.Mode.SRC_ATOP);
        }
      } else {
        currentTitleText.setBackground(null);
      }
      // A null pack info counts as neither installed nor downloadable, so both masks are hidden.
      if (item.getPackInfo() != null && item.getPackInfo().isInstalled()) {
        firstItemMask.setVisibility(View.VISIBLE);
      } else {
        // INVISIBLE since this view is constrained to the right of it, and we don't want anything
        // weird to happen when it is gone
        firstItemMask.setVisibility(View.INVISIBLE);
      }
      if (item.getPackInfo() != null && item.getPackInfo().isDownloadable()) {
        lastItemMask.setVisibility(View.VISIBLE);
      } else {
        lastItemMask.setVisibility(View.INVISIBLE);
      }
      // The icon mask is set in several places and the last one wins. For example, a selected item
      // that is loading ends with the gray3_50 mask, not the black_70 one set above; an unselected
      // item that is neither loading nor has a secondary icon keeps the mask hidden.
      if (item.isLoading()) {
        // Show the loading wheel
        progressBar.setVisibility(View.VISIBLE);

        // Show the mask over the thumbnail
        iconMask.setBackgroundColor(
            ContextCompat.getColor(context, R.color.gray3_50));
        iconMask.setVisibility(View.VISIBLE);
      } else {
        progressBar.setVisibility(View.GONE);
      }

      // A secondary icon also shows the gray mask, so the overlay icon stands out over the
      // thumbnail.
      if (item.getSecondaryIconRes() != null) {
        iconMask.setVisibility(View.VISIBLE);
        iconMask.setBackgroundColor(ContextCompat.getColor(context, R.color.gray3_50));
        secondaryIconView.setBackgroundResource(item.getSecondaryIconRes());
        secondaryIconView.setVisibility(View.VISIBLE);
      } else {
        secondaryIconView.setVisibility(View.GONE);
      }

      // The badge uses the item's icon resource and is removed from layout when there is none.
      if (item.getIconRes() != null) {
        badgeView.setVisibility(View.VISIBLE);
        badgeView.setBackgroundResource(item.getIconRes());
      } else {
        badgeView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Separators display nothing and are never clickable.
   */
  public class SeparatorViewHolder extends ToolbarAdapter.ToolbarItemViewHolder {

    public SeparatorViewHolder(View itemView) {
      super(itemView);
    }

    /**
     * The base bind sets both listeners again on every bind from the item's pro flag, so they are
     * cleared after it.
     */
    @Override
    public void bind(int position) {
      super.bind(position);
      itemView.setOnClickListener(null);
      itemView.setOnLongClickListener(null);
      // Setting a click listener, even a null one, can leave a view marked clickable, so both
      // clickable flags are cleared explicitly to stop press feedback.
      itemView.setClickable(false);
      itemView.setLongClickable(false);
    }
  }
}

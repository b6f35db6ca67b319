/*
 * Draws a horizontally centred row of identical marks, each a plain child View whose background is
 * the icon. backMarksCount is the wanted number of marks: updateBackMarks adds or removes children
 * at the end to match it, then layoutBackMarks places every child by hand. Marks that were already
 * placed slide to their new position, and new ones fade in. Changes made before the view has a
 * height wait until onLayout, which repeats the count check and re-places marks after size
 * changes.
 */
package com.dravelin.quickshot.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravelin.quickshot.R;

/**
 * {@code ToolbarNavigationBackView} shows a centered row of back-mark icons.
 * The marks are animated when their count or the layout changes.
 */
public class ToolbarNavigationBackView extends FrameLayout {
    public int spaceBetweenIcons;
    public int iconSize;
    public int backMarksCount = 0;
    @Nullable
    public Drawable icon;

    public ToolbarNavigationBackView(@NonNull Context context, @Nullable AttributeSet
            attributesSet) {
        super(context, attributesSet);
        initAttributes(attributesSet, context);
    }

    public ToolbarNavigationBackView(@NonNull Context context, @Nullable AttributeSet
            attributesSet, int defStyleAttr) {
        super(context, attributesSet, defStyleAttr);
        initAttributes(attributesSet, context);
    }

    /**
     * Shared animation setup for sliding and fading marks: accelerating, with its duration taken
     * from an integer resource.
     */
    public static ViewPropertyAnimator switchingAnimator(final View view) {
        return view.animate()
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(view.getResources().getInteger(R.integer.switching_toolbar_animation_duration));
    }

    public final void addBackMarks(final int required) {
        for (int i = 0; i < required; i++) {
            // Children added without layout params get FrameLayout's default match-parent params,
            // whose negative height makes layoutBackMarks treat them as new.
            addView(new View(getContext()));
        }
    }

    public final void initAttributes(final @Nullable AttributeSet attributeSet, final @NonNull Context context) {
        readAttributes(attributeSet, context);
    }

    public final void readAttributes(final @Nullable AttributeSet attributeSet,
                                final @NonNull Context context) {
        if (attributeSet == null) {
            return;
        }
        // Reads by styleable index: 0 is the count, 1 the icon, 2 the icon size (70px default) and
        // 3 the spacing (12px default).
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.ToolbarNavigationBackView, 0, 0);
        backMarksCount = (typedArray.getInt(0, 0));
        iconSize = (typedArray.getDimensionPixelSize(2, 70));
        spaceBetweenIcons = (typedArray.getDimensionPixelOffset(3, 12));
        icon = (typedArray.getDrawable(1));

        typedArray.recycle();
    }

    /**
     * Removes marks from the end of the row. Zero or a negative count does nothing, and removing
     * as many as exist or more clears every child.
     */
    public final void removeBackMarks(final int backMarks) {
        int finalSize = getChildCount() - backMarks;
        if (finalSize >= getChildCount()) {
            return;
        } else if (finalSize <= 0) {
            removeAllViews();
        } else {
            removeViews(finalSize, backMarks);
        }
    }

    public final void updateBackMarks() {
        // Skipped until the view has a height; onLayout calls this again once it has been
        // measured.
        if (getHeight() <= 0) {
            return;
        }
        int numberOfExtraIcons = backMarksCount - getChildCount();
        if (numberOfExtraIcons == 0) {
            return;
        }
        if (numberOfExtraIcons < 0) {
            removeBackMarks(Math.abs(numberOfExtraIcons));
        } else {
            addBackMarks(numberOfExtraIcons);
        }
        layoutBackMarks();
    }

    public final void layoutBackMarks() {
        int vertical = (getHeight() - this.iconSize) / 2;
        // Spacing is the step between the left edges of adjacent marks, so the row width is
        // iconSize plus (count - 1) steps. For example, a width of 300, iconSize 70, spacing 12
        // and 3 marks give (300 - 94) / 2 = 103, so the marks start at 103, 115 and 127.
        int horizontal = (getWidth() - (iconSize + ((backMarksCount - 1) * spaceBetweenIcons))) / 2;
        // One params instance is shared by every child.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconSize, iconSize);

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.setBackground(this.icon);
            int pos = horizontal + spaceBetweenIcons * i;
            // A positive height means an earlier pass already sized this child, so it animates to
            // its new x; otherwise it jumps into place and, when there is more than one mark,
            // fades in.
            if (v.getLayoutParams() != null && v.getLayoutParams().height > 0) {
                switchingAnimator(v).x(pos);
            } else {
                v.setX(pos);
                if (backMarksCount > 1) {
                    v.setAlpha(0.0f);
                    switchingAnimator(v).alpha(1.0f);
                }
            }
            v.setLayoutParams(params);
            v.setY(vertical);
        }
    }

    public int getBackMarksCount() {
        return backMarksCount;
    }

    @Nullable
    public Drawable getIcon() {
        return this.icon;
    }

    public int getIconSize() {
        return this.iconSize;
    }

    public int getSpaceBetweenIcons() {
        return this.spaceBetweenIcons;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A size change with the count already matched only needs the marks re-placed; a mismatch
        // is handled by updateBackMarks, which lays out on its own.
        if (changed && getHeight() > 0 && backMarksCount == getChildCount()) {
            layoutBackMarks();
        }
        updateBackMarks();
    }

    /**
     * Sets number of marks(icons)
     * @param backMarksCount number of marks(icons)
     */
    public void setBackMarksCount(int backMarksCount) {
        // Takes effect only once the view has a height; before that, onLayout applies it.
        this.backMarksCount = backMarksCount;
        updateBackMarks();
    }

    /**
     * Sets the icon of all marks.
     * @param icon icon to replace with current one.
     */
    public void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
        // Re-places the marks right away without checking the height; a later size change is
        // corrected by onLayout.
        layoutBackMarks();
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
        // Existing marks animate to positions recomputed for the new size, and every mark gets the
        // new square params.
        layoutBackMarks();
    }

    /**
     * Sets amount of space between icons.
     * @param spaceBetweenIcons amount of pixels.
     */
    public void setSpaceBetweenIcons(int spaceBetweenIcons) {
        this.spaceBetweenIcons = spaceBetweenIcons;
        // Positions are recomputed at once, so marks already placed slide to the new spacing.
        layoutBackMarks();
    }
}

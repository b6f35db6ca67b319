/*
 * Custom drawer row. The constructor inflates the row layout into this LinearLayout and reads
 * icon, text, text color and tint from XML attributes. onFinishInflate then finds the text and
 * icon children and applies the stored values. The setters update fields and reapply them once the
 * children exist. Text color falls back to the tint and then to gray1; the icon's tint is cleared
 * when no tint is set.
 */
package com.dravelin.quickshot.imports.menu_drawer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.dravelin.quickshot.R;

/***
 * The configurable view that serves as a row inside the Navigation menu, which is directly
 * integrated with @navigation_drawer_row layout.
 */
public class NavigationDrawerRowView extends LinearLayout {
    public View iconView;
    public TextView textView;
    public @DrawableRes int icon;
    public String text;
    /**
     * Both colors are null when not given; callers that need a concrete color get gray1 in their
     * place.
     */
    public @ColorInt @Nullable Integer tint;
    public @ColorInt @Nullable Integer textColor;

    public NavigationDrawerRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        readAttributes(context, attrs);
        setClickable(true);
        setOrientation(HORIZONTAL);
    }

    /**
     * Resolution order: explicit text color, then tint, then the gray1 resource color.
     */
    private int getTextColor() {
        if (textColor != null) {
            return textColor;
        } else if (tint != null) {
            return tint;
        } else {
            return  getResources().getColor(R.color.gray1, null);
        }
    }

    public final LayoutInflater getInflater(Context context) {
        return (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void inflateLayout(Context context) {
        LayoutInflater inflater = getInflater(context);
        // The inflated children are attached directly to this view as root, which is what lets
        // onFinishInflate find them by id.
        inflater.inflate(R.layout.navigation_drawer_row, this);
    }

    public final void readAttributes(Context context, @Nullable AttributeSet attrs) {
        // Without attributes every field keeps its default: icon 0, text null, tint and text color
        // null.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray =
                context
                        .getTheme()
                        .obtainStyledAttributes(
                                attrs,
                                R.styleable.NavigationDrawerRowView,
                                0, 0);

        try {
            // Index 1 is the text, 0 the icon, 2 the text color and 3 the tint; these plain
            // positions must follow the attribute order in R.styleable.NavigationDrawerRowView.
            text = typedArray.getString(1);
            icon = typedArray.getResourceId(0, 0);

            // hasValue keeps an unset tint as null, which differs from a tint set to any color.
            if (typedArray.hasValue(3)) {
                tint = typedArray.getColor(3,
                                           getResources().getColor(R.color.gray1,
                                                                   null)
                                                   );
            } else {
                tint = null;
            }

            if (typedArray.hasValue(2)) {
                textColor = typedArray.getColor(2,
                                                getResources().getColor(R.color.gray1,
                                                                        null));
            } else {
                // With no text color attribute the text follows the XML tint, which may itself be
                // null.
                textColor = tint;
            }
        } finally {
            // finally ensures the TypedArray is recycled even when a read throws.
            typedArray.recycle();
        }
    }

    public final void applyTint() {
        if (textView != null) {
            textView.setTextColor(getTextColor());
        }

        if (iconView != null) {
            // A null tint list removes any earlier tint from the icon background.
            iconView.setBackgroundTintList(tint != null ? ColorStateList.valueOf(tint) : null);
        }
    }

    public final void applyIcon() {
        // Icon 0 means none was set, and the current background is left as it is.
        if (icon != 0 && iconView != null) {
            Drawable drawable = getResources().getDrawable(icon, null);
            iconView.setBackground(drawable);
        }
    }

    public int getIcon() {
        return icon;
    }

    @Nullable
    public String getText() {
        return text;
    }

    public int getTint() {
        // Unlike the field, this never returns null; gray1 is used when no tint is set.
        return tint != null ? tint : getResources().getColor(R.color.gray1, null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The children only exist once inflation finishes, so the values read in the constructor
        // are pushed to them here; setters called earlier only store their fields.
        textView = findViewById(R.id.navigation_drawer_row_text);
        iconView = findViewById(R.id.navigation_drawer_row_icon);
        textView.setText(text);
        applyIcon();
        applyTint();
    }

    /**
     * @param icon Resource to be displayed on the left side of the row
     */
    public void setIcon(@DrawableRes int icon) {
        this.icon = icon;
        applyIcon();
    }

    /**
     * @param text String to be displayed as the row's main content
     */
    public void setText(String text) {
        this.text = text;
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * @param tint Color to be applied to the icon
     */
    public void setTint(@ColorInt int tint) {
        // The text picks up the new tint only while textColor is null; a text color from XML,
        // including one copied from the XML tint, takes precedence.
        this.tint = tint;
        applyTint();
    }
}

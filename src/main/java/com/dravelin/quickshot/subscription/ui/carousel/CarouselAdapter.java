/*
 * RecyclerView adapter that gives the look of an endless carousel. It reports Integer.MAX_VALUE
 * items and maps each adapter position onto the real list with a modulo, so the same few
 * CarouselItems are bound again and again while the user swipes. Each row is inflated from the
 * layout resource passed in, and the ViewHolder's two views show the item's title string and image
 * drawable.
 */
package com.dravelin.quickshot.subscription.ui.carousel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.ImmutableList;
import com.dravelin.quickshot.R;

public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder> {

    @LayoutRes public final int layoutRes;
    @SuppressWarnings("NotNullFieldNotInitialized")
    public ImmutableList<CarouselItem> items;

    public CarouselAdapter(ImmutableList<CarouselItem> items, @LayoutRes int layoutRes) {
        this.items = items;
        this.layoutRes = layoutRes;
    }

    /**
     * Example with 5 items: position 7 maps to 2 and position 10 maps to 0. An empty list would
     * make the modulo divide by zero, so items must not be empty.
     */
    public int wrapPosition(int position) {
        return position % getRealItemCount();
    }

    public final int getRealItemCount() {
        return items.size();
    }

    @SuppressWarnings("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(CarouselViewHolder holder, int position) {
        int pos = wrapPosition(position);
        CarouselItem item = items.get(pos);
        CarouselViewHolder.getTitleView(holder).setText(item.getTitleResId());
        CarouselViewHolder.getImageView(holder).setImageResource(item.getImageResId());
    }

    @NonNull
    @Override
    public CarouselViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the view itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View view = inflater.inflate(layoutRes, parent, false);
        return new CarouselViewHolder(view);
    }

    // set to max to allow endless swiping to left and right
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public static class CarouselViewHolder extends RecyclerView.ViewHolder {
        @SuppressWarnings("NotNullFieldNotInitialized")
        public final ImageView imageView;

        public TextView titleView;

        public CarouselViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(false);
            // Both ids must exist in the inflated layout. Otherwise findViewById returns null and
            // binding fails later.
            titleView = itemView.findViewById(R.id.carousel_item_text_view);
            imageView = itemView.findViewById(R.id.carousel_item_image_view);
        }

        public static TextView getTitleView(CarouselViewHolder holder) {
            return holder.titleView;
        }

        public static ImageView getImageView(CarouselViewHolder holder) {
            return holder.imageView;
        }
    }
}

/*
 * Runs the subscription purchase screen. onCreate obtains a fragment-scoped view model, reads the
 * optional isDialog argument, records when the screen was shown and builds a progress dialog
 * controller. onViewCreated asks the view model for a purchase and wires the restore, close,
 * legal-link and continue buttons. It then applies dialog styling when needed, fills the infinite
 * carousel and starts observing the view model. Offer state rebinds the offer rows and enables or
 * disables the continue button. A requested purchase flow starts the purchase, and the busy flag
 * shows or hides the progress dialog.
 */
package com.dravelin.quickshot.subscription;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.ImmutableList;
import com.dravelin.common.ui.ProgressController;
import com.dravelin.common.utils.android.OnSingleClickListener;
import com.dravelin.common.utils.android.lifecycle.SelfDisposableEventObserver;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.analytics.ScreenAnalyticsObserver;
import com.dravelin.quickshot.settings.FileDisplayFragment;
import com.dravelin.quickshot.subscription.ui.carousel.CarouselAdapter;
import com.dravelin.quickshot.subscription.ui.carousel.CarouselItem;
import com.dravelin.quickshot.subscription.ui.carousel.CarouselItemsRepository;
import com.dravelin.quickshot.subscription.ui.carousel.HorizontalDividerItemDecoration;
import com.dravelin.quickshot.subscription.ui.carousel.InfiniteScrollLayoutManager;
import com.dravelin.quickshot.subscription.ui.carousel.InfiniteScrollListener;
import com.dravelin.quickshot.utils.Preferences;
import com.dravelin.quickshot.utils.ProgressDialog;
import com.dravelin.quickshot.utils.ProgressDialogPresenter;

import dagger.android.support.DaggerFragment;

import java.util.List;

import javax.inject.Inject;

public class SubscriptionFragment extends DaggerFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.subscription_fragment, container, false);
    }

    /**
     * Created in onCreate with this fragment as owner. Every click handler and observer below
     * calls into it.
     */
    public SubscriptionViewModel viewModel;

    @Inject
    public ViewModelProvider.Factory viewModelFactory;

    @Inject
    public AnalyticsEventManager analyticsEventManager;

    /**
     * Assigned in onViewCreated. Its children are the offer rows, matched to offer models by index
     * in bindOffers.
     */
    public LinearLayout offersContainer;
    /**
     * Assigned in setupContinueButton. The offer-state observer enables or disables it, so it must
     * be set before observeViewModel runs.
     */
    public Button continueButton;
    /**
     * When true, onViewCreated restyles the layout through styleDialogLayout.
     */
    public boolean isDialog = false;
    public ProgressController progressController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // analyticsEventManager is read here, so member injection must already have happened;
        // DaggerFragment performs it in onAttach, before onCreate.
        ScreenAnalyticsObserver.observe(this, analyticsEventManager, "subscription");

        viewModel = new ViewModelProvider(this, viewModelFactory).get(SubscriptionViewModel.class);
        // If getArguments() returns null, isDialog keeps its false default, and so does a missing "isDialog"
        // key.
        if (getArguments() != null) {
            isDialog = getArguments().getBoolean("isDialog");
        }
        // Runs on every onCreate, so a fragment recreated after a configuration change records the
        // time again.
        Preferences.SubscriptionScreen.recordLastTimeShown(getActivity().getApplication());
        // Built before any view exists. createProgressDialog only needs the activity, which
        // requireActivity returns once the fragment is attached.
        progressController = createProgressController();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each view creation, using the reason that
        // SubscriptionFragmentUtilsKt.getSubscriptionReason returns for this fragment.
        viewModel.requestSubscriptionPurchase(SubscriptionFragmentUtilsKt.getSubscriptionReason(this));
        offersContainer = view.findViewById(R.id.subscription_offers_rv_content);
        setupLegalLinks(view);
        view.findViewById(R.id.subscription_restore_purchase)
                .setOnClickListener(OnSingleClickListener.create(v -> viewModel.restorePurchases()));
        view.findViewById(R.id.subscription_close_btn)
                .setOnClickListener(OnSingleClickListener.create(v -> getActivity().onBackPressed()));
        // styleDialogLayout looks views up through requireView(), which already returns this view
        // during onViewCreated.
        if (isDialog) {
            styleDialogLayout();
        }
        setupCarousel(view);
        // Must come before observeViewModel, because the offer-state observer dereferences
        // continueButton.
        setupContinueButton(view);
        observeViewModel();
    }

    @Override
    public void onDestroy() {
        // Runs on every destroy, whatever the cause, and always reports the reason
        // "dismissed_by_user".
        viewModel.acknowledgePurchase("dismissed_by_user");
        super.onDestroy();
    }

    public final ProgressController createProgressController() {
        // The controller drives the dialog built below through ProgressDialogPresenter.
        return new ProgressController(new ProgressDialogPresenter(this, createProgressDialog()));
    }

    public final ProgressDialog createProgressDialog() {
        final android.app.ProgressDialog dialog =
                new android.app.ProgressDialog(requireActivity(), android.app.ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle(getString(R.string.subscription_progress_dialog_title));
        dialog.setMessage(getString(R.string.subscription_progress_dialog_message));
        // Touching outside does not dismiss the dialog, but back still cancels it because it stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // Cancelling the dialog leaves the screen, but only while the fragment is at least started
        dialog.setOnCancelListener((d) -> {
            // Skips the back press once the fragment has dropped below STARTED, for example after
            // it has been stopped.
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                return;
            requireActivity().onBackPressed();
        });
        // Adapts the platform dialog to the app's ProgressDialog interface; each method forwards
        // to the same dialog instance.
        return new ProgressDialog() {
            @Override
            public void show() {
                dialog.show();
            }

            @Override
            public boolean isShowing() {
                return dialog.isShowing();
            }

            @Override
            public void dismiss() {
                dialog.dismiss();
            }
        };
    }

    public final void showFileDisplay(FileDisplayFragment.FileType fileType) {
        // The file type travels as navigation arguments built by its own toBundle().
        Bundle bundle = fileType.toBundle();
        NavHostFragment.findNavController(this).navigate(R.id.action_show_file_display_fragment, bundle);
    }

    public final void hideProgress() {
        // Counterpart of showProgress; the isBusy observer calls it when the view model reports
        // not busy.
        progressController.showThen();
    }

    public final void setupCarousel(View rootView) {
        RecyclerView horizontalRecyclerView = rootView.findViewById(R.id.carousel_rv);
        // Keeps no off-screen views in the cache, so every item returning to the screen is rebound
        // through the adapter.
        horizontalRecyclerView.setItemViewCacheSize(0);
        // Tells RecyclerView that adapter content changes never alter its own size, which avoids a
        // relayout of the parent.
        horizontalRecyclerView.setHasFixedSize(true);

        InfiniteScrollLayoutManager layoutManager =
                new InfiniteScrollLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        horizontalRecyclerView.setLayoutManager(layoutManager);

        ImmutableList<CarouselItem> items = CarouselItemsRepository.createItems();
        CarouselAdapter adapter = new CarouselAdapter(items, R.layout.subscription_carousel_item);
        horizontalRecyclerView.setAdapter(adapter);

        // getDimension returns pixels as a float, and the cast truncates, so 12.7 px becomes 12.
        int spaceBetweenItems = (int) getResources().getDimension(R.dimen.subscription_carousel_space_between_items);
        // Passes the last adapter index, for example 4 for 5 items.
        horizontalRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration(spaceBetweenItems, adapter.getItemCount() - 1));

        // Start in the middle so the carousel can scroll in both directions
        int startingPoints = horizontalRecyclerView.getAdapter().getItemCount() / 2;
        horizontalRecyclerView.scrollToPosition(startingPoints);
        // The listener receives the same layout manager the RecyclerView uses.
        horizontalRecyclerView.addOnScrollListener(new InfiniteScrollListener(layoutManager));
    }

    public final void setupLegalLinks(@NonNull View view) {
        view.findViewById(R.id.subscription_terms_of_use).setOnClickListener(OnSingleClickListener.create(
                o -> showFileDisplay(FileDisplayFragment.FileType.TERMS)));
        view.findViewById(R.id.subscription_privacy_policy).setOnClickListener(OnSingleClickListener.create(
                o -> showFileDisplay(FileDisplayFragment.FileType.POLICY)));
    }

    /**
     * The listener reads isSelected at click time, and bindOfferItem sets that flag, so a first
     * tap selects the offer and a second tap on the same row continues to the purchase.
     */
    public void bindOfferView(@NonNull View offerView, OfferUiModel offer) {
        // Tapping the already selected offer continues to the purchase
        offerView.setOnClickListener(OnSingleClickListener.create(v -> {
            if (offerView.isSelected()) {
                viewModel.continuePurchaseWithCredentials();
            } else {
                viewModel.selectOffer(offer.getId());
            }
        }));
        offerView.setVisibility(View.VISIBLE);
    }

    public final void observeViewModel() {
        // distinctUntilChanged forwards a value only when it differs from the previous one by
        // equals, so identical states do not rebind the rows.
        Transformations.distinctUntilChanged(viewModel.getOfferUiState()).observe(getViewLifecycleOwner(), offerResource -> {
            switch (offerResource.getState()) {
                case LOADED:
                    // requireData is used only in the LOADED case, where the resource carries
                    // data.
                    bindOffers(offerResource.requireData().getOfferUiModels(),
                            offerResource.requireData().findSelectedOfferUiModel());
                    continueButton.setEnabled(true);
                    break;
                case LOADING:
                    continueButton.setEnabled(false);
                    break;
                // There is no default branch, so any other state leaves the button as it is.
                case ERROR:
                    continueButton.setEnabled(false);
                    break;
            }
        });

        Transformations.distinctUntilChanged(viewModel.getPurchaseFlowState()).observe(getViewLifecycleOwner(), state -> {
            if (state instanceof PurchaseFlowState.PURCHASE_FLOW_REQUESTED) {
                // The purchase is started with the host activity each time a distinct
                // PURCHASE_FLOW_REQUESTED state arrives.
                viewModel.startPurchase(requireActivity());
            }
        });

        viewModel.getUiActions().observe(getViewLifecycleOwner(),
                new SelfDisposableEventObserver<>(uiActionable -> uiActionable.perform(this)));

        Transformations.distinctUntilChanged(viewModel.isBusy()).observe(getViewLifecycleOwner(), isBusy -> {
            if (isBusy) {
                showProgress();
            } else {
                hideProgress();
            }
        });
    }

    public void bindOfferItem(@NonNull View offerItemView, OfferUiModel offerUiModel,
                              String selectedOfferId) {
        // selectedOfferId must not be null, because equals is called on it.
        boolean isCurrentItemSelected = selectedOfferId.equals(offerUiModel.getId());
        String primaryText = offerUiModel.getPrimaryText();
        String secondaryText = offerUiModel.getSecondaryText();

        if (isCurrentItemSelected) {
            offerItemView.setBackgroundResource(R.drawable.subscription_radio_btn_checked_background);
        } else {
            offerItemView.setBackgroundResource(R.drawable.subscription_radio_btn_unchecked_background);
        }

        int normalTextColor = ContextCompat.getColor(requireContext(),
                R.color.subscription_radio_btn_text);
        int highlightedTextColor = ContextCompat.getColor(requireContext(),
                R.color.subscription_radio_btn_checked_text);
        int textColor = isCurrentItemSelected ? highlightedTextColor : normalTextColor;

        RadioButton radioButton = offerItemView.findViewById(R.id.subscription_item_offer_radio_button);
        TextView primaryTextView = offerItemView.findViewById(R.id.subscription_item_offer_primary_text);
        TextView secondaryTextView = offerItemView.findViewById(R.id.subscription_item_offer_secondary_text);

        offerItemView.setSelected(isCurrentItemSelected);
        radioButton.setChecked(isCurrentItemSelected);
        primaryTextView.setText(primaryText);
        primaryTextView.setTextColor(textColor);
        secondaryTextView.setTextColor(textColor);
        // The secondary text shows only on the selected row and only when it is non-empty. A
        // selected row with text "" gets GONE, and an unselected row with text is also GONE.
        boolean isTextVisible = isCurrentItemSelected && !TextUtils.isEmpty(secondaryText);
        secondaryTextView.setVisibility(isTextVisible ? View.VISIBLE : View.GONE);
        secondaryTextView.setText(secondaryText);
        if (offerUiModel.getDisplayMostPopularTag()) {
            offerItemView.findViewById(R.id.subscription_item_value_tag_label)
                    .setVisibility(View.VISIBLE);
            ((TextView) offerItemView.findViewById(R.id.subscription_item_value_tag_label))
                    .setText(offerUiModel.getMostPopularTagText());
        } else {
            // INVISIBLE rather than GONE keeps the tag's space, so rows with and without the tag
            // keep the same layout.
            offerItemView.findViewById(R.id.subscription_item_value_tag_label)
                    .setVisibility(View.INVISIBLE);
        }
    }

    public final void styleDialogLayout() {
        // A color value of 0 is fully transparent, so the terms area shows whatever lies behind
        // it.
        requireView().findViewById(R.id.subscription_terms_part_background).setBackgroundColor(0);
        requireView().findViewById(R.id.subscription_main_part_background)
                .setBackgroundResource(R.drawable.subscription_main_part_background);
        // Clips the header image to its outline, so it follows the shape of its background.
        requireView().findViewById(R.id.subscription_image_header).setClipToOutline(true);
        ((Button) requireView().findViewById(R.id.subscription_terms_of_use)).setTextColor(Color.WHITE);
        ((Button) requireView().findViewById(R.id.subscription_privacy_policy)).setTextColor(Color.WHITE);
        ((Button) requireView().findViewById(R.id.subscription_restore_purchase)).setTextColor(Color.WHITE);
    }

    public final void setupContinueButton(View rootView) {
        continueButton = rootView.findViewById(R.id.subscription_continue_btn);
        continueButton.setOnClickListener(OnSingleClickListener.create(
                o -> viewModel.continuePurchaseWithCredentials()));
    }

    public final void showProgress() {
        progressController.scheduleShow(0, 500);
    }

    /**
     * Rows are paired with models by index up to the container's child count. allOfferUiModels
     * must therefore hold at least that many entries, and any extra models are not shown.
     * selectedOfferUiModel must not be null.
     */
    public final void bindOffers(List<OfferUiModel> allOfferUiModels, OfferUiModel selectedOfferUiModel) {
        // An empty list returns early and leaves the rows exactly as they were bound last time.
        if (allOfferUiModels.isEmpty()) {
            return;
        }

        for (int i = 0; i < offersContainer.getChildCount(); ++i) {
            OfferUiModel offerUiModel = allOfferUiModels.get(i);
            View offerView = offersContainer.getChildAt(i);
            bindOfferView(offerView, offerUiModel);
            bindOfferItem(offerView, offerUiModel, selectedOfferUiModel.getId());
        }
    }
}

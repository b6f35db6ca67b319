/*
 * Turns toolbar item clicks into edit-state changes, downloading an item's remote assets first
 * when needed. onToolbarItemClick finds the clicked node under the active toolbar node. It then
 * either applies the node now through applyNode or starts a download, whose success applies the
 * node later and whose failure posts an error. While a download runs, the item's title is held as
 * the UI's selection in progress, which blocks repeat clicks on it. A subscription started in the
 * constructor cancels the download and clears that id whenever the session or toolbar state
 * changes, and dispose stops both.
 */
package com.dravelin.quickshot.state_manager.actions;

import android.content.res.Resources;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dravelin.common.utils.android.lifecycle.SelfDisposableEvent;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.edit.features.FeatureNode;
import com.dravelin.quickshot.remote_assets.RODManager;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state.ToolbarState;
import com.dravelin.quickshot.state.UiState;
import com.dravelin.quickshot.state_manager.EditStateChange;
import com.dravelin.quickshot.state_manager.EditStateManager;
import com.dravelin.quickshot.state_manager.SessionStateChange;
import com.dravelin.quickshot.toolbar.ToolbarItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * In charge of applying the click action of a ToolbarItem. In case the item has missing assets this
 * handler fetches the missing assets before applying the item.
 */
public class ToolbarClickHandler
{
	public final Resources resources;
	public final MutableLiveData<SelfDisposableEvent<String>> errorEvents = new MutableLiveData<>();
	public Disposable stateSubscription;
	public AnalyticsEventManager analytics;
	public RODManager rodManager;
	public EditStateManager stateManager;

	/**
	 * Holds a reference to the disposable of an asset download. Acts as a marker indicating that a
	 * download is in progress.
	 */
	@Nullable
	public Disposable clickDisposable;

	public ToolbarClickHandler(Resources resources,
							   AnalyticsEventManager analytics,
							   RODManager rodManager,
							   EditStateManager stateManager)
	{
		this.resources = resources;
		this.analytics = analytics;
		this.rodManager = rodManager;
		this.stateManager = stateManager;

		// The subscription uses stateManager, which is assigned just above, so this call must stay
		// after the field assignments.
		subscribeToStateChanges();
	}

	public final void cancelPendingDownload()
	{
		if (clickDisposable != null)
		{
			clickDisposable.dispose();
			clickDisposable = null;
		}
	}

	public void dispose()
	{
		cancelPendingDownload();
		// stateSubscription is assigned in the constructor, so it is non-null here, and disposing
		// an RxJava disposable a second time has no further effect.
		stateSubscription.dispose();
	}

	public LiveData<SelfDisposableEvent<String>> getErrors()
	{
		return errorEvents;
	}

	public void onToolbarItemClick(ToolbarItem item)
	{
		stateManager.applyChange(state ->
		{
			// The item's title is used as the node id when searching under the active node.
			FeatureNode node = state.uiState().toolbarState().activeNode().findById(item.getTitle());

			// No change is made when the title is not found under the active node or is already
			// the selection in progress, so a second click during a download starts no duplicate.
			if (node == null || item.getTitle().equals(state.uiState().selectionInProgressId()))
			{
				return EditStateChange.empty();
			}

			if (rodManager.isDownloadNeeded(item.getTitle()))
			{
				return downloadAndApply(item, state, node);
			}

			return applyNode(stateManager, state, node);
		});
	}

	/**
	 * Apply the feature associated with the item. It also handles the actions and state transition
	 * between the parent state.
	 */
	public final EditStateChange applyNode(EditStateManager stateManager, EditState state, FeatureNode node)
	{
		ToolbarState oldToolbarState = state.uiState().toolbarState();

		trackNodeClick(oldToolbarState, node);

		String nodeFeatureId = node.item().getId();

		// The item's click handler may return a new session state and a message; a null state
		// keeps the current session.
		SessionStateChange actionResult =
				node.item().getItemClickedHandler().onItemClicked(nodeFeatureId, state.sessionState(), resources);
		SessionState nextSessionState =
				actionResult.getState() != null ? actionResult.getState() :
						state.sessionState();

		// The child is selected against the updated session, so the toolbar is built from the
		// handler's result.
		ToolbarState nextToolbarState = oldToolbarState.selectChild(nodeFeatureId, nextSessionState);
		// The sub-feature adjust event is logged only when this click moves the toolbar from depth
		// 1 to depth 2.
		if (oldToolbarState.depth() == 1 && nextToolbarState.depth() == 2)
		{
			analytics.logSubFeatureAdjustPressed(node.item().getId(), node.item().isProFeature());
		}

		// Landing on any node other than the root switches the manager to feature level, the same
		// rule NavigateToFeatureAction uses.
		boolean autoApply = !nextToolbarState.rootNode().equals(nextToolbarState.activeNode());
		if (autoApply)
		{
			stateManager.switchToFeatureLevel();
		}

		EditState.Builder editStateBuilder = state.toBuilder().setSessionState(nextSessionState);

		UiState.Builder uiStateBuilder = state.uiState().toBuilder();
		uiStateBuilder.setToolbarState(nextToolbarState);
		// Applying clears any selection in progress, including the one set while this node's
		// assets were downloading.
		uiStateBuilder.setSelectionInProgressId(null);

		EditState nextState = editStateBuilder.setUiState(uiStateBuilder.build()).build();

		EditStateChange.Builder stateChangeBuilder = EditStateChange.builder()
				.setNextState(nextState);

		@Nullable String actionDescription = actionResult.getMessage();
		// Without a message, the builder keeps its default action description.
		if (actionDescription != null)
		{
			stateChangeBuilder.setActionDescription(actionDescription);
		}

		return stateChangeBuilder.build();
	}

	public final EditStateChange downloadAndApply(ToolbarItem item, EditState editState,
											 FeatureNode featureNode)
	{
		// Only one download is kept: starting a new one disposes the previous, so its callbacks no
		// longer run.
		cancelPendingDownload();
		// observeOn moves both callbacks to the main thread before they touch the state manager or
		// post errors.
		clickDisposable = rodManager.downloadAsset(item.getTitle())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(() ->
				{
					// Applies against the state current when the download completes, not the
					// editState captured at click time.
					stateManager.applyChange(state -> applyNode(stateManager, state, featureNode));
				}, error ->
				{
					errorEvents.postValue(new SelfDisposableEvent<>(
							resources.getString(R.string.subscription_network_error)));
					// The current click has ended by the download error so the selectionInProgress
					// should be cleared.
					stateManager.applyChange(oldState -> selectItem(oldState, null));
				});

		// Marks the item as the selection in progress while its assets are downloaded.
		return selectItem(editState, item.getTitle());
	}

	/**
	 * Only the pair of session and toolbar state is compared, so changes elsewhere in the UI
	 * state, such as the selectionInProgressId that selectItem sets, pass distinctUntilChanged
	 * without cancelling the download.
	 */
	public final void subscribeToStateChanges()
	{
		// Any change to the session or toolbar state cancels the pending download and clears the
		// selection in progress.
		stateSubscription = stateManager.getEditStates()
				.map(state -> new Pair<>(state.sessionState(), state.uiState().toolbarState()))
				.distinctUntilChanged()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(stateChange ->
				{
					cancelPendingDownload();
					// selectItem returns an empty change when no selection is in progress, so
					// clearing adds nothing when no download was pending.
					stateManager.applyChange(unusedState -> selectItem(unusedState, null));
				});
	}

	public final void trackNodeClick(ToolbarState oldToolbarState, FeatureNode node)
	{
		String nodeFeatureId = node.item().getId();
		boolean isPro = node.item().isProFeature();
		// A click from the root logs a feature press and a click at top level logs a sub-feature
		// press; both fire for one click when the root is also top level.
		if (oldToolbarState.activeNode().equals(oldToolbarState.rootNode()))
		{
			analytics.logFeaturePressed(nodeFeatureId, isPro);
		}
		if (oldToolbarState.isTopLevel())
		{
			analytics.logSubFeaturePressed(nodeFeatureId, isPro);
		}
	}

	/**
	 * Returns an empty change when the id already matches, including null against null. For
	 * example, clearing after a failed download, when a state change already cleared the id, emits
	 * no new state.
	 */
	public final EditStateChange selectItem(EditState editState, @Nullable String itemId)
	{
		if (Objects.equals(editState.uiState().selectionInProgressId(), itemId))
		{
			return EditStateChange.empty();
		}

		EditState.Builder editStateBuilder = editState.toBuilder();
		UiState.Builder uiStateBuilder = editState.uiState().toBuilder();
		uiStateBuilder.setSelectionInProgressId(itemId);
		editStateBuilder.setUiState(uiStateBuilder.build());

		return EditStateChange.builder().setNextState(editStateBuilder.build()).build();
	}
}

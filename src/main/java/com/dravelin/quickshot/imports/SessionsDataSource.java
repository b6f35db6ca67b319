package com.dravelin.quickshot.imports;

import androidx.annotation.NonNull;
import androidx.paging.PositionalDataSource;

import com.dravelin.quickshot.session.SessionsRepository;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * A {@link PositionalDataSource} for {@link AssetItem} that's backed by the session
 * repository. Enables paging and refreshing of a live paged list when used with a LiveData
 */
public class SessionsDataSource extends PositionalDataSource<AssetItem> {

  public final SessionsRepository sessionsRepository;
  public final Disposable changesDisposable;
  public final List<String> selectedSessionIds;

  public SessionsDataSource(SessionsRepository sessionsRepository, List<String> selectedSessionIds) {
    this.sessionsRepository = sessionsRepository;
    // Any emission calls invalidate(), and invalidate() disposes this subscription. Each source
    // therefore acts on at most one change.
    changesDisposable = sessionsRepository.observeSessions()
        .subscribe(triggeringString -> this.invalidate());

    this.selectedSessionIds = selectedSessionIds;
  }

  @Override
  public void invalidate() {
    super.invalidate();
    changesDisposable.dispose();
  }

  @Override
  public void loadInitial(@NonNull LoadInitialParams loadInitialParams,
      @NonNull LoadInitialCallback<AssetItem> loadInitialCallback) {
    // The total comes from the repository, so placeholders can span every session.
    int itemCount = sessionsRepository.getSessionCount();
    loadInitialCallback.onResult(
        AssetItem.fromSessionItems(
            sessionsRepository.getSessionItems(loadInitialParams.requestedStartPosition, loadInitialParams.requestedLoadSize),
            selectedSessionIds),
        loadInitialParams.requestedStartPosition, itemCount);
  }

  @Override
  public void loadRange(@NonNull LoadRangeParams loadRangeParams,
      @NonNull LoadRangeCallback<AssetItem> loadRangeCallback) {
    // Uses the ids captured at construction. A new selection reaches items only through a newly
    // created source.
    loadRangeCallback.onResult(AssetItem.fromSessionItems(
        sessionsRepository.getSessionItems(loadRangeParams.startPosition, loadRangeParams.loadSize),
        selectedSessionIds));
  }
}

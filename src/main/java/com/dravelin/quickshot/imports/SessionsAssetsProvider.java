/*
 * Supplies the paged list of saved sessions and carries the ids of the selected sessions into it.
 * getAssets connects a data source factory to a LivePagedListBuilder; whenever the paging library
 * needs a source, the factory creates a SessionsDataSource with the current ids and remembers it.
 * updateSelectedSessionIds replaces the ids and invalidates the remembered source, which makes the
 * paging library create a new one, so items reload with the new selection.
 */
package com.dravelin.quickshot.imports;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.google.common.collect.ImmutableList;
import com.dravelin.quickshot.session.SessionsRepository;

import java.util.List;

import javax.inject.Inject;

public class SessionsAssetsProvider {
  /**
   * volatile so that ids set by updateSelectedSessionIds are seen by whichever thread creates the
   * next source.
   */
  private volatile List<String> selectedSessionIds;
  private final int pageSize;
  private SessionsRepository sessionsRepository;
  /**
   * The most recent source made by the factory; while it is null, an id update only stores the
   * ids.
   */
  private volatile DataSource<Integer, AssetItem> dataSource;

  @Inject
  public SessionsAssetsProvider(SessionsRepository sessionsRepository, int pageSize) {
    this.sessionsRepository = sessionsRepository;
    this.pageSize = pageSize;
    this.selectedSessionIds = ImmutableList.of();
  }

  public LiveData<PagedList<AssetItem>> getAssets() {
    PagedList.Config config =
        new PagedList.Config.Builder().setEnablePlaceholders(true).setPageSize(pageSize).build();

    DataSource.Factory<Integer, AssetItem> dataSourceFactory =
        new DataSource.Factory<Integer, AssetItem>() {
          @NonNull
          @Override
          public DataSource<Integer, AssetItem> create() {
            dataSource = new SessionsDataSource(sessionsRepository, selectedSessionIds);
            return dataSource;
          }
        };

    // Each call builds a separate LiveData, but all of them share the single dataSource field, so
    // only the most recently created source gets invalidated.
    return new LivePagedListBuilder<>(dataSourceFactory, config).build();
  }

  /**
   * Stores the ids for the next source, and invalidates the current one, which also ends that
   * source's change subscription.
   */
  public void updateSelectedSessionIds(List<String> sessionIds) {
    selectedSessionIds = sessionIds;
    if (dataSource != null) {
      dataSource.invalidate();
    }
  }
}

package com.dravelin.quickshot.imports;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.paging.PositionalDataSource;
import androidx.room.Room;

import com.dravelin.quickshot.session.SessionsRepository;
import com.dravelin.quickshot.session.db.SessionEntity;
import com.dravelin.quickshot.session.db.SessionsDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionsDataSourceTest {

  @Test
  public void pagesStartAtTheRequestedPositionAndMarkTheSelectedSessions() {
    Context context = RuntimeEnvironment.getApplication();
    SessionsDatabase db = Room.inMemoryDatabaseBuilder(context, SessionsDatabase.class)
        .allowMainThreadQueries().build();
    for (int i = 0; i < 5; i++) {
      db.sessionsDao().insertSession(
          new SessionEntity("s" + i, new Date(i), true, "/img" + i, "/tn" + i, 0)).blockingAwait();
    }
    SessionsDataSource source = new SessionsDataSource(
        new SessionsRepository(context, db.sessionsDao(), db), List.of("s2"));

    List<AssetItem> initial = new ArrayList<>();
    int[] positionAndTotal = new int[2];
    source.loadInitial(new PositionalDataSource.LoadInitialParams(1, 3, 3, true),
        new PositionalDataSource.LoadInitialCallback<AssetItem>() {
          @Override
          public void onResult(@NonNull List<AssetItem> data, int position, int totalCount) {
            initial.addAll(data);
            positionAndTotal[0] = position;
            positionAndTotal[1] = totalCount;
          }

          @Override
          public void onResult(@NonNull List<AssetItem> data, int position) {}
        });
    List<AssetItem> range = new ArrayList<>();
    source.loadRange(new PositionalDataSource.LoadRangeParams(4, 3),
        new PositionalDataSource.LoadRangeCallback<AssetItem>() {
          @Override
          public void onResult(@NonNull List<AssetItem> data) {
            range.addAll(data);
          }
        });

    assertEquals(List.of("s1", "s2", "s3"), ids(initial));
    assertEquals(List.of(false, true, false), selected(initial));
    assertEquals(1, positionAndTotal[0]);
    assertEquals(5, positionAndTotal[1]);
    assertEquals(List.of("s4"), ids(range));
  }

  private static List<String> ids(List<AssetItem> items) {
    List<String> ids = new ArrayList<>();
    items.forEach(item -> ids.add(item.getSessionId()));
    return ids;
  }

  private static List<Boolean> selected(List<AssetItem> items) {
    List<Boolean> selected = new ArrayList<>();
    items.forEach(item -> selected.add(item.isSelected()));
    return selected;
  }
}

package com.dravelin.quickshot.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravelin.quickshot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileDisplayFragmentTest {

  @Test
  public void eachDocumentShowsItsAssetTextUnderItsTitle() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    for (FileDisplayFragment.FileType type : FileDisplayFragment.FileType.values()) {
      FileDisplayFragment fragment = new FileDisplayFragment();
      fragment.setArguments(type.toBundle());
      activity.getSupportFragmentManager().beginTransaction()
          .replace(android.R.id.content, fragment).commitNow();

      TextView title = fragment.requireView().findViewById(R.id.topbar_text);
      TextView text = fragment.requireView().findViewById(R.id.file_display_text);
      assertEquals(activity.getString(type.titleResId), title.getText().toString());
      assertTrue(text.getText().toString().startsWith(activity.getString(type.titleResId)));
    }
  }
}

/*
 * Shows an album picker above a grid of gallery assets, both backed by the same activity-scoped
 * ImportViewModel. The grid is added once as a child fragment on fresh creation. The spinner can
 * only be built while storage read permission is held, so onStart either builds it at once or
 * sends a permission request, and onRequestPermissionsResult builds it or shows a snackbar. Once
 * built, the spinner's adapter follows the view model's album list, and each item selection goes
 * back to the view model through selectAlbum. A single attach-state listener, added to the
 * dropdown's parent, turns the title arrow while the dropdown is on screen.
 */
package com.dravelin.quickshot.imports;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnAttachStateChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.dravelin.common.di.ViewModelFactory;
import com.dravelin.common.utils.android.FragmentUtils;
import com.dravelin.common.utils.android.IntentUtils;
import com.dravelin.quickshot.R;

import dagger.android.support.DaggerFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GalleryFragment extends DaggerFragment {
  /**
   * The only request code this fragment sends; onRequestPermissionsResult ignores results carrying
   * any other code.
   */
  private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 0;
  /**
   * Child fragment manager tag for the assets grid added by showAssetsFragment.
   */
  private static final String ASSETS_GALLERY_FRAGMENT_TAG = "assetsGalleryFragment";

  @Inject ViewModelFactory viewModelFactory;

  private Spinner albumSpinner;
  private ImportViewModel viewModel;
  private SpinnerDropDownAdapter spinnerAdapter;
  /**
   * getDropDownView registers this on the dropdown list's parent. Attaching that parent turns the
   * arrow to 180 degrees and detaching turns it back to 0, so albumSpinner must already be set and
   * have a selected view, whose title layout holds the icon.
   */
  private final OnAttachStateChangeListener attachStateListener =
      new OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
          // getSelectedView returns the collapsed view built by SpinnerDropDownAdapter.getView,
          // which is where the arrow icon lives.
          ImageView titleArrowView =
              albumSpinner.getSelectedView().findViewById(R.id.import_albums_spinner_icon);
          titleArrowView.setRotation(180f);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
          // When getActivity() returns null on detach, the arrow is left as it is.
          if (getActivity() == null) {
            return;
          }
          ImageView titleArrowView =
              albumSpinner.getSelectedView().findViewById(R.id.import_albums_spinner_icon);
          titleArrowView.setRotation(0f);
        }
      };

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.import_gallery_layout, container, false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Keyed to the activity, so this is the same ImportViewModel instance ImportFragment gets, and
    // albums and selection are shared between them.
    viewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(ImportViewModel.class);
    // After a state restore the child fragment manager puts the assets fragment back itself, so
    // adding it again here would create a second copy.
    if (savedInstanceState == null) {
      showAssetsFragment();
    }
  }

  @NonNull
  private OnItemSelectedListener createItemSelectedListener() {
    return new OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Runs for every selection, including one made through setSelection, and reads the
        // position from the spinner rather than from the arguments.
        selectCurrentAlbum();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {}
    };
  }

  /**
   * Needs the fragment's view and storage permission. Fills the adapter from the current album
   * value, restores the previous selection, and only then starts observing later album updates.
   */
  private void setupAlbumSpinner() {

    albumSpinner = getView().findViewById(R.id.import_albums_spinner);
    // Makes the dropdown as wide as the screen in pixels.
    albumSpinner.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);

    spinnerAdapter = new SpinnerDropDownAdapter();
    //noinspection ConstantConditions
    if (viewModel.getAlbums().getValue() != null) {
      // With no value yet, the adapter keeps its initial empty list, so getCount returns 0.
      spinnerAdapter.albums = viewModel.getAlbums().getValue();
    }
    albumSpinner.setAdapter(spinnerAdapter);

    List<AlbumItem> albums = viewModel.getAlbums().getValue();
    if (albums != null) {
      // The adapter already holds this same list, so updateAlbumList sees equal sizes and returns
      // without selecting again.
      updateAlbumList(viewModel.getAlbums().getValue());
      AlbumItem selectedAlbum = viewModel.getSelectedAlbum().getValue();
      // When the stored selection is in the list, its index is reapplied, so a rebuilt spinner
      // keeps showing the same album.
      if (selectedAlbum == null || albums.contains(selectedAlbum)) {
        albumSpinner.setSelection(albums.indexOf(selectedAlbum));
      }
    }
    // The observer first receives the current value, which is the list already shown, so again no
    // reselection happens; later lists with a different size do trigger one.
    viewModel.getAlbums().observe(getViewLifecycleOwner(), this::updateAlbumList);
    albumSpinner.setOnItemSelectedListener(createItemSelectedListener());
  }

  /**
   * Without permission nothing is set up; setup then waits for the permission result or for onStart.
   */
  private void setupSpinnerIfPermitted() {
    // The isSpinnerInitialized check stops a second setup for a view whose spinner is already
    // wired.
    if (hasStoragePermission() && !isSpinnerInitialized()) {
      setupAlbumSpinner();
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // An empty result array means the request ended without an answer, so nothing is built and no
    // snackbar is shown.
    if (grantResults.length == 0) {
      return;
    }

    if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
      // The result can arrive after the view is gone, and both branches below look up views.
      if (!isDetached() && getView() != null) {
        if (grantResults[0] == PERMISSION_GRANTED) {
          setupAlbumSpinner();
        } else {
          // The snackbar stays until dismissed. Its action starts the intent built by
          // IntentUtils.createAppSettingsIntent.
          Snackbar snackbar =
              Snackbar.make(
                  getView().findViewById(R.id.gallery_snack_bar_container),
                  getString(R.string.read_external_storage_permission_denied),
                  Snackbar.LENGTH_INDEFINITE);
          // The action opens app settings, where the permission can be granted by hand.
          snackbar.setAction(R.string.settings, view -> startActivity(IntentUtils.createAppSettingsIntent(requireContext())));
          snackbar.show();
        }
      }
    }
  }

  /**
   * Returns true when a request was just sent and the result is still to come, and false when
   * permission is already held; onStart reads false as leave to set up now.
   */
  public boolean requestStoragePermissionIfNeeded() {
    if (!hasStoragePermission()) {
      String[] appLinkPermissionList = new String[] {READ_EXTERNAL_STORAGE};
      requestPermissions(appLinkPermissionList, READ_EXTERNAL_STORAGE_REQUEST_CODE);
      return true;
    }
    return false;
  }

  public boolean hasStoragePermission() {
    // Checked against the hosting activity, so it throws if the fragment is not attached.
    return requireActivity().checkSelfPermission(READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED;
  }

  private void showAssetsFragment() {
    // Adds the gallery variant of AssetsFragment into the grid placeholder.
    FragmentUtils.addFragment(
        getChildFragmentManager(),
        AssetsFragment::newGalleryInstance,
        R.id.gallery_assets_grid_fragment_placeholder,
        ASSETS_GALLERY_FRAGMENT_TAG,
        false);
  }

  @Override
  public void onStart() {
    super.onStart();

    // If permission is held, this builds the spinner. The next line then gets false from the
    // request call and sees the spinner initialized, so it does nothing. Without permission, this
    // skips setup and the next line sends the request, leaving setup to the permission result.
    setupSpinnerIfPermitted();
    if (!requestStoragePermissionIfNeeded() && !isSpinnerInitialized()) {
      setupAlbumSpinner();
    }
  }

  /**
   * Swaps in the new list and refreshes the rows. A new selection is pushed only when there was an
   * old list and its size differs. For example, going from 5 to 6 albums reselects, because the
   * same position may now hold another album.
   */
  private void updateAlbumList(List<AlbumItem> albums) {
    List<AlbumItem> oldAlbums = spinnerAdapter.albums;
    spinnerAdapter.albums = albums;
    spinnerAdapter.notifyDataSetChanged();

    if (oldAlbums == null || oldAlbums.size() == albums.size()) {
      return;
    }

    selectCurrentAlbum();
  }

  private void selectCurrentAlbum() {
    int position = albumSpinner.getSelectedItemPosition();
    // A negative position is the spinner's invalid position, for example while the adapter is
    // empty, and there is no item to read.
    if (position < 0) {
      return;
    }

    AlbumItem selectedItem = spinnerAdapter.getItem(position);
    viewModel.selectAlbum(selectedItem);
  }

  /**
   * Compares identity with the spinner in the current view. After the view is destroyed and
   * recreated, the field still points at the old spinner, so this returns false and onStart builds
   * the new one. getView() must not be null here.
   */
  private boolean isSpinnerInitialized() {
    return albumSpinner != null
        && albumSpinner == getView().findViewById(R.id.import_albums_spinner);
  }

  /**
   * getView supplies the collapsed title, which shows only the album name, and getDropDownView
   * supplies the richer rows of the open list.
   */
  private class SpinnerDropDownAdapter extends BaseAdapter implements SpinnerAdapter {
    /**
     * Starts empty so the spinner can be given this adapter before any albums arrive.
     */
    private List<AlbumItem> albums = new ArrayList<>();
    /**
     * Remembers the last dropdown parent, so the attach listener is added once per distinct parent
     * rather than once per row.
     */
    private ViewGroup dropDownParent;

    @Override
    public AlbumItem getItem(int position) {
      return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The row position doubles as the item id.
      return position;
    }

    @Override
    public int getCount() {
      return albums.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
      if (dropDownParent != parent) {
        dropDownParent = parent;
        parent.addOnAttachStateChangeListener(attachStateListener);
      }
      // convertView is not used here, so every call inflates a new row.
      View view =
          LayoutInflater.from(getContext())
              .inflate(R.layout.import_album_spinner_item, parent, /* attachToRoot */ false);

      AlbumItem albumItem = albums.get(position);

      ImageView sampleImageView = view.findViewById(R.id.import_album_sample_image);
      // Glide loads the cover image into the row's image view asynchronously.
      Glide.with(requireContext()).load(albumItem.getCoverImage()).into(sampleImageView);

      ((TextView) view.findViewById(R.id.import_album_title_line1)).setText(albumItem.getName());
      ((TextView) view.findViewById(R.id.import_album_title_line2))
          .setText(String.valueOf(albumItem.getCount()));
      // The last row hides its separator line; with 4 albums that is position 3.
      if (position == getCount() - 1) {
        view.findViewById(R.id.import_album_line).setVisibility(View.GONE);
      }

      return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      // Inflates the collapsed title layout, which also contains the arrow icon the attach
      // listener turns.
      View view =
          LayoutInflater.from(getContext())
              .inflate(R.layout.import_albums_spinner_title, parent, /* attachToRoot */ false);
      AlbumItem albumItem = albums.get(position);

      TextView titleView = view.findViewById(R.id.import_albums_spinner_title);
      titleView.setText(albumItem.getName());

      return view;
    }
  }
}

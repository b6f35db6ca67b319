package com.dravelin.quickshot.imports;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.dravelin.quickshot.imports.gallery.Album;
import com.dravelin.quickshot.imports.gallery.GalleryRepository;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryRepositoryTest {
  private GalleryRepository repository;

  @Before
  public void setUp() {
    FakeMediaStore media = FakeMediaStore.install();
    media.addImage("/pics/a1.jpg", "1", "Camera", "image/jpeg", 10);
    media.addImage("/pics/b1.jpg", "2", "Screenshots", "image/png", 20);
    media.addImage("/pics/a2.jpg", "1", "Camera", "image/jpeg", 30);
    media.addImage("/pics/anim.gif", "1", "Camera", "image/gif", 40);
    repository = new GalleryRepository(
        RuntimeEnvironment.getApplication().getContentResolver());
  }

  @Test
  public void albumsAreBucketsOrderedByTheirNewestImageWhichIsTheCoverGifsLeftOut() {
    List<Album> albums = repository.queryAlbums();

    assertEquals(2, albums.size());
    assertEquals(Album.create("1", "Camera", Uri.fromFile(new File("/pics/a2.jpg")), 2),
        albums.get(0));
    assertEquals(Album.create("2", "Screenshots", Uri.fromFile(new File("/pics/b1.jpg")), 1),
        albums.get(1));
  }

  @Test
  public void pagesStartAtTheOffsetAndCountTheWholeQuery() {
    assertEquals(List.of(Uri.fromFile(new File("/pics/b1.jpg"))),
        repository.queryPage(1, 1, null).first);
    assertEquals(3, (int) repository.queryPage(1, 1, null).second);
    assertEquals(List.of(Uri.fromFile(new File("/pics/a1.jpg"))),
        repository.queryPage(1, 5, "1").first);
  }
}

/*
 * Robolectric tests of photo choosing on the publish and interrogation screens, which share the
 * static Bimp state: the chosen file paths, the decoded bitmaps and decodedCount. The tests write
 * real JPEG files with javax.imageio under the emulated external storage. They then feed a camera
 * result, an album pick served by a stub MediaStore provider, or deletes in the preview screen.
 * Decoding finishes after resume returns, so the tests wait on decodedCount and on the grid's
 * adapter count. The adapter count is the number of photos plus one add cell, except where the
 * test expects otherwise.
 */
package com.example.petin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.petin.activity.PhotoActivity;
import com.example.petin.activity.PublishPetFindActivity;
import com.example.petin.activity.TestPicActivity;
import com.example.petin.bean.Bimp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

	@Before
	public void clearChosen() {
		// The lists are static, so clearing them before every test keeps one test's photos out of
		// the next.
		Bimp.paths.clear();
		Bimp.bmp.clear();
		Bimp.decodedCount = 0;
	}

	/**
	 * Writes an all-black RGB JPEG of the given size, creating the folders first so the write
	 * cannot fail on a missing directory.
	 */
	private static File jpeg(File file, int w, int h) throws IOException {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	private static File image(String name) throws IOException {
		// Small 40 by 30 images under DCIM, used as album entries and as photos already chosen.
		return jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name + ".jpg"), 40, 30);
	}

	private static GridView grid(Activity a) {
		return (GridView) a.findViewById(R.id.petfind_publish_noScrollgridview);
	}

	/** Taps the grid's add cell and returns the popup it opened. */
	private static PopupWindow openAdd(Activity a) {
		// The add cell sits one past the last thumbnail: with no photos it is position 0, and with
		// seven it is position 7.
		grid(a).performItemClick(null, Bimp.bmp.size(), 0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	@Test
	public void takenPhotoShowsInPublishGridAndOpensPreview() throws Exception {
		ActivityController<PublishPetFindActivity> c = Robolectric.buildActivity(PublishPetFindActivity.class).setup();
		PublishPetFindActivity a = c.get();
		PopupWindow popup = openAdd(a);
		// The camera item must dismiss the popup and start the capture for a result.
		popup.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		assertFalse(popup.isShowing());
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The capture intent names its output file, and the test writes the picture there itself
		// in place of the camera.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		jpeg(shot, 1600, 1200);

		// The result is delivered while the activity is paused and followed by a resume, the same
		// order the system uses after the camera returns.
		c.pause();
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		c.resume();
		// One decoded photo plus the add cell gives an adapter count of 2.
		TestBackend.await(() -> Bimp.decodedCount == 1 && grid(a).getAdapter().getCount() == 2);
		assertEquals(Arrays.asList(shot.getPath()), Bimp.paths);
		ImageView cell = (ImageView) grid(a).getAdapter().getView(0, null, grid(a));
		// assertSame requires the cell to show the very bitmap held in Bimp.bmp, not a copy.
		assertSame(Bimp.bmp.get(0), ((BitmapDrawable) cell.getDrawable()).getBitmap());
		String name = shot.getName().replace(".jpg", ".JPEG");
		// The shot is also expected as a non-empty file under formats, named with a .JPEG ending.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "formats/" + name).length() > 0);

		// a cancelled camera adds nothing
		openAdd(a).getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		// Nothing is expected to load after a cancel, so idling the looper is enough, with no
		// await.
		c.pause();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		c.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Bimp.paths.size());

		// the thumbnail opens the preview
		grid(a).performItemClick(null, 0, 0);
		// Tapping thumbnail 0 opens the preview with its position in the ID extra.
		Intent preview = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(0, preview.getIntExtra("ID", -1));
	}

	/** MediaStore stand-in: one row per image, nothing for other tables. */
	public static class Media extends ContentProvider {
		/**
		 * Each row holds _id, _data, bucket_id and bucket_display_name, in that order.
		 */
		static Object[][] rows;

		@Override
		public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
			// Every URI other than the external images table gets null.
			if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				return null;
			}
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					// Each requested column is looked up by name in the fixed order. For example,
					// a projection of _data then _id takes row[1] then row[0]. A name outside the
					// four gives index -1 and throws ArrayIndexOutOfBoundsException.
					values[i] = row[Arrays.asList("_id", "_data", "bucket_id", "bucket_display_name").indexOf(projection[i])];
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void albumPickAddsUpToNinePhotosToTheGrid() throws Exception {
		String[] p = new String[4];
		for (int i = 0; i < 4; i++) {
			p[i] = image("a" + i).getPath();
		}
		// Three images share bucket 9, named Camera, and one is in bucket 7, so the picker should
		// show two buckets.
		Media.rows = new Object[][] { { 1, p[0], "9", "Camera" }, { 2, p[1], "7", "Screenshots" },
				{ 3, p[2], "9", "Camera" }, { 4, p[3], "9", "Camera" } };
		// Registering the provider under MediaStore.AUTHORITY sends the picker's media queries to
		// the Media class.
		Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
		ActivityController<PublishPetFindActivity> c = Robolectric.buildActivity(PublishPetFindActivity.class).setup();
		PublishPetFindActivity a = c.get();
		// The seven earlier paths are added while paused, so the resume starts loading all of
		// them.
		c.pause();
		for (int i = 0; i < 7; i++) {
			Bimp.paths.add(image("old" + i).getPath());
		}
		c.resume();
		TestBackend.await(() -> Bimp.decodedCount == 7);
		openAdd(a).getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent album = shadowOf(a).getNextStartedActivity();
		// The publish screen stays paused while the album picker is open over it.
		c.pause();
		TestPicActivity pick = Robolectric.buildActivity(TestPicActivity.class, album).setup().get();

		GridView buckets = (GridView) pick.findViewById(R.id.gridview);
		assertEquals(2, buckets.getAdapter().getCount());
		View camera = buckets.getAdapter().getView(0, null, buckets);
		assertEquals("Camera", ((TextView) camera.findViewById(R.id.name)).getText().toString());
		assertEquals("3", ((TextView) camera.findViewById(R.id.count)).getText().toString());
		// Clicking the bucket swaps the same grid over to that bucket's images: p0, p2 and p3, in
		// provider order.
		buckets.performItemClick(camera, 0, 0);

		GridView images = (GridView) pick.findViewById(R.id.gridview);
		assertEquals(3, images.getAdapter().getCount());
		// Seven photos plus two picks makes nine, which is the limit.
		images.performItemClick(null, 0, 0);
		images.performItemClick(null, 1, 1);
		images.performItemClick(null, 2, 2); // a tenth is refused
		assertEquals(pick.getString(R.string.only_choose_num), ShadowToast.getTextOfLatestToast());
		images.performItemClick(null, 1, 1); // unselect, then the third fits
		images.performItemClick(null, 2, 2);
		// Confirming finishes the picker and appends the picks after the seven old paths, in image
		// order, giving p0 then p3.
		pick.findViewById(R.id.bt).performClick();
		assertTrue(pick.isFinishing());
		assertEquals(Arrays.asList(p[0], p[3]), Bimp.paths.subList(7, Bimp.paths.size()));

		c.resume();
		// The two new photos are decoded on resume: nine photos in total, and ten adapter items.
		TestBackend.await(() -> Bimp.decodedCount == 9 && grid(a).getAdapter().getCount() == 10);
	}

	@Test
	public void deleteInPreviewRemovesTheShownPhoto() throws Exception {
		ActivityController<PublishPetFindActivity> c = Robolectric.buildActivity(PublishPetFindActivity.class).setup();
		PublishPetFindActivity a = c.get();
		c.pause();
		for (int i = 0; i < 3; i++) {
			Bimp.paths.add(image("d" + i).getPath());
		}
		// Taken before the unreadable path is inserted at index 1.
		String d0 = Bimp.paths.get(0), d2 = Bimp.paths.get(2);
		// a picture that can't be read is dropped
		Bimp.paths.add(1, new File(Environment.getExternalStorageDirectory(), "DCIM/gone.jpg").getPath());
		// On resume the missing file is removed from paths, so three paths and three bitmaps
		// remain.
		c.resume();
		TestBackend.await(() -> Bimp.decodedCount == 3 && Bimp.paths.size() == 3);
		Bitmap b0 = Bimp.bmp.get(0), b2 = Bimp.bmp.get(2);

		// Thumbnail 1 opens the preview, and the pager is set to page 1 as well before deleting.
		grid(a).performItemClick(null, 1, 1);
		c.pause();
		PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		((ViewPager) photo.findViewById(R.id.viewpager)).setCurrentItem(1);
		// Deleting removes index 1 from both lists and lowers decodedCount, keeping the order of
		// the others.
		photo.findViewById(R.id.photo_bt_del).performClick();
		assertEquals(Arrays.asList(d0, d2), Bimp.paths);
		assertEquals(Arrays.asList(b0, b2), Bimp.bmp);
		assertEquals(2, Bimp.decodedCount);
		// After the preview closes and the publish screen resumes, the grid shows two thumbnails
		// plus the add cell.
		photo.findViewById(R.id.photo_bt_enter).performClick();
		assertTrue(photo.isFinishing());
		c.resume();
		TestBackend.await(() -> grid(a).getAdapter().getCount() == 3);

		// deleting every photo closes the preview and leaves only the add cell
		grid(a).performItemClick(null, 0, 0);
		c.pause();
		photo = Robolectric.buildActivity(PhotoActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// The first delete leaves one photo and the preview stays open. The second delete empties
		// everything and closes it.
		photo.findViewById(R.id.photo_bt_del).performClick();
		assertFalse(photo.isFinishing());
		photo.findViewById(R.id.photo_bt_del).performClick();
		assertTrue(photo.isFinishing());
		assertTrue(Bimp.paths.isEmpty() && Bimp.bmp.isEmpty() && Bimp.decodedCount == 0);
		c.resume();
		// Only the add cell is left.
		TestBackend.await(() -> grid(a).getAdapter().getCount() == 1);
	}

	@Test
	public void interrogationLoadsEachPhotoOnceDropsAnUnreadableOneAndKeepsAShotAcrossARecreate() throws Exception {
		// photos big enough that the loader of onCreate is still at work when onResume's starts
		for (int i = 0; i < 8; i++) {
			Bimp.paths.add(jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/q" + i + ".jpg"), 2400, 1800).getPath());
		}
		Bimp.paths.add(3, new File(Environment.getExternalStorageDirectory(), "DCIM/gone.jpg").getPath());
		ActivityController<PetInterrogationActivity> c = Robolectric.buildActivity(PetInterrogationActivity.class).setup();
		// The unreadable path at index 3 is dropped. Eight bitmaps, matching the eight paths, show
		// that no photo was decoded twice by the two loaders.
		TestBackend.await(() -> Bimp.decodedCount == 8 && Bimp.paths.size() == 8);
		assertEquals(8, Bimp.bmp.size());

		((GridView) c.get().findViewById(R.id.noScrollgridview)).performItemClick(null, 8, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = shadowOf(c.get()).getNextStartedActivityForResult().intent;
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		jpeg(shot, 100, 80);
		c.recreate(); // the system drops the screen while the camera is open
		// The result goes to the recreated activity, so the output path of the shot has to survive
		// the recreate. The shot then lands at index 8.
		c.pause();
		shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, null);
		c.resume();
		TestBackend.await(() -> Bimp.decodedCount == 9);
		assertEquals(shot.getPath(), Bimp.paths.get(8));
	}

	@Test
	public void decodeScaledBitmapBoundsLargeImagesAndFailsOnMissingFile() throws Exception {
		File big = jpeg(new File(Environment.getExternalStorageDirectory(), "big.jpg"), 3000, 2200);
		// For these sizes each side comes back at a quarter, so 3000 by 2200 becomes 750 by 550,
		// while 800 by 600 is returned unscaled.
		Bitmap bm = Bimp.decodeScaledBitmap(big.getPath());
		assertEquals(750, bm.getWidth());
		assertEquals(550, bm.getHeight());
		File small = jpeg(new File(Environment.getExternalStorageDirectory(), "small.jpg"), 800, 600);
		assertEquals(800, Bimp.decodeScaledBitmap(small.getPath()).getWidth());
		// A missing file must throw IOException rather than return a bitmap.
		try {
			Bimp.decodeScaledBitmap(new File(Environment.getExternalStorageDirectory(), "none.jpg").getPath());
			fail();
		} catch (IOException expected) {
		}
	}
}

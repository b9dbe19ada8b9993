/*
 * Tests the favourites page, an HTML file copied from the Fun template whose h2 headings are the
 * children of drawer group 7. The page grows by sections made from notes, picked images and camera
 * photos. Every entry goes through CameraFragmentActivity, and the helpers play both sides: they
 * fill that activity, save it and feed its result back to MainActivity, since each activity is
 * built by hand. Every check reads both the file and the drawer adapter, so the saved page and the
 * shown menu must agree.
 */
package com.zenvifen.formulas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.zenvifen.formulas.util.Constant;
import com.zenvifen.formulas.util.Utils;
import com.zenvifen.mathformulas.MainActivity;
import com.zenvifen.pf.free.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavoritesTest extends AppTest {
	/**
	 * Drawer group of the favourites in MainActivity; its children are the page's h2 headings in
	 * file order.
	 */
	private static final int FAVORITES = 7;
	private MainActivity activity;

	@Before
	public void openFavorites() {
		activity = Robolectric.setupActivity(MainActivity.class);
		// Expanding the group loads the favourites page before each test.
		drawer(activity).expandGroup(FAVORITES);
		idle();
	}

	private ExpandableListAdapter menu() {
		return drawer(activity).getExpandableListAdapter();
	}

	private static String favorites() throws IOException {
		// FavoriteFile is empty after freshInstall, so this works only once an activity has been
		// set up.
		return Utils.readText(new FileInputStream(Constant.FavoriteFile));
	}

	private static String template() throws IOException {
		// The template is read from the source tree, so the tests must run with the module
		// directory as the working directory.
		return Utils.readText(new File("src/main/assets/Fun/index.html").toURI().toURL().openStream());
	}

	/** Runs the CameraFragmentActivity that MainActivity started, as the user fills it in. */
	private CameraFragmentActivity entry(Intent started, String title, String note) {
		// The intent that MainActivity started is reused, so the extras it put there reach the new
		// activity.
		CameraFragmentActivity camera = Robolectric.buildActivity(CameraFragmentActivity.class, started).setup().get();
		((TextView) camera.findViewById(R.id.edt_title)).setText(title);
		((TextView) camera.findViewById(R.id.edt_note)).setText(note);
		return camera;
	}

	private void save(Intent started, CameraFragmentActivity camera) {
		camera.findViewById(R.id.btn_save).performClick();
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		// The result is handed to MainActivity by hand, as it would get it on return, and idling
		// lets the page and menu reload.
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
		idle();
	}

	private void addNote(String title, String note) {
		shadowOf(activity).clickMenuItem(R.id.popup_menu_add_note);
		Intent started = shadowOf(activity).getNextStartedActivity();
		save(started, entry(started, title, note));
	}

	@Test
	public void thePageIsCopiedOnceAndShown() throws IOException {
		File copy = new File(Constant.FavoriteFile);
		assertEquals("favorite.html", copy.getName());
		// On the first start the copy equals the template, and the template's first heading is the
		// first child.
		assertEquals(template(), favorites());
		assertEquals("My favourites", menu().getChild(FAVORITES, 0));
		Utils.writeText(Constant.FavoriteFile, "<html><body><h2>Kept</h2></body></html>");
		// The next start opens the favourites before its copy task has run.
		List<Runnable> tasks = new ArrayList<Runnable>();
		// Queuing the tasks instead of running them makes the favourites open while the copy is
		// still pending. Running them afterwards shows the copy leaves an existing page alone.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		activity = Robolectric.setupActivity(MainActivity.class);
		idle();
		// A task may queue more tasks, so the loop drains until none remain.
		while (!tasks.isEmpty())
			tasks.remove(0).run();
		idle();
		assertEquals("Kept", menu().getChild(FAVORITES, 0));
	}

	@Test
	public void aNoteIsAddedAsASection() throws IOException {
		// The title is HTML-escaped into an h2, and the note goes unchanged into the following p,
		// joined by a newline.
		addNote("Mass <m>", "E = m·c²");
		assertTrue(favorites().contains("<h2>Mass &lt;m&gt;</h2>\n<p>E = m·c²</p>"));
		assertEquals(2, menu().getChildrenCount(FAVORITES));
		assertEquals("Mass <m>", menu().getChild(FAVORITES, 1));
	}

	@Test
	public void anEmptyNoteShowsAnErrorAndSavesNothing() throws IOException {
		shadowOf(activity).clickMenuItem(R.id.popup_menu_add_note);
		// A note of one space counts as empty.
		CameraFragmentActivity camera = entry(shadowOf(activity).getNextStartedActivity(), "Title", " ");
		camera.findViewById(R.id.btn_save).performClick();
		// The entry stays open and the page is still the template.
		assertFalse(camera.isFinishing());
		assertEquals(activity.getString(R.string.error_invalid_data), ShadowToast.getTextOfLatestToast());
		assertEquals(template(), favorites());
	}

	private void pickPhoto(String title) throws IOException {
		File picked = new File(activity.getCacheDir(), "picked.png");
		try (OutputStream out = new FileOutputStream(picked)) {
			// Writes an 8 by 8 PNG that the pick result points to.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(activity).clickMenuItem(R.id.popup_menu_add_photo);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result is fed back as a file URI, and MainActivity then starts the entry with
		// type_get_photo 2.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(2, started.getIntExtra("type_get_photo", 0));
		save(started, entry(started, title, ""));
	}

	private void takePhoto(String title) {
		shadowOf(activity).clickMenuItem(R.id.popup_menu_add_camera);
		Intent started = shadowOf(activity).getNextStartedActivity();
		CameraFragmentActivity camera = entry(started, title, "");
		// Here the entry activity itself starts the capture as soon as it is set up.
		Intent capture = shadowOf(camera).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The bitmap goes in the "data" extra, where ACTION_IMAGE_CAPTURE returns its thumbnail
		// when no output URI is given.
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		save(started, camera);
	}

	@Test
	public void aPickedImageIsCopiedAndAdded() throws IOException {
		pickPhoto("Graph");
		String page = favorites();
		// 10 is the length of <img src=", so name is the file name between it and the width
		// attribute, and that file must exist beside the page.
		String name = page.substring(page.indexOf("<img src=\"") + 10, page.indexOf("\" width"));
		assertTrue(new File(new File(Constant.FavoriteFile).getParentFile(), name).exists());
		assertTrue(page.contains("<h2>Graph</h2>"));
		assertEquals("Graph", menu().getChild(FAVORITES, 1));
	}

	@Test
	public void theCameraTakesANewPhotoBeforeAndAfterAPickedOne() throws IOException {
		takePhoto("Lab");
		// A camera photo is saved as photo_ plus digits with a .jpg ending, right after its h2.
		assertTrue(favorites().matches("(?s).*<h2>Lab</h2>\n<p><img src=\"photo_\\d+\\.jpg\".*"));
		assertEquals("Lab", menu().getChild(FAVORITES, 1));
		// A picked photo in between must not stop the next capture from making a new file. Desk is
		// the fourth heading, after My favourites, Lab and Graph.
		pickPhoto("Graph");
		takePhoto("Desk");
		assertTrue(favorites().matches("(?s).*<h2>Desk</h2>\n<p><img src=\"photo_\\d+\\.jpg\".*"));
		assertEquals("Desk", menu().getChild(FAVORITES, 3));
	}

	@Test
	public void aMovedSectionIsSavedInItsNewOrder() throws IOException {
		addNote("Second", "2");
		// Selecting section 1 first tells the up action which section to move.
		clickChild(activity, FAVORITES, 1);
		shadowOf(activity).clickMenuItem(R.id.action_edit);
		shadowOf(activity).clickMenuItem(R.id.action_upFavorite);
		assertEquals("Second", menu().getChild(FAVORITES, 0));
		shadowOf(activity).clickMenuItem(R.id.popup_menu_save);
		// Only saving writes the new order, though the menu already shows Second at index 0 before
		// that.
		assertTrue(favorites().indexOf("<h2>Second</h2>") < favorites().indexOf("<h2>My favourites</h2>"));
	}

	@Test
	public void aDeleteThatIsDiscardedLeavesTheFile() throws IOException {
		addNote("Second", "2");
		String before = favorites();
		shadowOf(activity).clickMenuItem(R.id.action_edit);
		shadowOf(activity).clickMenuItem(R.id.action_delete);
		// The delete shows at once in the menu only; discarding restores the menu and leaves the
		// file as it was.
		assertEquals(1, menu().getChildrenCount(FAVORITES));
		shadowOf(activity).clickMenuItem(R.id.popup_menu_discard);
		assertEquals(before, favorites());
		assertEquals(2, menu().getChildrenCount(FAVORITES));
	}

	@Test
	public void resetRestoresTheTemplate() throws IOException {
		addNote("Second", "2");
		shadowOf(activity).clickMenuItem(R.id.action_reload_fun);
		// Reset asks first, and only the positive button replaces the page with the template.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(template(), favorites());
		assertEquals(1, menu().getChildrenCount(FAVORITES));
	}
}

/*
 * Starts MainActivity as a user would and drives each job to its end: granting storage, hiding
 * through the chooser, restoring, hiding again, removing, deleting, selecting, recovering, the row
 * menu, help, and the login. Each test checks three places: the files on disk under the hidden
 * area, the database records from records(), and the lists, dialogs and toasts on screen. The
 * hidden-area paths are computed from the original ones, so a test can find an item without asking
 * the app.
 */
package com.rm.filehider;

import static com.rm.filehider.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rm.filehider.persistence.AppPersistenceManager;
import com.rm.filehider.util.FileUtil;
import com.rm.filehider.util.StringUtil;
import com.rm.filehider.vo.FileVO;
import com.rm.filehider.vo.SettingsVO;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the main screen, each driven as a user would from the start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * "docs/a.txt" and "docs/album" are the two items most tests hide; hiddenParent is where both
	 * end up.
	 */
	private File a;
	private File album;
	private String hiddenParent;

	@Before
	public void setUp() throws Exception {
		setUpHost();
		a = file("docs/a.txt", "alpha");
		file("docs/album/b.jpg", "bb");
		file("docs/album/sub/c.mp3", "ccc");
		album = new File(root(), "docs/album");
		// Each "/" in the original parent path becomes "/.fhp.", so a parent "/s/docs" maps to
		// ".hffiles/.files/.fhp.s/.fhp.docs" under the storage root.
		hiddenParent = root() + "/.hffiles/.files" + a.getParent().replace("/", "/.fhp.");
	}

	/**
	 * An empty table comes back as null, so it is turned into an empty list and size checks still
	 * work.
	 */
	private static List<FileVO> records() {
		List<FileVO> files = AppPersistenceManager.getInstance(RuntimeEnvironment.getApplication()).fetchFileList();
		return files == null ? Collections.<FileVO>emptyList() : files;
	}

	private static TabHost tabs(MainActivity main) {
		return (TabHost) main.findViewById(android.R.id.tabhost);
	}

	/**
	 * Reads the title of the drawn tab, which exists only because the framework TabHost is allowed
	 * to run.
	 */
	private static String tabLabel(MainActivity main, int index) {
		View indicator = tabs(main).getTabWidget().getChildTabViewAt(index);
		return ((TextView) indicator.findViewById(android.R.id.title)).getText().toString();
	}

	private static String text(MainActivity main, int id) {
		return ((Button) main.findViewById(id)).getText().toString();
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	/** Starts the app and hides docs/a.txt and docs/album through the chooser. */
	private MainActivity startAndHide() {
		MainActivity main = startMain();
		// Makes the chooser open in "docs", where hide can pick "a.txt" and "album" by name.
		AppContext.getInstance(main).getCurrentSettings().setDefaultDirectory(a.getParent());
		hide(main, "a.txt", "album");
		return main;
	}

	/**
	 * Leaves both items restored and the Restored tab showing, the state the hide-again and remove
	 * tests start from.
	 */
	private MainActivity startHideAndRestore() {
		MainActivity main = startAndHide();
		ListView hidden = list(main, R.id.listViewFileListMA);
		tick(hidden, 0);
		tick(hidden, 1);
		main.findViewById(R.id.btnHideUnhideMA).performClick();
		idle();
		tabs(main).setCurrentTab(1);
		return main;
	}

	@Test
	public void opening_asksForStorage_thenShowsTabsButtonsAndWelcome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
		grantStorage();
		// The grant is reported back through the activity's result callback, as the system would
		// report it.
		main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		idle();

		assertEquals("Hidden", tabLabel(main, 0));
		assertEquals("Restored", tabLabel(main, 1));
		assertEquals(View.VISIBLE, list(main, R.id.listViewFileListMA).getVisibility());
		assertEquals(View.GONE, list(main, R.id.listViewRestoredListMA).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnAddFilesMA).getVisibility());
		assertEquals("Restore selected", text(main, R.id.btnHideUnhideMA));
		assertEquals(View.GONE, main.findViewById(R.id.btnRemoveMA).getVisibility());
		// The first start shows the welcome message, and the hidden area has a ".nomedia" marker.
		assertEquals(main.getString(R.string.info_fist_time_started), dialogText(R.id.txtMsgAD));
		assertTrue(new File(root(), ".hffiles/.nomedia").exists());

		// Switching tabs swaps which list is shown, reveals Remove, and relabels the hide/restore
		// button.
		tabs(main).setCurrentTab(1);
		assertEquals(View.VISIBLE, list(main, R.id.listViewRestoredListMA).getVisibility());
		assertEquals(View.GONE, list(main, R.id.listViewFileListMA).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnRemoveMA).getVisibility());
		assertEquals("Hide selected", text(main, R.id.btnHideUnhideMA));
	}

	@Test
	public void opening_refused_explainsAndFinishes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		// A refusal shows the explanation and closes the screen without loading any list.
		main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("You have to enable this permission to continue.", dialogText(R.id.txtMsgAD));
		assertTrue(main.isFinishing());
	}

	@Test
	public void hide_movesFileAndFolderUnderMarkedNames_andListsThem() throws Exception {
		MainActivity main = startAndHide();

		assertFalse(a.exists());
		assertFalse(album.exists());
		// Each hidden name gets ".fhf." in front and ".fhf" behind, and folder contents are
		// renamed the same way at every depth.
		assertTrue(new File(hiddenParent, ".fhf.a.txt.fhf").isFile());
		assertTrue(new File(hiddenParent, ".fhf.album.fhf/.fhf.b.jpg.fhf").isFile());
		assertTrue(new File(hiddenParent, ".fhf.album.fhf/.fhf.sub.fhf/.fhf.c.mp3.fhf").isFile());
		ListView hidden = list(main, R.id.listViewFileListMA);
		assertEquals(Arrays.asList("a.txt", "album"), names(hidden));
		ImageView icon = (ImageView) hidden.getAdapter().getView(0, null, hidden).findViewById(R.id.imgFolder);
		// A text file gets the document icon; a folder gets the folder icon.
		assertEquals(R.drawable.file_doc, shadowOf(icon.getDrawable()).getCreatedFromResId());
		icon = (ImageView) hidden.getAdapter().getView(1, null, hidden).findViewById(R.id.imgFolder);
		assertEquals(R.drawable.folder, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(2, records().size());
		for (FileVO vo : records()) {
			assertTrue(vo.isHidden());
			assertTrue(new File(vo.getCurFilePath()).exists());
		}
		// Records keep hide order, so the first is "a.txt" with the 5 bytes of "alpha".
		assertEquals("alpha".length(), records().get(0).getLength());

		// A new folder under a hidden folder's name joins it; the children hidden before keep their names.
		file("docs/album/d.txt", "d");
		hide(main, "album");
		assertTrue(new File(hiddenParent, ".fhf.album.fhf/.fhf.b.jpg.fhf").isFile());
		assertTrue(new File(hiddenParent, ".fhf.album.fhf/.fhf.d.txt.fhf").isFile());
		// Still two records: hiding "album" again merges into the hidden folder rather than adding
		// a record.
		assertEquals(2, records().size());
	}

	@Test
	public void restore_bringsFilesBack_andListsThemAsRestored() throws Exception {
		MainActivity main = startAndHide();
		ListView hidden = list(main, R.id.listViewFileListMA);
		tick(hidden, 0);
		tick(hidden, 1);
		// Collects the background task instead of running it, so the test decides when the work
		// happens.
		List<Runnable> worker = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(worker::add);
		main.findViewById(R.id.btnHideUnhideMA).performClick();
		worker.get(0).run();
		// The Hidden list gets a real size before the queued UI updates run, so the refresh
		// reaches a list that has laid-out rows.
		hidden.layout(0, 0, 321, 123);
		idle();
		tabs(main).setCurrentTab(1);

		assertEquals("alpha", read(a));
		assertEquals("ccc", read(new File(album, "sub/c.mp3")));
		assertEquals("2 files restored.", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("a.txt", "album"), names(list(main, R.id.listViewRestoredListMA)));
		assertEquals(0, list(main, R.id.listViewFileListMA).getAdapter().getCount());
		for (FileVO vo : records()) {
			assertFalse(vo.isHidden());
			// A restored record's current path is set back to its original path.
			assertEquals(vo.getOriginalFilePath(), vo.getCurFilePath());
		}
	}

	@Test
	public void restore_nameClash_showsErrorAndKeepsFileHidden() throws Exception {
		MainActivity main = startAndHide();
		// A new "a.txt" in the original place blocks the restore of the hidden one.
		file("docs/a.txt", "new");
		tick(list(main, R.id.listViewFileListMA), 0);
		main.findViewById(R.id.btnHideUnhideMA).performClick();
		idle();

		assertEquals(main.getString(R.string.err_file_already_exists, "file", "a.txt", a.getParent()), dialogText(R.id.txtMsgAD));
		// The new file keeps its content, the hidden copy stays where it was, and its record stays
		// hidden and listed.
		assertEquals("new", read(a));
		assertTrue(new File(hiddenParent, ".fhf.a.txt.fhf").isFile());
		assertTrue(records().get(0).isHidden());
		assertEquals(Arrays.asList("a.txt", "album"), names(list(main, R.id.listViewFileListMA)));

		// "docs" is replaced by a plain file, so "album" has no folder to return to; it stays
		// hidden and every record stays hidden.
		assertTrue(a.delete() && a.getParentFile().delete());
		file("docs", "a file where the folder was");
		tick(list(main, R.id.listViewFileListMA), 1);
		main.findViewById(R.id.btnHideUnhideMA).performClick();
		idle();
		assertTrue(new File(hiddenParent, ".fhf.album.fhf/.fhf.b.jpg.fhf").isFile());
		for (FileVO vo : records()) {
			assertTrue(vo.isHidden());
		}
	}

	@Test
	public void hideAgain_fromRestoredTab_dropsVanishedFile() throws Exception {
		MainActivity main = startHideAndRestore();
		// "a.txt" is removed from disk after it was restored, then both rows are hidden again.
		assertTrue(a.delete());
		ListView restored = list(main, R.id.listViewRestoredListMA);
		tick(restored, 0);
		tick(restored, 1);
		main.findViewById(R.id.btnHideUnhideMA).performClick();
		idle();

		// The missing path is reported, only "album" is hidden, and the record for "a.txt" is
		// dropped, leaving one hidden record.
		assertEquals(main.getString(R.string.info_filed_not_exists) + a.getPath() + "\n", dialogText(R.id.txtMsgAD));
		assertEquals("1 file hidden.", ShadowToast.getTextOfLatestToast());
		assertFalse(album.exists());
		assertTrue(new File(hiddenParent, ".fhf.album.fhf/.fhf.sub.fhf/.fhf.c.mp3.fhf").isFile());
		assertEquals(1, records().size());
		assertTrue(records().get(0).isHidden());
		assertEquals(0, restored.getAdapter().getCount());
	}

	@Test
	public void remove_dropsRecordsButKeepsFiles() {
		MainActivity main = startHideAndRestore();
		ListView restored = list(main, R.id.listViewRestoredListMA);
		tick(restored, 0);
		// Remove deletes only the record for the ticked row; "a.txt" stays on disk and "album"
		// stays listed.
		main.findViewById(R.id.btnRemoveMA).performClick();
		idle();

		assertEquals("1 file removed from the list.", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFile());
		assertEquals(1, records().size());
		assertEquals("album", records().get(0).getDisplayName());
		assertEquals(Arrays.asList("album"), names(restored));
	}

	@Test
	public void delete_afterConfirmation_erasesFilesAndRecords() {
		MainActivity main = startMain();
		// Hides the two children of "album" directly, so the delete covers a file and a folder.
		AppContext.getInstance(main).getCurrentSettings().setDefaultDirectory(album.getPath());
		hide(main, "b.jpg", "sub");
		List<FileVO> hidden = records();
		shadowOf(main).clickMenuItem(R.id.menu_select_all);
		shadowOf(main).clickMenuItem(R.id.menu_delete);
		// Delete first asks for confirmation; only OK erases the files at their current paths and
		// the records.
		assertEquals(main.getString(R.string.msg_delete_file), dialogText(R.id.txtMsgAD));
		clickInDialog(R.id.btnOKAD);

		for (FileVO vo : hidden) {
			assertFalse(new File(vo.getCurFilePath()).exists());
		}
		assertEquals(0, records().size());
		assertEquals(0, list(main, R.id.listViewFileListMA).getAdapter().getCount());
		assertEquals("2 files deleted.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void selectAll_andClearSelection_followTheCheckboxes() {
		MainActivity main = startAndHide();
		ListView hidden = list(main, R.id.listViewFileListMA);
		shadowOf(main).clickMenuItem(R.id.menu_select_all);
		assertEquals("Item Selected: 2", ShadowToast.getTextOfLatestToast());
		// Rebinding a row shows its checkbox ticked, since binding reads the item's selected flag.
		assertTrue(((CheckBox) hidden.getAdapter().getView(1, null, hidden).findViewById(R.id.chkBoxFC)).isChecked());

		shadowOf(main).clickMenuItem(R.id.menu_clear_selection);
		assertEquals("Item Selected: 0", ShadowToast.getTextOfLatestToast());
		assertFalse(((CheckBox) hidden.getAdapter().getView(1, null, hidden).findViewById(R.id.chkBoxFC)).isChecked());
		// With nothing selected, the hide/restore button shows a message instead of starting work.
		main.findViewById(R.id.btnHideUnhideMA).performClick();
		assertEquals("No file selected.", dialogText(R.id.txtMsgAD));
	}

	@Test
	public void recover_unwrapsHiddenFiles_andListsThemAgain() throws Exception {
		// "golfhf.txt" contains "fhf" inside its own name, so recovery must strip only the added
		// markers; the name and the content "g" must survive.
		file("docs/golfhf.txt", "g");
		MainActivity main = startMain();
		AppContext.getInstance(main).getCurrentSettings().setDefaultDirectory(a.getParent());
		hide(main, "a.txt", "album", "golfhf.txt");
		shadowOf(main).clickMenuItem(R.id.menu_recover);
		assertEquals(main.getString(R.string.msg_recover_file), dialogText(R.id.txtMsgAD));
		clickInDialog(R.id.btnOKAD);

		// Recovery removes the markers where the items lie, under hiddenParent, rather than moving
		// them back to their original folders.
		assertTrue(new File(hiddenParent, "a.txt").isFile());
		assertTrue(new File(hiddenParent, "album/sub/c.mp3").isFile());
		assertEquals("g", read(new File(hiddenParent, "golfhf.txt")));
		List<String> listed = new ArrayList<String>(names(list(main, R.id.listViewFileListMA)));
		Collections.sort(listed);
		assertEquals(Arrays.asList("a.txt", "album", "golfhf.txt"), listed);
		for (FileVO vo : records()) {
			// Each record's current path is updated to the unwrapped name in the hidden area.
			assertEquals(new File(hiddenParent, vo.getDisplayName()).getPath(), new File(vo.getCurFilePath()).getPath());
		}
	}

	@Test
	public void firstStart_listsFilesHiddenEarlier_once() {
		AppContext.getInstance(RuntimeEnvironment.getApplication());
		// Hidden directly through FileUtil, so no record exists before the app starts.
		FileUtil.hideFile(a, new ArrayList<String>());
		MainActivity main = startMain();
		// The first start finds the hidden file on disk, lists it and records its original path.
		assertEquals(Arrays.asList("a.txt"), names(list(main, R.id.listViewFileListMA)));
		assertEquals(a.getPath(), records().get(0).getOriginalFilePath());

		// A second start adds no duplicate record.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Arrays.asList("a.txt"), names(list(main, R.id.listViewFileListMA)));
		assertEquals(1, records().size());
	}

	@Test
	public void rowMenu_opensFileInViewer_andShowsProperties() {
		MainActivity main = startAndHide();
		ListView hidden = list(main, R.id.listViewFileListMA);
		File hiddenA = new File(hiddenParent, ".fhf.a.txt.fhf");
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(hiddenA), "text/*");
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "viewer";
		viewer.activityInfo.name = "Viewer";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(view, viewer);

		// A click opens the row menu; item 0 starts ACTION_VIEW on the hidden file itself, not on
		// its original path.
		hidden.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("text/*", started.getType());
		assertEquals(Uri.fromFile(hiddenA), started.getData());

		// A long click opens the same menu for "album"; item 1 shows its properties.
		hidden.getChildAt(1).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		assertEquals("album", dialogText(R.id.txtFileNameDFP));
		assertEquals(hiddenParent, dialogText(R.id.txtCurrentPathDFP));
		assertEquals(a.getParent(), dialogText(R.id.txtOrgPathDFP));
		// 5 bytes is "bb" plus "ccc", the sizes of "b.jpg" and "sub/c.mp3"; "sub" is the one
		// folder.
		assertEquals("5.00 Bytes(5 Bytes)", dialogText(R.id.txtSizeDFP));
		assertEquals("1 folder, 2 files", dialogText(R.id.txtContainsDFP));
	}

	@Test
	public void helpAndAbout_showTheirTexts() {
		MainActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.menu_help);
		assertEquals(main.getString(R.string.help_main_activity), dialogText(R.id.txtMsgAD));
		shadowOf(main).clickMenuItem(R.id.menu_about);
		assertEquals(main.getString(R.string.about_app), dialogText(R.id.txtMsgAD));
	}

	@Test
	public void login_rightPasswordOpens_wrongOneShowsError() {
		SettingsVO settings = AppContext.getInstance(RuntimeEnvironment.getApplication()).getCurrentSettings();
		settings.setPwdProtected(true);
		// The hash is stored the same way SettingsActivity stores it, so the login dialog can
		// compare against it.
		settings.setPassword(StringUtil.getHashedString("secret"));
		MainActivity main = startMain();
		// With protection on, the login dialog is the only dialog shown at start.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.txtPwd1)).setText("wrong");
		clickInDialog(R.id.btnLoginPD);
		assertEquals("Wrong password.", dialogText(R.id.lblErrPD));
		// A wrong password shows the error and keeps the dialog open.
		assertTrue(login.isShowing());

		((EditText) login.findViewById(R.id.txtPwd1)).setText("secret");
		login.findViewById(R.id.btnLoginPD).performClick();
		idle();
		assertFalse(login.isShowing());
		assertTrue(AppContext.getInstance(main).isUserLoggedIn());
		assertEquals("Hidden", tabLabel(main, 0));
		assertFalse(main.isFinishing());

		// Going back logs the user out, so the next start asks for the password again.
		main.onBackPressed();
		assertFalse(AppContext.getInstance(main).isUserLoggedIn());
	}

	@Test
	public void login_cancel_closesTheApp() {
		AppContext.getInstance(RuntimeEnvironment.getApplication()).getCurrentSettings().setPwdProtected(true);
		MainActivity main = startMain();
		// Cancelling the login closes the app without showing the lists.
		clickInDialog(R.id.btnCancelPD);
		assertTrue(main.isFinishing());
	}

	@Test
	public void exit_logsOut() {
		MainActivity main = startMain();
		AppContext.getInstance(main).setUserLoggedIn(true);
		// Exit from the menu clears the login flag before the screen finishes.
		shadowOf(main).clickMenuItem(R.id.menu_exit);
		assertFalse(AppContext.getInstance(main).isUserLoggedIn());
		assertTrue(main.isFinishing());
	}
}

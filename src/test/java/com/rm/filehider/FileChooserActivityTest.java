/*
 * Drives FileChooserActivity exactly as MainActivity launches it, then checks what it lists, how
 * it moves between folders and what it hands back. The tree is built once per test: a hidden
 * folder ".secret", a folder "docs" holding "a.txt" and the folder "album", and "z.txt" at the
 * top. Results are read from the chooser's shadow after its buttons are clicked.
 */
package com.rm.filehider;

import static com.rm.filehider.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.rm.filehider.filechooser.FileChooserActivity;
import com.rm.filehider.vo.FileVO;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chooser as MainActivity's "Add files" opens it. */
@RunWith(RobolectricTestRunner.class)
public class FileChooserActivityTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		setUpHost();
		file("docs/a.txt", "a");
		file("docs/album/b.jpg", "b");
		file(".secret/s.txt", "s");
		file("z.txt", "z");
		main = startMain();
	}

	/**
	 * Reuses the intent MainActivity actually started, so the chooser gets the same extras and
	 * request it would get on a device.
	 */
	private FileChooserActivity open() {
		main.findViewById(R.id.btnAddFilesMA).performClick();
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(FileChooserActivity.class, request).setup().get();
	}

	private static ListView rows(FileChooserActivity chooser) {
		return list(chooser, R.id.listViewFChooser);
	}

	private static Button up(FileChooserActivity chooser) {
		return (Button) chooser.findViewById(R.id.btnTitleFC);
	}

	@Test
	public void opensAtDefaultDirectory_foldersFirst_hiddenOnlyWhenSet() {
		FileChooserActivity chooser = open();
		// The title button shows the folder being listed.
		assertEquals(root().getPath(), up(chooser).getText().toString());
		// Folders come first, then files, each group sorted; ".secret" appears because the default
		// settings include hidden folders.
		assertEquals(Arrays.asList(".secret", "docs", "z.txt"), names(rows(chooser)));

		// Changes the shared settings object that the next open reads, so ".secret" drops out
		// without a restart.
		AppContext.getInstance(main).getCurrentSettings().setIncludeHiddenFolder(false);
		assertEquals(Arrays.asList("docs", "z.txt"), names(rows(open())));
	}

	@Test
	public void folderOpens_andUpLeadsToStorageRoots() {
		FileChooserActivity chooser = open();
		// Position 2 is "z.txt", a file, and clicking it leaves the listing unchanged; position 1
		// is then still "docs", which opens.
		rows(chooser).performItemClick(null, 2, 2);
		rows(chooser).performItemClick(null, 1, 1);
		assertEquals(new File(root(), "docs").getPath(), up(chooser).getText().toString());
		assertEquals(Arrays.asList("album", "a.txt"), names(rows(chooser)));

		up(chooser).performClick();
		assertEquals(root().getPath(), up(chooser).getText().toString());
		// A second Up from the storage root shows the list of roots, where Up is disabled because
		// there is nothing above.
		up(chooser).performClick();
		assertEquals("storage", up(chooser).getText().toString());
		assertFalse(up(chooser).isEnabled());
		// The first root entry stands for the primary storage, which here is the test root; it
		// cannot be ticked, so its row hides the checkbox.
		FileVO card = (FileVO) rows(chooser).getAdapter().getItem(0);
		assertEquals(root().getPath(), card.getOriginalFilePath());
		assertFalse(card.isSelectable());
		View row = rows(chooser).getAdapter().getView(0, null, rows(chooser));
		assertEquals(View.GONE, row.findViewById(R.id.chkBoxFC).getVisibility());

		// Back from the roots returns to the folder left last, then walks up, then closes.
		chooser.onBackPressed();
		assertEquals(root().getPath(), up(chooser).getText().toString());
		chooser.onBackPressed();
		assertEquals("storage", up(chooser).getText().toString());
		assertFalse(chooser.isFinishing());
		chooser.onBackPressed();
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void select_returnsTickedPaths_cancelReturnsNothing() {
		FileChooserActivity chooser = open();
		// Row 0 is bound first so its view can later be reused for another row.
		View recycled = rows(chooser).getAdapter().getView(0, null, rows(chooser));
		tick(rows(chooser), 1);
		tick(rows(chooser), 2);
		// Rebinding the reused view to row 1 sets the checkbox from the item's state, which must
		// not count as a new tick; the result below still holds exactly the two ticked paths,
		// "docs" then "z.txt".
		rows(chooser).getAdapter().getView(1, recycled, rows(chooser));
		chooser.findViewById(R.id.btnSelectFC).performClick();
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals(Arrays.asList(new File(root(), "docs").getPath(), new File(root(), "z.txt").getPath()),
				shadowOf(chooser).getResultIntent().getStringArrayListExtra("FILE_CHOOSER_RESPONSE_PATHS"));

		chooser = open();
		// A ticked row is ignored on Cancel: the result code is RESULT_CANCELED and no result
		// intent is set.
		tick(rows(chooser), 1);
		chooser.findViewById(R.id.btnCancelFC).performClick();
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
		assertNull(shadowOf(chooser).getResultIntent());
	}
}

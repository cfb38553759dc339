package com.rm.filehider;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.rm.filehider.filechooser.FileChooserActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared steps for the tests: files on the emulated storage, starting screens, ticking rows. */
final class TestSupport {

	private TestSupport() {
	}

	/**
	 * All test files live under the emulated external storage root that the settings screen also
	 * uses as its default.
	 */
	static File root() {
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * Creates any missing parent folders and overwrites an existing file, so for example
	 * file("docs/a.txt", "x") yields root/docs/a.txt holding "x".
	 */
	static File file(String relativePath, String content) throws IOException {
		File file = new File(root(), relativePath);
		file.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(content);
		}
		return file;
	}

	/**
	 * Background work runs as soon as it is started; idle() then delivers its results. The media
	 * store takes file paths, as it does for an app that targets API 23.
	 */
	static void setUpHost() {
		// Running each task on the calling thread makes doInBackground finish inside execute, so
		// tests never wait on another thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				return null;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return uri;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 1;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void grantStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	static MainActivity startMain() {
		// The permission is granted before the activity is built, so it is already in place when
		// the activity starts.
		grantStorage();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling after setup lets the activity finish the work it posted during start-up.
		idle();
		return main;
	}

	/** Ticks the row's checkbox as a user would, through the list's own adapter. */
	static void tick(ListView list, int position) {
		((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.chkBoxFC)).performClick();
	}

	static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	static List<String> names(ListView list) {
		// Each adapter item is cast to FileVO, so this only works on lists backed by file entries,
		// and it keeps their on-screen order.
		String[] names = new String[list.getAdapter().getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((com.rm.filehider.vo.FileVO) list.getAdapter().getItem(i)).getDisplayName();
		}
		return Arrays.asList(names);
	}

	static String dialogText(int viewId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails the test when no dialog has been shown yet.
		assertNotNull(dialog);
		return ((TextView) dialog.findViewById(viewId)).getText().toString();
	}

	static void clickInDialog(int viewId) {
		// The view is clicked on the latest dialog, and idle then runs whatever the click posted.
		ShadowDialog.getLatestDialog().findViewById(viewId).performClick();
		idle();
	}

	/** Opens the chooser from "Add files", ticks the named entries, selects them, hides them. */
	static FileChooserActivity hide(MainActivity main, String... names) {
		main.findViewById(R.id.btnAddFilesMA).performClick();
		// Pressing "Add files" is expected to start the chooser for a result, and the same intent
		// is used to build it.
		IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class, request.intent).setup().get();
		ListView rows = list(chooser, R.id.listViewFChooser);
		for (String name : names) {
			// A name that is not listed gives index -1 from indexOf.
			tick(rows, names(rows).indexOf(name));
		}
		chooser.findViewById(R.id.btnSelectFC).performClick();
		Intent result = shadowOf(chooser).getResultIntent();
		// The chooser's result code and intent are handed back to the main screen as if the
		// chooser had closed.
		shadowOf(main).receiveResult(request.intent, shadowOf(chooser).getResultCode(), result);
		idle();
		// The chooser is returned so the caller can check what it showed or set.
		return chooser;
	}
}

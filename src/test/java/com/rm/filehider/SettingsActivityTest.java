/*
 * Checks that the settings screen opens with the stored defaults and refuses to save while the
 * password and its confirmation differ. Once they match, the test expects the screen to close and
 * every edited value to be in storage. It reads storage back through the persistence manager on
 * the same application context after each Save, so what the screen wrote can be checked.
 */
package com.rm.filehider;

import static com.rm.filehider.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rm.filehider.persistence.AppPersistenceManager;
import com.rm.filehider.util.StringUtil;
import com.rm.filehider.vo.SettingsVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void settings_areSavedAndReadBack_mismatchedPasswordRefused() {
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		EditText dir = (EditText) screen.findViewById(R.id.txtDefaultDirSA);
		CheckBox hidden = (CheckBox) screen.findViewById(R.id.chkIncludeHiddenSA);
		// The test expects a fresh store to default to the emulated storage root with hidden
		// folders included.
		assertEquals(root().getPath(), dir.getText().toString());
		assertTrue(hidden.isChecked());

		dir.setText(root() + "/docs");
		hidden.setChecked(false);
		((CheckBox) screen.findViewById(R.id.chkPwdProtectedSA)).setChecked(true);
		((EditText) screen.findViewById(R.id.txtPwdSA)).setText("secret");
		((EditText) screen.findViewById(R.id.txtPwdConfirmSA)).setText("secrte");
		// Here the two passwords are "secret" and "secrte", so the save should stop at the match
		// check.
		screen.findViewById(R.id.btnSaveSA).performClick();
		assertEquals("The passwords do not match.", ((TextView) screen.findViewById(R.id.lblErrSA)).getText().toString());
		// A refused save must keep the screen open and write nothing: storage still has no
		// password protection and the old directory.
		assertFalse(screen.isFinishing());
		SettingsVO saved = AppPersistenceManager.getInstance(RuntimeEnvironment.getApplication()).loadDefaultSettings();
		assertFalse(saved.isPwdProtected());
		assertEquals(root().getPath(), saved.getDefaultDirectory());

		((EditText) screen.findViewById(R.id.txtPwdConfirmSA)).setText("secret");
		screen.findViewById(R.id.btnSaveSA).performClick();
		// Finishing the screen is the sign that the save went through.
		assertTrue(screen.isFinishing());
		saved = AppPersistenceManager.getInstance(RuntimeEnvironment.getApplication()).loadDefaultSettings();
		assertEquals(root() + "/docs", saved.getDefaultDirectory());
		assertFalse(saved.isIncludeHiddenFolder());
		assertTrue(saved.isPwdProtected());
		// The stored password is the hash of the text typed, so it is compared with the hash and
		// not the plain string.
		assertEquals(StringUtil.getHashedString("secret"), saved.getPassword());
	}
}

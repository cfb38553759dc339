/*
 * Loads the shared SettingsVO from AppContext into the form when the screen opens, and on Save
 * checks the password fields before writing into that same object. The object is then persisted
 * through AppPersistenceManager and the screen closes. The password fields always start empty, so
 * a stored password is never put back into the form.
 */
package com.rm.filehider;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rm.filehider.persistence.AppPersistenceManager;
import com.rm.filehider.util.StringUtil;
import com.rm.filehider.vo.SettingsVO;

/**
 * Shows the current settings and saves them: the chooser's default folder, whether it lists
 * hidden folders, and the optional password asked for at start.
 */
public class SettingsActivity extends Activity {
	
	/**
	 * Bound in onCreate and read only by saveSettings, which runs from the Save button, so they
	 * are set before any read.
	 */
	private EditText txtDefaultDir = null;
	private CheckBox chkIncludeHidden = null;
	private CheckBox chkPwdProtected = null;
	private EditText txtPwd = null;
	private EditText txtPwdConfirm = null;
	private TextView lblErr = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		txtDefaultDir    = (EditText) findViewById(R.id.txtDefaultDirSA);
		chkIncludeHidden = (CheckBox) findViewById(R.id.chkIncludeHiddenSA);
		chkPwdProtected  = (CheckBox) findViewById(R.id.chkPwdProtectedSA);
		txtPwd           = (EditText) findViewById(R.id.txtPwdSA);
		txtPwdConfirm    = (EditText) findViewById(R.id.txtPwdConfirmSA);
		lblErr           = (TextView) findViewById(R.id.lblErrSA);
		
		// Only the folder and the two checkboxes are filled; the stored password is a hash and
		// cannot be shown, so the password fields stay blank.
		SettingsVO settings = AppContext.getInstance(getApplicationContext()).getCurrentSettings();
		txtDefaultDir.setText(settings.getDefaultDirectory());
		chkIncludeHidden.setChecked(settings.isIncludeHiddenFolder());
		chkPwdProtected.setChecked(settings.isPwdProtected());
		
		((Button) findViewById(R.id.btnSaveSA)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSettings();
			}
		});
	}
	
	/**
	 * With protection on, the password must be given twice alike; otherwise nothing is saved. The
	 * password is stored in the form the login dialog compares.
	 */
	private void saveSettings() {
		String password = txtPwd.getText().toString();
		
		if(chkPwdProtected.isChecked()) {
			// Each failed check returns before any setter runs and leaves the screen open with the
			// error in lblErr, so the user can correct it and press Save again.
			if(StringUtil.isNullOrEmpty(password)) {
				lblErr.setText(R.string.err_password_empty);
				return;
			}
			if(!password.equals(txtPwdConfirm.getText().toString())) {
				lblErr.setText(R.string.err_password_mismatch);
				return;
			}
		}
		
		// The object is changed in place, so any screen holding it sees the new values at once,
		// not only after a reload.
		SettingsVO settings = AppContext.getInstance(getApplicationContext()).getCurrentSettings();
		// Trimmed, so " /sdcard/docs " is stored as "/sdcard/docs".
		settings.setDefaultDirectory(txtDefaultDir.getText().toString().trim());
		settings.setIncludeHiddenFolder(chkIncludeHidden.isChecked());
		settings.setPwdProtected(chkPwdProtected.isChecked());
		// With protection off, the stored hash is left as it is; only the flag changes.
		if(chkPwdProtected.isChecked()) {
			settings.setPassword(StringUtil.getHashedString(password));
		}
		// Wall-clock milliseconds at the moment of saving.
		settings.setUpdateTime(System.currentTimeMillis());
		
		AppPersistenceManager.getInstance(getApplicationContext()).updateSettings(settings);
		// Closes only after a successful save; the error paths above never reach this line.
		finish();
	}
}

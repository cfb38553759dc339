/*
 * Builds a login dialog that checks the typed password and records the outcome in fields the
 * caller reads afterwards. The caller takes the unshown dialog from createLoginDialog, shows it,
 * and in its dismiss listener reads isCanceled, isLoginSuccess and getHashedPassword. Only the
 * Login and Cancel buttons can close the dialog.
 */
package com.rm.filehider.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rm.filehider.AppContext;
import com.rm.filehider.R;

public class PasswordDialogHelper {

	private Activity contextActivity;
	private String password;
	private boolean canceled;
	private boolean loginSuccess;
	private DialogInterface.OnDismissListener dismissListener;
	private AlertDialog.Builder builder;

	public PasswordDialogHelper(Activity contextActivity) {
		// Starts true and is cleared only by a matching password, so Cancel leaves it true.
		canceled = true;
		this.contextActivity = contextActivity;
	}

	public PasswordDialogHelper(Activity contextActivity, DialogInterface.OnDismissListener dismissListener) {
		canceled = true;
		this.contextActivity = contextActivity;
		this.dismissListener = dismissListener;
	}

	/**
	 * Must be called before createLoginDialog, which attaches the listener while building.
	 */
	public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public AlertDialog createLoginDialog() {
		builder = new AlertDialog.Builder(contextActivity);
		builder.setTitle(R.string.title_login);
		final View dialogView = contextActivity.getLayoutInflater().inflate(R.layout.dialog_password, null);
		// The confirmation field is hidden because login reads only txtPwd1.
		dialogView.findViewById(R.id.txtPwdConfirm).setVisibility(View.GONE);
		Button btnLogin = (Button) dialogView.findViewById(R.id.btnLoginPD);
		Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancelPD);
		// Together with the outside-touch setting below, this leaves the two buttons as the only
		// way out.
		builder.setView(dialogView).setCancelable(false);
		final AlertDialog alertDialog = builder.create();
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String pwd1 = ((EditText) dialogView.findViewById(R.id.txtPwd1)).getText().toString();
				// Stored in encoded form even when the check fails, so typing abc stores YWJj,
				// which is compared with the saved setting in the same form.
				password = StringUtil.getHashedString(pwd1);
				// On a mismatch the dialog stays open and shows the error text.
				if (AppContext.getInstance(contextActivity).getCurrentSettings().getPassword().equals(password)) {
					loginSuccess = true;
					canceled = false;
					alertDialog.dismiss();
				} else {
					((TextView) dialogView.findViewById(R.id.lblErrPD)).setText(R.string.err_login_failed);
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setOnDismissListener(dismissListener);
		alertDialog.setCanceledOnTouchOutside(false);
		return alertDialog;
	}

	public String getHashedPassword() {
		return password;
	}

	public boolean isLoginSuccess() {
		return loginSuccess;
	}

	public boolean isCanceled() {
		return canceled;
	}
}

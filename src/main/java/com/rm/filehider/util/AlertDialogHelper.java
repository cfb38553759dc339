/*
 * Builds the app's dialogs from inflated layouts: a one-button message dialog, a two-button
 * confirmation dialog returned unshown, and a file-properties dialog. Each build overwrites the
 * shared builder, dialog, message and button fields, and the OK handlers read the dialog field
 * when clicked, so they close whichever dialog this helper built last. Listeners given to the
 * constructors are attached at build time, and the dismiss listener only when non-null. For a
 * directory, an inner AsyncTask totals size and child counts off the UI thread and then writes
 * them into the views of the dialog already on screen.
 */
package com.rm.filehider.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.filehider.R;
import com.rm.filehider.vo.FilePropsBean;
import com.rm.filehider.vo.FileVO;

import java.io.File;

public class AlertDialogHelper {
	private Activity contextActivity;
	private Button okDialogBtn;
	private Button noDialogBtn;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	private TextView txtMessage;
	private DialogInterface.OnDismissListener dismissListener;
	private View.OnClickListener positiveBtnListener;
	/**
	 * Only the third constructor sets these; otherwise the confirmation buttons get null
	 * listeners.
	 */
	private View.OnClickListener negativeBtnListener;

	public AlertDialogHelper(Activity cntx) {
		contextActivity = cntx;
	}

	public AlertDialogHelper(Activity cntx, DialogInterface.OnDismissListener dismissListener) {
		contextActivity = cntx;
		this.dismissListener = dismissListener;
	}

	public AlertDialogHelper(Activity cntx, View.OnClickListener positiveBtnListener, View.OnClickListener negativeBtnListener) {
		contextActivity = cntx;
		this.positiveBtnListener = positiveBtnListener;
		this.negativeBtnListener = negativeBtnListener;
	}

	public void createAndShowDialog(String title, String message) {
		createAndShowDialog(title, message, 0, false);
	}

	public void createAndShowDialog(String title, int resourceId) {
		createAndShowDialog(title, null, resourceId, true);
	}

	/**
	 * idResId picks the text source: createAndShowDialog("Info", R.string.x) passes a null message
	 * and true, so the resource id is used, while the String overload passes 0 and false.
	 */
	private void createAndShowDialog(String title, String message, int resourceId, boolean idResId) {
		LayoutInflater inflater = (LayoutInflater) contextActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog, (ViewGroup) contextActivity.findViewById(R.id.id_layout_alert_dialog));
		builder = new AlertDialog.Builder(contextActivity);
		builder.setView(layout);
		dialog = builder.create();
		txtMessage = (TextView) layout.findViewById(R.id.txtMsgAD);
		if (idResId) {
			txtMessage.setText(resourceId);
		} else {
			txtMessage.setText(message);
		}
		okDialogBtn = (Button) layout.findViewById(R.id.btnOKAD);
		noDialogBtn = (Button) layout.findViewById(R.id.btnNOAD);
		// The message dialog has a single button, so the shared layout's No button is hidden.
		noDialogBtn.setVisibility(View.GONE);
		okDialogBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// A null, empty or whitespace-only title drops the title bar; this is requested before
		// show(), because window features must be set before the content is installed.
		if (StringUtil.isNullOrEmpty(title)) {
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		} else {
			dialog.setTitle(title);
		}
		// Back and outside touches both close the message dialog.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		if (dismissListener != null) {
			dialog.setOnDismissListener(dismissListener);
		}
		dialog.show();
	}

	/**
	 * The dialog is returned unshown so the caller controls when it appears, and nothing here
	 * dismisses it on a button click; the caller's listeners must do that.
	 */
	public AlertDialog createConfirmationDialog(String title, String message) {
		LayoutInflater inflater = (LayoutInflater) contextActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog, (ViewGroup) contextActivity.findViewById(R.id.id_layout_alert_dialog));
		builder = new AlertDialog.Builder(contextActivity);
		builder.setView(layout);
		dialog = builder.create();
		txtMessage = (TextView) layout.findViewById(R.id.txtMsgAD);
		txtMessage.setText(message);
		okDialogBtn = (Button) layout.findViewById(R.id.btnOKAD);
		// The OK button is relabelled with the yes text.
		okDialogBtn.setText(contextActivity.getString(R.string.general_yes));
		noDialogBtn = (Button) layout.findViewById(R.id.btnNOAD);
		noDialogBtn.setVisibility(View.VISIBLE);
		okDialogBtn.setOnClickListener(positiveBtnListener);
		noDialogBtn.setOnClickListener(negativeBtnListener);
		if (StringUtil.isNullOrEmpty(title)) {
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		} else {
			dialog.setTitle(title);
		}
		// Back closes it, but the outside-touch setting is left at the default.
		dialog.setCancelable(true);
		if (dismissListener != null) {
			dialog.setOnDismissListener(dismissListener);
		}
		return dialog;
	}

	/**
	 * A directory shows the contains row and leaves size and counts to the background task, while
	 * a file fills every field at once.
	 */
	public void createAndShowPropertyDialog(FileVO fileVO) {
		LayoutInflater inflater = (LayoutInflater) contextActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_file_props, (ViewGroup) contextActivity.findViewById(R.id.id_layout_dfp));
		builder = new AlertDialog.Builder(contextActivity);
		builder.setView(layout);
		dialog = builder.create();
		okDialogBtn = (Button) layout.findViewById(R.id.btnOKDFP);
		ImageView thumb = (ImageView) layout.findViewById(R.id.imgFileDFP);
		TextView txtName = (TextView) layout.findViewById(R.id.txtFileNameDFP);
		TextView txtCurPath = (TextView) layout.findViewById(R.id.txtCurrentPathDFP);
		TextView txtOrgPath = (TextView) layout.findViewById(R.id.txtOrgPathDFP);
		TextView txtSize = (TextView) layout.findViewById(R.id.txtSizeDFP);
		TextView txtHidden = (TextView) layout.findViewById(R.id.txtIsHiddenDFP);
		TextView txtLMT = (TextView) layout.findViewById(R.id.txtLastModTimeDFP);
		// Current location drives what is shown; the original path is only used to display its
		// parent folder.
		File file = new File(fileVO.getCurFilePath());
		if (file.isDirectory()) {
			LinearLayout containsLayout = (LinearLayout) layout.findViewById(R.id.layoutFileContainsDFP);
			containsLayout.setVisibility(View.VISIBLE);
			thumb.setImageResource(R.drawable.folder);
			txtName.setText(fileVO.getDisplayName());
			txtCurPath.setText(file.getParent());
			txtOrgPath.setText(new File(fileVO.getOriginalFilePath()).getParent());
			// Concatenation renders the boolean as "true" or "false".
			txtHidden.setText(file.isHidden() + "");
			txtLMT.setText(FileUtil.getFormattedDateStr(file.lastModified()));
			// Started before show(); the task's first progress update replaces the size and
			// contains fields with the calculating text.
			new FilePropsWorkerTask(fileVO, layout).execute();
		} else {
			LinearLayout containsLayout = (LinearLayout) layout.findViewById(R.id.layoutFileContainsDFP);
			containsLayout.setVisibility(View.GONE);
			// With no thumbnail available the generic file icon is used.
			Bitmap bitmap = FileUtil.getThumbnail(contextActivity.getContentResolver(), file.getPath(), fileVO.getDisplayName(), null, null);
			if (bitmap == null) {
				thumb.setImageResource(R.drawable.file);
			} else {
				thumb.setImageBitmap(bitmap);
			}
			txtName.setText(fileVO.getDisplayName());
			txtCurPath.setText(file.getParent());
			txtOrgPath.setText(new File(fileVO.getOriginalFilePath()).getParent());
			// For a 2048-byte file this gives getFileSize's text followed directly by "(2048
			// Bytes)", with no space before the parenthesis.
			String formattedSize = FileUtil.getFileSize(file.length()) + "(" + file.length() + " Bytes)";
			txtSize.setText(formattedSize);
			txtHidden.setText(file.isHidden() + "");
			txtLMT.setText(FileUtil.getFormattedDateStr(file.lastModified()));
		}
		okDialogBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Unlike the other two dialogs, this one always has a title.
		dialog.setTitle(R.string.title_properties);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		if (dismissListener != null) {
			dialog.setOnDismissListener(dismissListener);
		}
		dialog.show();
	}

	/**
	 * Inner, non-static task so it can use the activity's strings; it writes into the views of the
	 * layout it holds, not into the dialog fields.
	 */
	private class FilePropsWorkerTask extends AsyncTask<String, Integer, FilePropsBean> {
		private FileVO fileVO;
		private View dialogLayout;

		public FilePropsWorkerTask(FileVO file, View holder) {
			fileVO = file;
			dialogLayout = holder;
		}

		@Override
		protected FilePropsBean doInBackground(String... params) {
			// The value 10 is never read; the call only makes onProgressUpdate run on the UI
			// thread and show the placeholder text.
			publishProgress(10);
			FilePropsBean props = new FilePropsBean();
			File file = new File(fileVO.getCurFilePath());
			// getDirectoryProperties fills props in place instead of returning a result.
			FileUtil.getDirectoryProperties(file, props);
			return props;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			((TextView) dialogLayout.findViewById(R.id.txtSizeDFP)).setText(R.string.progress_calculating);
			((TextView) dialogLayout.findViewById(R.id.txtContainsDFP)).setText(R.string.progress_calculating);
		}

		/**
		 * Runs on the UI thread after the directory walk finishes, so touching the views here is
		 * allowed.
		 */
		@Override
		protected void onPostExecute(FilePropsBean props) {
			LogUtil.logInfo("FILE_PROPS_UPDATER", "REFRESHING PROPERTIES.");
			String formattedSize = FileUtil.getFileSize(props.getSize()) + "(" + props.getSize() + " Bytes)";
			((TextView) dialogLayout.findViewById(R.id.txtSizeDFP)).setText(formattedSize);

			StringBuilder formattedContains = new StringBuilder();
			// The plural string is used only above 1, so 0 and 1 both get the singular: 3 folders
			// and 1 file give "3 " plus general_dirs, then ", 1 " plus general_file.
			if (props.getChildDirs() > 1) {
				formattedContains.append(props.getChildDirs()).append(" ").append(contextActivity.getString(R.string.general_dirs));
			} else {
				formattedContains.append(props.getChildDirs()).append(" ").append(contextActivity.getString(R.string.general_dir));
			}
			if (props.getChildFiles() > 1) {
				formattedContains.append(", ").append(props.getChildFiles()).append(" ").append(contextActivity.getString(R.string.general_files));
			} else {
				formattedContains.append(", ").append(props.getChildFiles()).append(" ").append(contextActivity.getString(R.string.general_file));
			}
			((TextView) dialogLayout.findViewById(R.id.txtContainsDFP)).setText(formattedContains.toString());
		}
	}

}

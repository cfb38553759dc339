/*
 * Keeps a persisted list of files the user has hidden or restored, and shows them in a hidden tab
 * and a restored tab. onCreate asks for write permission. initUI then asks for a password if one
 * is set, loads the records through AppPersistenceManager, splits them in prepareLists, and wires
 * the buttons, tabs and menus. Each file action goes through runInBackground to a
 * BackgroundWorker, which calls one action method off the UI thread. doPostExecuteAction then
 * shows toasts or dialogs, refreshes the visible list and updates the media store for the paths
 * gathered in filesToRescan. The selection sets, lists, toastMessage and filesToRescan are shared
 * by the action methods and the post-execute step.
 */
package com.rm.filehider;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.rm.filehider.constants.Constants;
import com.rm.filehider.constants.FileActionEnum;
import com.rm.filehider.filechooser.ExternalStorageHelper;
import com.rm.filehider.filechooser.FileChooserActivity;
import com.rm.filehider.persistence.AppPersistenceManager;
import com.rm.filehider.util.AlertDialogHelper;
import com.rm.filehider.util.FileUtil;
import com.rm.filehider.util.LogUtil;
import com.rm.filehider.util.PasswordDialogHelper;
import com.rm.filehider.util.PermissionUtils;
import com.rm.filehider.util.StringUtil;
import com.rm.filehider.vo.FileActionResultBean;
import com.rm.filehider.vo.FileVO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainActivity extends SherlockActivity {
	
	private static final String TAG = "mainActivityFH";

	/**
	 * Request code for the file chooser; onActivityResult acts only on results carrying this code.
	 */
	private final int REQUEST_FOLDER_CHOOSER = 123456789;
	
	/**
	 * Tab tags, which are also compared ignoring case to decide which list and selection set an
	 * action works on.
	 */
	private final static String TAG_HIDDEN_LIST   = "hiddenList";
	private final static String TAG_RESTORED_LIST = "restoredList";
	
	/**
	 * Action names handed to BackgroundWorker and carried in FileActionResultBean;
	 * doPostExecuteAction branches on them, and runInBackground skips the selection check for
	 * ACTION_PREPARE_N_PERSISTS and ACTION_RECOVER.
	 */
	public static final String ACTION_RESTORE          = "ACTION_RESTORE";
	public static final String ACTION_HIDE             = "ACTION_HIDE";
	public static final String ACTION_DELETE           = "ACTION_DELETE";
	public static final String ACTION_REMOVE           = "ACTION_REMOVE";
	public static final String ACTION_PREPARE_N_PERSISTS = "ACTION_PREPARE_N_PERSISTS";
	public static final String ACTION_RECOVER            = "ACTION_RECOVER";
	
	private Button btnAddToList     = null;
	private Button btnHide          = null;
	private Button btnRemove        = null;
	
	private ListView listViewHiddenFiles   = null;
	private ListView listViewRestoredFiles = null;
	
	private TabHost tabHost = null;
	
	/**
	 * Paths returned by the file chooser, read by prepareAndPersists on the worker thread.
	 */
	private List<String> filePaths = new ArrayList<String>();
	
	/**
	 * Paths that FileUtil adds while hiding, restoring or importing. Each such action clears it
	 * first, so the media update in doPostExecuteAction covers only the last action.
	 */
	private ArrayList<String> filesToRescan = new ArrayList<String>();
	
	/**
	 * Folder last reported by the chooser, passed back on its next launch so it reopens there.
	 */
	private String fcPathHistory = null;
	
	/**
	 * Path-to-record lookup. prepareLists keys it by current path, while import, stale scan and
	 * recovery key it by original path; prepareAndPersists uses it to reuse a record for a path it
	 * already knows.
	 */
	private Map<String, FileVO> filePathVoMap = new HashMap<String, FileVO>();
	
	/**
	 * Rebuilt in place by prepareLists. The hidden-tab adapter is built on the hiddenFiles object
	 * itself, so it must be cleared and refilled rather than replaced.
	 */
	private List<FileVO> hiddenFiles   = new ArrayList<FileVO>();
	private List<FileVO> restoredFiles = new ArrayList<FileVO>();
	
	/**
	 * Records ticked in each tab, keyed by the record's hidden flag in handleSelection; the action
	 * methods clear them when done.
	 */
	private Set<FileVO> selectedHiddenFiles   = new HashSet<FileVO>();
	private Set<FileVO> selectedRestoredFiles = new HashSet<FileVO>();
	
	/**
	 * Row tapped to open the context menu; onContextMenuClosed resets it to null so a later long
	 * press falls back to the menu position.
	 */
	private FileVO selectedVO = null;
	
	private AdView adView = null;
	
	private AlertDialog loginDialog = null;
	/**
	 * Shared by the delete and recover confirmation dialogs, whose button listeners dismiss
	 * whichever one was shown last.
	 */
	private AlertDialog cnfDialog   = null;
	
	private ProgressDialog progressDialog = null;
	
	/**
	 * The only live worker; runInBackground cancels it before starting another.
	 */
	private BackgroundWorker backgroundWorker = null;
	
	/**
	 * Set by the action methods on the worker thread, then shown and reset to empty in
	 * doPostExecuteAction.
	 */
	private String toastMessage = "";
	
	private final int MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 1001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.activity_main);
		
		listViewHiddenFiles   = (ListView)  findViewById(R.id.listViewFileListMA);
		listViewRestoredFiles = (ListView)  findViewById(R.id.listViewRestoredListMA);
		btnAddToList    = (Button) findViewById(R.id.btnAddFilesMA);
		btnHide         = (Button) findViewById(R.id.btnHideUnhideMA);
		btnRemove       = (Button) findViewById(R.id.btnRemoveMA);
		
		// initUI runs either here, when the permission is already held, or from
		// onRequestPermissionsResult once it is granted. Until then no tabs, adapters or listeners
		// exist.
		boolean isWriteAllowed = checkPermission();
		
		if(!isWriteAllowed) {
			PermissionUtils.requestPermissions(this, MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		} else {
			initUI();
		}
	}
	
	private void initUI() {
		
		// With a password set and no login yet in AppContext, setup is deferred: askForLogin calls
		// initUI again after a matching password, so everything below runs only once the user is
		// logged in.
		if(AppContext.getInstance(getApplicationContext()).getCurrentSettings().isPwdProtected() && !AppContext.getInstance(getApplicationContext()).isUserLoggedIn()) {
			askForLogin();
		} else {
			// prepareLists fills hiddenFiles before the adapter is built from it further down.
			final List<FileVO> files = AppPersistenceManager.getInstance(getApplicationContext()).fetchFileList();
			
			prepareLists(files);
			
			btnAddToList.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startFileChooser();
				}
			});
			
			
			btnHide.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// One button serves both tabs: on the hidden tab it restores the selection,
					// and on the restored tab it hides it.
					String selectedTab = tabHost.getCurrentTabTag();
					
					if(!StringUtil.isNullOrEmpty(selectedTab)) {
						if(TAG_HIDDEN_LIST.equalsIgnoreCase(selectedTab)) {
							runInBackground(ACTION_RESTORE);
						} else if(TAG_RESTORED_LIST.equalsIgnoreCase(selectedTab)) {
							runInBackground(ACTION_HIDE);
						}
					}
				}
			});
			
			btnRemove.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					runInBackground(ACTION_REMOVE);
				}
			});
			
			// tabHost is assigned only here, and validateSelectedList, deleteFiles and the other
			// action methods read its current tag, so they depend on initUI having run.
			tabHost = (TabHost) findViewById(android.R.id.tabhost);
			tabHost.setup();
			
		    // Each tab's content is the ListView already in the layout; no new view is created.
		    tabHost.addTab(tabHost.newTabSpec(TAG_HIDDEN_LIST).setIndicator(getString(R.string.tab_hidden_list)).setContent(new TabContentFactory() {
		        @Override
				public View createTabContent(String tag) {
		            return listViewHiddenFiles;
		        }
		    }));
		    
		    tabHost.addTab(tabHost.newTabSpec(TAG_RESTORED_LIST).setIndicator(getString(R.string.tab_restored_list)).setContent(new TabContentFactory() {
		        @Override
				public View createTabContent(String tag) {
		            return listViewRestoredFiles;
		        }
		    }));
		    
		    listViewHiddenFiles.setAdapter(new HiddenFileListAdapter(this, hiddenFiles));
		    // The restored list starts empty and shows restoredFiles only after the tab listener
		    // calls refreshListView on switching.
		    listViewRestoredFiles.setAdapter(new HiddenFileListAdapter(this, new ArrayList<FileVO>()));
		    
		    tabHost.setCurrentTab(0);
		    
		    // Switching tabs changes the button label, shows Remove only on the restored tab, and
		    // redraws the newly shown list from memory.
		    tabHost.setOnTabChangedListener(new OnTabChangeListener() {
				@Override
				public void onTabChanged(String tab) {
					if(TAG_HIDDEN_LIST.equals(tab)) {
						btnRemove.setVisibility(View.GONE);
						btnHide.setText(R.string.btn_restore_selected);
						refreshListView(hiddenFiles, listViewHiddenFiles);
					} else if(TAG_RESTORED_LIST.equals(tab)) {
						btnRemove.setVisibility(View.VISIBLE);
						btnHide.setText(R.string.btn_hide_selected);
						refreshListView(restoredFiles, listViewRestoredFiles);
					}
				}
			});
		    
		    // The listener is attached after setCurrentTab(0), so it never fires for the first
		    // tab; the button state for tab 0 is therefore set here by hand.
		    btnHide.setText(R.string.btn_restore_selected);
		    btnRemove.setVisibility(View.GONE);
		    
		    registerForContextMenu(listViewHiddenFiles);
		    
		    registerForContextMenu(listViewRestoredFiles);
				
		    // A tap stores the row in selectedVO and opens the context menu, so
		    // onContextItemSelected acts on that row rather than on a menu position.
		    listViewHiddenFiles.setOnItemClickListener(new OnItemClickListener() {
		    	@Override
		    	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		    		selectedVO = (FileVO) listViewHiddenFiles.getItemAtPosition(position);
		    		Toast.makeText(MainActivity.this, "Item selected: " + selectedVO.getDisplayName(), Toast.LENGTH_SHORT).show();
		    		openContextMenu(listViewHiddenFiles);
		    	}
		    });
		    
		    listViewRestoredFiles.setOnItemClickListener(new OnItemClickListener() {
		    	@Override
		    	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		    		selectedVO = (FileVO) listViewRestoredFiles.getItemAtPosition(position);
		    		Toast.makeText(MainActivity.this, "Item selected: " + selectedVO.getDisplayName(), Toast.LENGTH_SHORT).show();
		    		openContextMenu(listViewRestoredFiles);
		    	}
		    });
		    
		    // Closes any open menu and returns false, so the long click is not consumed and the
		    // usual long-press handling still runs.
		    listViewHiddenFiles.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					closeContextMenu();
					return false;
				}
			});
		    
		    listViewRestoredFiles.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					closeContextMenu();
					return false;
				}
			});
		    
		    // On any launch where the recovery property is not "true", the device is scanned once
		    // for hidden files left behind. The welcome dialog appears only if both lists are
		    // still empty after that scan.
		    String value = AppPersistenceManager.getInstance(getApplicationContext()).getAppConfigValue(Constants.APP_PROPS_NAME_RECOVERY);
		    LogUtil.logDebug(TAG, "APP_PROPS_NAME_RECOVERY: " + value);
		    if(!Constants.APP_PROPS_VALUE_TRUE.equalsIgnoreCase(value)) {
			    restoreStaledFiles();
			    if(hiddenFiles==null || hiddenFiles.isEmpty()) {
				    if(restoredFiles==null || restoredFiles.isEmpty()) {
			    		new AlertDialogHelper(this).createAndShowDialog(getString(R.string.title_welcome), R.string.info_fist_time_started);
				    }
			    }
		    }
		    
		    
			MobileAds.initialize(getApplicationContext(), "YOUR_AD_UNIT_ID");

			// Find the AdView as defined in your layout
			adView = (AdView) findViewById(R.id.adView);
			// Request a Banner AdRequest
			AdRequest adRequest = new AdRequest.Builder().build();
	
			// Start loading the ad
			adView.loadAd(adRequest);
		}
	}
	
	@Override
	protected void onDestroy() {
        // adView is null when initUI never got past the permission request or the login dialog.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
	
	private void askForLogin() {
        final PasswordDialogHelper dialogHelper = new PasswordDialogHelper(this);
        
        // On dismiss, the hashed entry is compared with the password in the current settings. A
        // match marks the user logged in and re-enters initUI; an empty or different entry closes
        // the activity.
        OnDismissListener dismissListener = new OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				String password = dialogHelper.getHashedPassword();
				if(!StringUtil.isNullOrEmpty(password)) {
					String decPassword = AppContext.getInstance(getApplicationContext()).getCurrentSettings().getPassword();
					if(decPassword.equals(password)) {
						AppContext.getInstance(getApplicationContext()).setUserLoggedIn(true);
						initUI();
					} else {
						 finish();
					}
				} else {
					finish();
				}
			}
		};
		
		dialogHelper.setDismissListener(dismissListener);
		loginDialog = dialogHelper.createLoginDialog();
		loginDialog.show();
	}
	
	private void runInBackground(String actionType) {
		
		// Import and recover need no selection. Every other action needs a non-empty selection in
		// the current tab, and validateSelectedList shows an error dialog when there is none. Any
		// running worker is cancelled before the new one starts.
		if(ACTION_PREPARE_N_PERSISTS.equals(actionType) || ACTION_RECOVER.equals(actionType) || validateSelectedList()) {
			stopBackgroundWorkerTask();
			backgroundWorker = new BackgroundWorker(actionType);
			backgroundWorker.execute();
		} 
	}
	
	private FileActionResultBean deleteFiles() {
		
		FileActionResultBean result = new FileActionResultBean(ACTION_DELETE);
		
		Set<FileVO> selectedList = null;
		
		// The set to delete follows the current tab, so deleting from the hidden tab removes the
		// hidden copies on disk.
		if(TAG_HIDDEN_LIST.equalsIgnoreCase(tabHost.getCurrentTabTag())) {
			selectedList = selectedHiddenFiles;
		} else if(TAG_RESTORED_LIST.equalsIgnoreCase(tabHost.getCurrentTabTag())) {
			selectedList = selectedRestoredFiles;
		}
		
		int deletedCount = 0;
		
		if(selectedList != null) {
			for (FileVO fileVO : selectedList) {
				
				File srcFile = new File(fileVO.getCurFilePath());
				
				boolean success = false;
				
				// A plain file is removed with File.delete. Anything else goes to
				// FileUtil.deleteDirectory, and success is judged by the path no longer existing.
				if(srcFile.isFile()) {
					success = srcFile.delete();
				} else {
					FileUtil.deleteDirectory(srcFile);
					success = !srcFile.exists();
				}
				
				// Only records whose file or folder is gone lose their database row; failures keep
				// theirs and are not counted.
				if(success) {
					AppPersistenceManager.getInstance(getApplicationContext()).deleteFileRecord(fileVO.getId());
					deletedCount++;
				}
			}
			final List<FileVO> newFiles = AppPersistenceManager.getInstance(getApplicationContext()).fetchFileList();
			
			prepareLists(newFiles);
			
			// With 1 deleted the singular text is used; with 3 deleted the plural text gets "3".
			// Zero also takes the plural form.
			if(deletedCount == 1) {
				toastMessage = getString(R.string.toast_file_delete_single);
			} else {
				toastMessage = getString(R.string.toast_file_delete, Integer.toString(deletedCount));
			}
			
			selectedList.clear();
		}
		
		// Reported as a success whatever the count, so doPostExecuteAction always takes its
		// success branch for deletes.
		result.setSuccess(true);
		return result;
	}
	
	
	private void confirmFileDeletion() {
		
		// Nothing is shown when the selection is empty, since validateSelectedList has already
		// shown its error.
		if(validateSelectedList()) {
			OnClickListener positiveBtnListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					runInBackground(ACTION_DELETE);
					cnfDialog.dismiss();
				}
			};
	
			OnClickListener negativeBtnListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cnfDialog.dismiss();
				}
			};
	
			AlertDialogHelper dialogHelper = new AlertDialogHelper(this, positiveBtnListener, negativeBtnListener);
			cnfDialog  = dialogHelper.createConfirmationDialog(getString(R.string.title_dialog_delete), getString(R.string.msg_delete_file));
	
			cnfDialog.show();
		}
	}
	
	private FileActionResultBean hideFiles() {
		int hideCount = 0;
		
		// Cleared so the media update after this action covers only the files hidden now.
		filesToRescan.clear();
		String hiddenFilePath = null;
		
		FileActionResultBean result = new FileActionResultBean(ACTION_HIDE);
		
		List<String> failedFiles = new ArrayList<String>();
		
		for (FileVO fileVO : selectedRestoredFiles) {
			File file = new File(fileVO.getCurFilePath());
			if(file.exists()) {
				// hideFile returns the new path, or null when hiding failed. On null the record is
				// left as it was and is not counted.
				hiddenFilePath = FileUtil.hideFile(file, filesToRescan);
				
				if(hiddenFilePath != null) {
					fileVO.setCurFilePath(hiddenFilePath);
					fileVO.setHidden(true);
					AppPersistenceManager.getInstance(getApplicationContext()).insertOrUpdateFile(fileVO);
					hideCount++;
				}
				
			} else {
				failedFiles.add(fileVO.getCurFilePath());
				AppPersistenceManager.getInstance(getApplicationContext()).deleteFileRecord(fileVO.getId());
			}
		}
		
		if(!failedFiles.isEmpty()) {
			StringBuilder msg = new StringBuilder();
			msg.append(getString(R.string.info_filed_not_exists));
			for (String fpath : failedFiles) {
				msg.append(fpath).append("\n");
			}
			// The message rides on a successful result, so doPostExecuteAction shows it as an
			// information dialog, not as an error.
			result.setFailureMsg(msg.toString());
		}
		
		if(hideCount == 1) {
			toastMessage = getString(R.string.toast_file_hide_single);
		} else {
			toastMessage = getString(R.string.toast_file_hide, Integer.toString(hideCount));
		}
		
		selectedRestoredFiles.clear();
		
		List<FileVO> files = AppPersistenceManager.getInstance(getApplicationContext()).fetchFileList();
		
		prepareLists(files);
		
		result.setSuccess(true);
		
		return result;
	}
	
	private boolean validateSelectedList() {
		boolean valid = false;
		
		// Any tag other than the hidden tab is treated as the restored tab.
		if(TAG_HIDDEN_LIST.equalsIgnoreCase(tabHost.getCurrentTabTag())) {
			if(selectedHiddenFiles==null || selectedHiddenFiles.isEmpty()) {
				new AlertDialogHelper(this).createAndShowDialog(getString(R.string.title_dialog_error), getString(R.string.err_no_file_selected));
			} else {
				valid = true;
			}
		} else {
			if(selectedRestoredFiles==null || selectedRestoredFiles.isEmpty()) {
				new AlertDialogHelper(this).createAndShowDialog(getString(R.string.title_dialog_error), getString(R.string.err_no_file_selected));
			} else {
				valid = true;
			}
		}
		
		return valid;
	}
	
	private FileActionResultBean restoreFiles() {
		int restoreCount = 0;
		
		FileActionResultBean restoreResult = new FileActionResultBean(ACTION_RESTORE);
		
		// An explicit iterator lets each restored record leave the selection during the loop;
		// records still in it afterwards mark the restore as incomplete.
		Iterator<FileVO> iterator = selectedHiddenFiles.iterator();
		FileVO fileVO = null;
		
		filesToRescan.clear();
		
		FileActionResultBean bean = null;
		
		while (iterator.hasNext()) {
			
			fileVO = iterator.next();
			
			// unHideFile moves the file back toward its original path and reports success and the
			// path actually used.
			bean = FileUtil.unHideFile(fileVO.getCurFilePath(), fileVO.getOriginalFilePath(), FileActionEnum.NONE, filesToRescan);
			
			if(bean.isSuccess()) {
				
				fileVO.setCurFilePath(bean.getRestoredPath());
				fileVO.setHidden(false);
				fileVO.setSelected(false);
				AppPersistenceManager.getInstance(getApplicationContext()).insertOrUpdateFile(fileVO);
				restoreCount++;
				iterator.remove();
			} else {
				// A name clash at the original location stops the loop at once and returns that
				// bean with a message naming the type, name and parent folder. Records restored
				// before the clash are already saved; doPostExecuteAction's failure branch clears
				// the selection and reloads the lists.
				if(FileActionResultBean.FAILURE_FILE_ALREADY_EXISTS.equals(bean.getFailureType())) {
					
					String parent = new File(fileVO.getOriginalFilePath()).getParent();
					
					if(fileVO.isFile()) {
						bean.setFailureMsg(getString(R.string.err_file_already_exists, getString(R.string.general_file), fileVO.getDisplayName(), parent));
					} else {
						bean.setFailureMsg(getString(R.string.err_file_already_exists, getString(R.string.general_dir), fileVO.getDisplayName(), parent));
					}

					return bean;
				}
			}
		}
		
		// Success only when every selected record was restored. For example, 2 of 3 restored
		// leaves one in the set and the result unsuccessful.
		if(selectedHiddenFiles.isEmpty()) {
			restoreResult.setSuccess(true);
		}
		
		LogUtil.logDebug(TAG, "Size of selectedHiddenFiles List: " + selectedHiddenFiles);
		
		if(restoreCount == 1) {
			toastMessage = getString(R.string.toast_file_restore_single);
		} else {
			toastMessage = getString(R.string.toast_file_restore, Integer.toString(restoreCount));
		}
		selectedHiddenFiles.clear();
		
		List<FileVO> files = AppPersistenceManager.getInstance(getApplicationContext()).fetchFileList();
		
		prepareLists(files);
		
		return restoreResult;
	}

	private void showToast(String msg) {
		Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Drops records from the database and the in-memory lists only; files on disk are not touched.
	 */
	private FileActionResultBean removeFromList() {
		
		FileActionResultBean result = new FileActionResultBean(ACTION_REMOVE);
		
		Set<FileVO> selectedFiles = null;
		List<FileVO> files = null;
		
		String selectedTab = tabHost.getCurrentTabTag();
		
		if(!StringUtil.isNullOrEmpty(selectedTab)) {
			if(TAG_HIDDEN_LIST.equalsIgnoreCase(selectedTab)) {
				selectedFiles = selectedHiddenFiles;
				files = hiddenFiles;
			} else if(TAG_RESTORED_LIST.equalsIgnoreCase(selectedTab)) {
				selectedFiles = selectedRestoredFiles;
				files = restoredFiles;
			}
		}
		
		if(selectedFiles != null) {
			for (FileVO fileVO : selectedFiles) {
				int rows = AppPersistenceManager.getInstance(getApplicationContext()).deleteFileRecord(fileVO.getId());
				// A record leaves the list and the map only if its row was actually deleted.
				if(rows>0) {
					files.remove(fileVO);
					filePathVoMap.remove(fileVO.getCurFilePath());
				}
			}
			
			// The toast counts the selection size, not the number of rows deleted.
			if(selectedFiles.size() == 1) {
				toastMessage = getString(R.string.toast_file_remove_single);
			} else {
				toastMessage = getString(R.string.toast_file_remove, Integer.toString(selectedFiles.size()));
			}
			
			selectedFiles.clear();
		}
		
		result.setSuccess(true);
		return result;
	}
	
	protected void refreshListView(List<FileVO> fileList, ListView listView) {
		
		if(fileList == null) {
			fileList = new ArrayList<FileVO>();
		}
		
		// The cast holds because initUI gives both lists a HiddenFileListAdapter; a null list is
		// shown as empty.
		HiddenFileListAdapter adapter = (HiddenFileListAdapter) listView.getAdapter();
		
		adapter.setAndRefreshList(fileList);
	}
	
	private void prepareLists(List<FileVO> files) {
		
		if(hiddenFiles == null) {
			hiddenFiles = new ArrayList<FileVO>();
		}
		
		if(restoredFiles == null) {
			restoredFiles = new ArrayList<FileVO>();
		}
		
		// Both lists are cleared and refilled in place, so the adapters that hold them see the new
		// contents. filePathVoMap is added to but not cleared.
		hiddenFiles.clear();
		restoredFiles.clear();
		
		if(files != null) {
			for (FileVO fileVO : files) {
				if(fileVO.isHidden()) {
					hiddenFiles.add(fileVO);
				} else {
					restoredFiles.add(fileVO);
				}
				
				filePathVoMap.put(fileVO.getCurFilePath(), fileVO);
			}
		}
	}
	
	public void startFileChooser() {
		Intent intent = new Intent();
		// Passes the last folder, or "" when there is none, together with the file-mode flag.
		intent.putExtra(Constants.FILE_CHOOSER_PATH, StringUtil.isNullOrEmpty(fcPathHistory) ? "" : fcPathHistory);
		intent.putExtra(Constants.FILE_CHOOSER_IS_FOLDER, Constants.FILE_CHOOSER_IS_FILE);
		intent.setClass(MainActivity.this, FileChooserActivity.class);
		startActivityForResult(intent, REQUEST_FOLDER_CHOOSER);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		
		if (v.getId() == R.id.listViewFileListMA || v.getId() == R.id.listViewRestoredListMA) {
			
			menu.setHeaderTitle(getString(R.string.title_ctx_menu_file_option));
			
			String[] menuItems = getResources().getStringArray(R.array.array_ctx_menu_file_options);
			
			// Item ids are the array indexes, so onContextItemSelected reads id 0 as open and id 1
			// as properties.
			for (int i = 0; i < menuItems.length; i++) {
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		int menuItem = item.getItemId();
		
		FileVO fVO = null;
		
		// The item tapped for this menu is used first. A long press has no tapped item, since
		// onContextMenuClosed clears it, so its position is used. Menu item 0 opens the file and
		// item 1 shows its properties, and only if the file still exists on disk.
		if(selectedVO != null) {
			fVO = selectedVO;
		} else {
			String selectedTab = tabHost.getCurrentTabTag();
			
			if(!StringUtil.isNullOrEmpty(selectedTab)) {
				if(TAG_HIDDEN_LIST.equalsIgnoreCase(selectedTab)) {
					fVO = (FileVO) listViewHiddenFiles.getItemAtPosition(info.position);
				} else if(TAG_RESTORED_LIST.equalsIgnoreCase(selectedTab)) {
					fVO = (FileVO) listViewRestoredFiles.getItemAtPosition(info.position);
				}
			}
		}
		
		if(fVO == null) {
			showToast("Unable to find the file.");
			return true;
		}
		
		File file = new File(fVO.getCurFilePath());
		
		if(file.exists()) {
		
			switch(menuItem) {
				
				case 0:
					openFile(fVO);
					break;
					
				case 1:
					new AlertDialogHelper(this).createAndShowPropertyDialog(fVO);
					break;
			}
		}
		
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onContextMenuClosed(android.view.Menu menu) {
		// Cleared so the next menu opened by a long press uses the pressed row's position instead
		// of an old tap.
		selectedVO = null;
		super.onContextMenuClosed(menu);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// Logging out here makes initUI ask for the password again next time, when one is set.
		AppContext.getInstance(getApplicationContext()).setUserLoggedIn(false);
		super.onBackPressed();
	}

    @Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
	    	case R.id.menu_settings:
	    		Intent intent = new Intent(this, SettingsActivity.class);
	    		startActivity(intent);
	    		break;
	    		
	    	case R.id.menu_select_all:
	    		selectListItemSelection(true);
	    		break;
	    		
	    	case R.id.menu_clear_selection:
	    		selectListItemSelection(false);
	    		break;
	    	
	    	case R.id.menu_delete:
	    		confirmFileDeletion();
	    		break;
	    		
    		case R.id.menu_recover:
    			tryRecoveringFiles();
    			break;
    			
	    	case R.id.menu_help:

			new AlertDialogHelper(this).createAndShowDialog(getString(R.string.title_dialog_help), R.string.help_main_activity);
	    		
	    		break;
	    		
    		case R.id.menu_about:
    			
    			new AlertDialogHelper(this).createAndShowDialog(getString(R.string.title_about_app), R.string.about_app);
    			
    			break;
    			
            case R.id.menu_exit:
            	// Exit also logs out before closing, the same as the back button.
            	AppContext.getInstance(getApplicationContext()).setUserLoggedIn(false);
                finish();
                break;
                
        }
		return super.onOptionsItemSelected(item);
	}
	
    
	private void selectListItemSelection(boolean selection) {
		
		List<FileVO> files = null;
		ListView listView = null;
		Set<FileVO> selectedFiles = null;
		
		if(TAG_HIDDEN_LIST.equalsIgnoreCase(tabHost.getCurrentTabTag())) {
			files = hiddenFiles;
			listView = listViewHiddenFiles;
			selectedFiles = selectedHiddenFiles;
		} else if(TAG_RESTORED_LIST.equalsIgnoreCase(tabHost.getCurrentTabTag())) {
			files = restoredFiles;
			listView = listViewRestoredFiles;
			selectedFiles = selectedRestoredFiles;
		} else {
			// A throwaway set, so the clear and the count below still work when the tab tag
			// matches neither list.
			selectedFiles = new HashSet<FileVO>();
		}
		
		selectedFiles.clear();
		
		if(files != null) {
			// Select all sets each record's flag and fills the set; clear only unsets the flags,
			// since the set was emptied above. With 5 rows, select all shows "Item Selected: 5"
			// and clear shows 0.
			for (FileVO fileVO : files) {
				fileVO.setSelected(selection);
				
				if(selection) {
					selectedFiles.add(fileVO);
				}
			}
			
			refreshListView(files, listView);
		}
		
		showToast("Item Selected: " + selectedFiles.size());
		
		
	}
	
	private void openFile(FileVO fVO) {
		Intent viewDoc = new Intent(Intent.ACTION_VIEW);
		File file = new File(fVO.getCurFilePath());
		
		// The MIME type comes from the display name's extension rather than the current path,
		// which may carry the hidden name.
		viewDoc.setDataAndType(Uri.fromFile(file), FileUtil.getMimeType(FileUtil.getExtension(fVO.getDisplayName()), false));

	    List<ResolveInfo> apps = getPackageManager().queryIntentActivities(viewDoc, PackageManager.MATCH_DEFAULT_ONLY);

	    // The viewer starts only when some activity resolves the intent, so startActivity cannot
	    // fail for lack of a handler.
	    if (apps.size() > 0) {
	    	startActivity(viewDoc);
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(resultCode == RESULT_OK && data != null) {
			if ( requestCode == REQUEST_FOLDER_CHOOSER) {
				Bundle bundle = data.getExtras();
				// The chooser returns the chosen paths and its last folder; the import runs only
				// when at least one path came back.
				filePaths = bundle.getStringArrayList(Constants.FILE_CHOOSER_RESPONSE_PATHS);
				fcPathHistory = bundle.getString(Constants.FILE_CHOOSER_PATH);
				
				if(filePaths != null && !filePaths.isEmpty()) {
					runInBackground(ACTION_PREPARE_N_PERSISTS);
				}
			}
		}
	};
	
	private FileActionResultBean prepareAndPersists() {
		
		if(hiddenFiles == null) {
			hiddenFiles = new ArrayList<FileVO>();
		}
		
		String hiddenFilePath = null;
		
		FileActionResultBean result = new FileActionResultBean(ACTION_PREPARE_N_PERSISTS);
		
		filesToRescan.clear();
		
		if(filePaths != null) {
			for (String path : filePaths) {
				File file = new File(path);
				
				// Type and size are read before hideFile moves the file away from this path.
				boolean isFile = file.isFile();
				long length = file.length();
				
				hiddenFilePath = FileUtil.hideFile(file, filesToRescan);
				
				FileVO fileVO = null;
				
				// A path already known has its record taken out of whichever list holds it and
				// reused, so the save below keeps the same record and id.
				FileVO fvoDb = filePathVoMap.get(path);
				if(fvoDb != null) {
					
					if(!fvoDb.isHidden()) {
						restoredFiles.remove(fvoDb);
					} else {
						hiddenFiles.remove(fvoDb);
					}

					LogUtil.logDebug(TAG, "File is already in restore list..: " + fvoDb.getCurFilePath());
					
					fileVO = fvoDb;
					
				} else {
					fileVO = new FileVO();
				}
				
				// When hideFile returned null nothing is saved; a known record removed above then
				// stays out of the in-memory lists until they are next rebuilt.
				if(hiddenFilePath != null) {
					fileVO.setCurFilePath(hiddenFilePath);
					fileVO.setDisplayName(file.getName());
					fileVO.setFile(isFile);
					fileVO.setHidden(true);
					fileVO.setLabelId(-1);
					fileVO.setLength(length);
					fileVO.setOriginalFilePath(path);
					
					long id = AppPersistenceManager.getInstance(getApplicationContext()).insertOrUpdateFile(fileVO);
					// The id returned by the save is narrowed to int and stored on the record.
					fileVO.setId((int)id);
					hiddenFiles.add(fileVO);
					filePathVoMap.put(path, fileVO);
				}
			}
		}
		
		result.setSuccess(true);
		return result;
	}
	
	public void handleSelection(FileVO fileVO, boolean isChecked) {
		
		if(selectedHiddenFiles == null) {
			selectedHiddenFiles = new HashSet<FileVO>();
		}
		
		if(selectedRestoredFiles == null) {
			selectedRestoredFiles = new HashSet<FileVO>();
		}
		
		// A null record is ignored. Otherwise the record's hidden flag decides which tab's set it
		// joins or leaves.
		if(fileVO != null) {
			if(fileVO.isHidden()) {
				if(isChecked) {
					if(!selectedHiddenFiles.contains(fileVO)) {
						selectedHiddenFiles.add(fileVO);
					}
				} else {
					selectedHiddenFiles.remove(fileVO);
				}
			} else {
				if(isChecked) {
					if(!selectedRestoredFiles.contains(fileVO)) {
						selectedRestoredFiles.add(fileVO);
					}
				} else {
					selectedRestoredFiles.remove(fileVO);
				}
			}
		}
	}
	
	private void stopBackgroundWorkerTask() {
		if(backgroundWorker != null) {
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the newest
			// worker reaches doPostExecuteAction.
			backgroundWorker.cancel(true);
			backgroundWorker = null;
		}
	}
	
	private void doPostExecuteAction(FileActionResultBean result) {
		
		String scanAction = null;
		
		// Restore maps to a media-store INSERT and hide to a DELETE; other actions leave
		// scanAction null.
		if(ACTION_RESTORE.equalsIgnoreCase(result.getActionPerformed())) {
			scanAction = "INSERT";
		} else if(ACTION_HIDE.equalsIgnoreCase(result.getActionPerformed())) {
			scanAction = "DELETE";
		}
		
		if(result.isSuccess()) {
			
			if(!StringUtil.isNullOrEmpty(toastMessage)) {
				this.showToast(toastMessage);
			}
			
			toastMessage = "";
			
			if(ACTION_RESTORE.equals(result.getActionPerformed())) {
				
				// Runs only after a fully successful restore.
				FileUtil.cleanRecoveryArea();
			}
			
			
			if(!StringUtil.isNullOrEmpty(result.getFailureMsg())) {
				new AlertDialogHelper(this).createAndShowDialog(getString(R.string.title_dialog_info), result.getFailureMsg());
			}
		} else {
			// A failed restore shows its message as an error, then clears the selection and
			// reloads from the database, since restoreFiles may have returned before rebuilding
			// the lists.
			if(ACTION_RESTORE.equals(result.getActionPerformed())) {
				new AlertDialogHelper(this).createAndShowDialog(getString(R.string.title_dialog_error), result.getFailureMsg());
				selectedHiddenFiles.clear();
				
				List<FileVO> files = AppPersistenceManager.getInstance(getApplicationContext()).fetchFileList();
				
				prepareLists(files);
				
			}
		}
		
		// After an import or a recovery the hidden tab is brought to the front, because that is
		// where the new records appear.
		if(ACTION_PREPARE_N_PERSISTS.equals(result.getActionPerformed())) {
			refreshListView(hiddenFiles, listViewHiddenFiles);
			tabHost.setCurrentTab(0); 
		}
		
		// Redraws whichever tab is current, so an action on one tab never leaves a stale list on
		// screen.
		if(TAG_HIDDEN_LIST.equalsIgnoreCase(tabHost.getCurrentTabTag())) {
			refreshListView(hiddenFiles, listViewHiddenFiles);
		} else if(TAG_RESTORED_LIST.equalsIgnoreCase(tabHost.getCurrentTabTag())) {
			refreshListView(restoredFiles, listViewRestoredFiles);
		}
		
		if(ACTION_RECOVER.equalsIgnoreCase(result.getActionPerformed())) {
			refreshListView(hiddenFiles, listViewHiddenFiles);
			tabHost.setCurrentTab(0); 
		}
		
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		
		LogUtil.logInfo(TAG, "current version: " + currentapiVersion);
		
		// On Lollipop and later the media store is edited directly, and only for hide or restore.
		// KitKat scans filesToRescan after any action. Older versions broadcast
		// ACTION_MEDIA_MOUNTED for primary storage and for the "externalsdcard" location.
		if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
			
			if(!StringUtil.isNullOrEmpty(scanAction)) {
				forceScanMediaForLollipop(scanAction);
			}
			
		} else if (currentapiVersion >= android.os.Build.VERSION_CODES.KITKAT){
			
			forceScanAndroidMedia();
			
		} else {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + ExternalStorageHelper.getAllStorageLocations().get("externalsdcard") )));
		}
	}
	
	private void forceScanAndroidMedia() {
		
		if(filesToRescan != null && !filesToRescan.isEmpty()) {
			
			// MediaScannerConnection.scanFile takes an array, so the list is copied in order; the
			// callback only logs each scanned path.
			String[] filesArray = new String[filesToRescan.size()];
			
			int i=0;
			for (String filePath : filesToRescan) {
				filesArray[i++] = filePath;
			}
			
			MediaScannerConnection.scanFile(MainActivity.this, filesArray, null, new MediaScannerConnection.OnScanCompletedListener() {
		        public void onScanCompleted(String path, Uri uri) {
		        	LogUtil.logInfo("External Storage ::", "Scanned " + path + ":");
		        	LogUtil.logInfo("External Storage ::", "-> uri=" + uri);
		        }
		    });
		}
	}
	
	@SuppressLint("NewApi")
	private void forceScanMediaForLollipop(String action) {
        
		if(filesToRescan != null && !filesToRescan.isEmpty()) {
			
        	for (String filePath : filesToRescan) {
            	
        		File file = new File(filePath);
        		String newPath = null;
        		try{
        		    // The canonical form is tried first, with the absolute path as fallback when
        		    // it cannot be resolved.
        		    newPath = file.getCanonicalPath();
        		}
        		catch(IOException e){
        			newPath = file.getAbsolutePath();
        		}
    			
    			if("DELETE".equalsIgnoreCase(action)) {
	    			Uri uri = MediaStore.Files.getContentUri("external");
	    			// Deletes the media row whose DATA column equals the path. If no row matched
	    			// and the absolute form differs, it retries with that form, covering rows
	    			// stored under the other spelling.
	    			int result = getContentResolver().delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{newPath});
	    			if(result==0){
	    			    String absPath = file.getAbsolutePath();
	    			    if(!absPath.equals(newPath)){
	    			    	getContentResolver().delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absPath});
	    			    }
	    			}
    			} else if("INSERT".equalsIgnoreCase(action)) {
    	        	// Inserts a row holding only the DATA column for the restored path.
    	        	Uri uri = MediaStore.Files.getContentUri("external");
    	        	ContentValues val = new ContentValues();
    	        	val.put(MediaStore.Files.FileColumns.DATA, newPath);
    	        	getContentResolver().insert(uri, val);
    			}
    		            
    		}
		}
    }
	
	private void restoreStaledFiles() {
		// Adds the hidden files found on the device to the hidden list.
		
		LogUtil.logInfo(TAG, "Recovering files those are left previously.");
		
		// Each file found is saved, added to hiddenFiles and mapped by original path; this runs on
		// the UI thread from initUI.
		List<FileVO> hfiles = FileUtil.getHiddenFilesOnDevice();
		
		if(hfiles != null && !hfiles.isEmpty()) {
			for (FileVO fileVO : hfiles) {
				int id = (int) AppPersistenceManager.getInstance(getApplicationContext()).insertOrUpdateFile(fileVO);
				fileVO.setId(id);
				hiddenFiles.add(fileVO);
				filePathVoMap.put(fileVO.getOriginalFilePath(), fileVO);
			}
		}
		
		// The property is set even when nothing was found, so the scan in initUI is not repeated
		// on later launches.
		AppPersistenceManager.getInstance(getApplicationContext()).updateAppProperty(Constants.APP_PROPS_NAME_RECOVERY, Constants.APP_PROPS_VALUE_TRUE);
		
		if(hfiles != null && !hfiles.isEmpty()) {
			refreshListView(hiddenFiles, listViewHiddenFiles);
		}
	}
	
	private void tryRecoveringFiles() {
		// Only the confirm button starts the recovery; cancel just closes the dialog.
		OnClickListener positiveBtnListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				runInBackground(ACTION_RECOVER);
				cnfDialog.dismiss();
			}
		};

		OnClickListener negativeBtnListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cnfDialog.dismiss();
			}
		};

		AlertDialogHelper dialogHelper = new AlertDialogHelper(this, positiveBtnListener, negativeBtnListener);
		cnfDialog  = dialogHelper.createConfirmationDialog(getString(R.string.title_dialog_recover), getString(R.string.msg_recover_file));

		cnfDialog.show();
	}
	
	private FileActionResultBean recoverStaledFiles() {
		
		LogUtil.logInfo(TAG, "Recovering files those are corrupted.");
		
		FileActionResultBean bean = new FileActionResultBean(ACTION_RECOVER);
		
		List<FileVO> hfiles = FileUtil.getHiddenFilesOnDevice();
		
		List<FileVO> recoveredFiles = new ArrayList<FileVO>();
		
		File oldFile = null;
		File newFile = null;
		
		// The thumbnails folder is emptied before any rename.
		FileUtil.clearThumbnailsDir();
		
		if(hfiles != null && !hfiles.isEmpty()) {
			
			for (FileVO fileVO : hfiles) {
				
				oldFile = new File(fileVO.getCurFilePath());
				
				// The display name is the name with its markers taken off, as the listing unwrapped it.
				String fname = fileVO.getDisplayName();
				
				// The file is renamed inside its own folder, and the record then takes the new
				// path.
				newFile = new File(oldFile.getParent(), fname);
				
				FileUtil.renameFile(oldFile, newFile);
				
				fileVO.setCurFilePath(newFile.getPath());
				
				recoveredFiles.add(fileVO);
				
				// For a folder, its contents are also recovered by
				// FileUtil.recoverFileRecursively.
				if(newFile.isDirectory()) {
					FileUtil.recoverFileRecursively(newFile);
				}
			}
		}
		
		if(recoveredFiles != null && !recoveredFiles.isEmpty()) {
			
			// The table is wiped and rebuilt from the recovered files only when deleteAllFiles
			// reports at least one row. With an empty table the files are renamed but not saved.
			int count = AppPersistenceManager.getInstance(getApplicationContext()).deleteAllFiles();
			
			if(count>0) {
				hiddenFiles.clear();
				restoredFiles.clear();
				filePathVoMap.clear();
				filesToRescan.clear();
				
				
				// Each recovered file is saved as a row, added to the hidden list, mapped and
				// queued for rescan by original path.
				for (FileVO rfile : recoveredFiles) {
					int id = (int) AppPersistenceManager.getInstance(getApplicationContext()).insertOrUpdateFile(rfile);
					rfile.setId(id);
					hiddenFiles.add(rfile);
					filePathVoMap.put(rfile.getOriginalFilePath(), rfile);
					filesToRescan.add(rfile.getOriginalFilePath());
				}
				
			}
		}
		
		bean.setSuccess(true);
		return bean;
		
		
	}
	
	private void recoverFolder(File file) {
		
	}
	
	/**
	 * Runs one file action off the UI thread. doInBackground calls the activity's
	 * hide/restore/delete methods directly, so those methods touch the activity's lists and maps
	 * from the worker thread; only one worker is kept at a time because runInBackground cancels the
	 * previous one first.
	 */
	private class BackgroundWorker extends AsyncTask<String, Integer, FileActionResultBean> {

		private String actionType = null;
		private String progressMessage = "Please wait.";

		public BackgroundWorker(String actionType) {
			this.actionType = actionType;
		}

		@Override
		protected FileActionResultBean doInBackground(String... params) {

			FileActionResultBean result = null;

			int curProgress = 1;
			// Both updates run before and after the action (1 then 100). Only their arrival
			// matters, since onProgressUpdate ignores the value.
			publishProgress( (int)((curProgress/100.0f) * 100));

			if(ACTION_DELETE.equals(actionType)) {
				progressMessage = getString(R.string.progress_delete_file);
				result = deleteFiles();
			} else if(ACTION_HIDE.equals(actionType)) {
				progressMessage = getString(R.string.progress_hide_file);
				result = hideFiles();
			} else if(ACTION_REMOVE.equals(actionType)) {
				progressMessage = getString(R.string.progress_remove_file);
				result = removeFromList();
			} else if(ACTION_RESTORE.equalsIgnoreCase(actionType)) {
				progressMessage = getString(R.string.progress_restore_file);
				result = restoreFiles();
			} else if(ACTION_PREPARE_N_PERSISTS.equalsIgnoreCase(actionType)) {
				progressMessage = getString(R.string.progress_hide_file);
				result = prepareAndPersists();
			} else if(ACTION_RECOVER.equalsIgnoreCase(actionType)) {
				progressMessage = getString(R.string.progress_recovering_file);
				result = recoverStaledFiles();
			}

			curProgress = 100;
			publishProgress( (int)((curProgress/100.0f) * 100));

			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			// A dialog is built only when none is showing, so the second update reuses the first
			// one.
			if(progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = new ProgressDialog(MainActivity.this);
				progressDialog.setMessage(progressMessage);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		}

		@Override
		protected void onPostExecute(FileActionResultBean result) {
			// Runs on the UI thread: the dialog is closed before the toasts, dialogs and list
			// refreshes that follow.
			progressDialog.dismiss();
			doPostExecuteAction(result);
		}
	}
	
	private boolean checkPermission() {
		
		return PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			// A refusal shows a notice and closes the activity, so initUI never runs without the
			// permission.
			case MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					initUI();

				} else {

					AlertDialogHelper dialogHelper = new AlertDialogHelper(this);

					dialogHelper.createAndShowDialog("Permission Required.", "You have to enable this permission to continue.");

					finish();

				}
				return;
			}
		}
	}
	
}

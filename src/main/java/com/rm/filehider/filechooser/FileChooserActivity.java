/*
 * Lets the user browse directories and tick entries, then returns the ticked paths and the current
 * directory as the activity result. onCreate sets the start directory and the upper limit of
 * navigation, fills the list through FileChooserListAdapter and wires the buttons. The adapter
 * reports each checkbox change back through handleSelection. Tapping a folder pushes the current
 * directory on a stack and loads the folder. Up and Back walk to the parent, switch to a list of
 * storage roots, or pop the stack once the limit is reached.
 */
package com.rm.filehider.filechooser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.rm.filehider.AppContext;
import com.rm.filehider.R;
import com.rm.filehider.constants.Constants;
import com.rm.filehider.util.FileUtil;
import com.rm.filehider.util.StringUtil;
import com.rm.filehider.vo.FileVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class FileChooserActivity extends Activity {

	/**
	 * Sentinel returned when going up should show the list of storage roots instead of a real
	 * directory. It equals the roots list's label, so filePath matches it while the roots show.
	 */
	private static final String TOP_MOST_DIR = "storage";
	private static final String DIR_STORAGE = TOP_MOST_DIR;
	private boolean isFolderChooser = true;
	private String filePath;
	/**
	 * Upper limit of upward navigation. setTopmostDir sets it to the storage sentinel when storage
	 * locations are found, and otherwise to AppContext.SDCARD_LOCATION.
	 */
	private String topMostDirPath = "storagePath";
	/**
	 * Paths of the two storage roots, which setTopmostDir replaces when they are found. From
	 * either root, the parent is the top-most value.
	 */
	private String sdCardPath = "sdCardPath";
	private String extSdCardPath = "extSdCardPath";

	/**
	 * Directories left by tapping into a folder. They are popped only when Up or Back is used
	 * while filePath equals topMostDirPath.
	 */
	private Stack<FileVO> stack = new Stack<FileVO>();
	private Button btnUp;
	private Button btnCancel;
	private Button btnSelect;
	private List<FileVO> sdcards = null;
	private Map<String, File> externalLocations;
	private ListView listFolder = null;
	/**
	 * Ticked paths gathered from every directory visited, since navigation never clears the list.
	 */
	private List<String> selectedPaths = new ArrayList<String>();

	private List<FileVO> currentFileList = new ArrayList<FileVO>();
	private boolean includeHidden;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.file_chooser);

		// Extract the information and store.
		Bundle bundle = getIntent().getExtras();

		// After recreation only the path comes back. isFolderChooser keeps its default of true,
		// and the selections and the stack start empty.
		if (savedInstanceState != null) {
			filePath = savedInstanceState.getString(Constants.FILE_CHOOSER_PATH);
		} else {
			if (bundle != null) {
				// Determine whether folders or files are being chosen.
				String chooser = bundle.getString(Constants.FILE_CHOOSER_IS_FOLDER);
				if (Constants.FILE_CHOOSER_IS_FOLDER.equals(chooser)) {
					isFolderChooser = true;
				} else {
					isFolderChooser = false;
				}
				
				filePath = bundle.getString(Constants.FILE_CHOOSER_PATH);
			}
		}

		// Must run before any navigation, since the Up and Back logic compares against
		// topMostDirPath, sdCardPath and extSdCardPath.
		setTopmostDir();

		btnUp = (Button) findViewById(R.id.btnTitleFC);
		btnCancel = (Button) findViewById(R.id.btnCancelFC);
		btnSelect = (Button) this.findViewById(R.id.btnSelectFC);
		listFolder = (ListView) findViewById(R.id.listViewFChooser);

		// With no path from the intent or saved state, the list starts in the default directory
		// from the current settings.
		if(StringUtil.isNullOrEmpty(filePath)) {
			filePath = AppContext.getInstance(getApplicationContext()).getCurrentSettings().getDefaultDirectory();
		}
		includeHidden = AppContext.getInstance(this).getCurrentSettings().isIncludeHiddenFolder();
		
		currentFileList = FileUtil.loadDirectoryStructure(filePath, includeHidden, true);
		btnUp.setText(filePath);

		if(currentFileList == null) {
			currentFileList = new ArrayList<FileVO>();
		}
		
		listFolder.setAdapter(new FileChooserListAdapter(this, currentFileList));

		listFolder.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				FileVO item = (FileVO) listFolder.getItemAtPosition(position);
				
				// Only folders are opened. Tapping a file does nothing, since files are picked
				// only through their checkbox.
				if(!item.isFile()) {
					stack.push(new FileVO(filePath, filePath));
					refreshAndLoad(item);
				}
			}
		});

		btnSelect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra(Constants.FILE_CHOOSER_RESPONSE_PATHS, (ArrayList<String>)selectedPaths);
				data.putExtra(Constants.FILE_CHOOSER_PATH, filePath);
				// When this activity is embedded in a parent activity, the result goes to the
				// parent.
				if (getParent() == null) {
					setResult(Activity.RESULT_OK, data);
				} else {
					getParent().setResult(Activity.RESULT_OK, data);
				}
				finish();
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Example with storage roots found: from /storage/emulated/0/DCIM, the parent
				// /storage/emulated/0 is loaded. If /storage/emulated/0 is sdCardPath, its parent
				// is the sentinel, and the roots list is shown instead.
				if(!topMostDirPath.equals(filePath)) {
					String path = extractUpDirectoryPath(filePath);
					
					if(TOP_MOST_DIR.equals(path)) {
						showSdCards();
					} else {
						refreshAndLoad(new FileVO(path, path));
					}
				} else if(!stack.isEmpty()) {
					refreshAndLoad(stack.pop());
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(Constants.FILE_CHOOSER_PATH, filePath);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Examines a path string to see if there is a directory to go up to.
	 * Returns the top most directory path if there is no directory up from this one.
	 * Should never return null.
	 */
	private String extractUpDirectoryPath(String filePath) {
		String retVal = topMostDirPath;
		
		if(extSdCardPath.equals(filePath) || sdCardPath.equals(filePath)) {
			retVal = topMostDirPath;
		} else {
			retVal = new File(filePath).getParent();
			
			if(retVal == null || "/".equals(retVal)) {
				retVal = topMostDirPath;
			}
		}
		
		return retVal;
	}

	private void refreshAndLoad(FileVO vo) {
		currentFileList = FileUtil.loadDirectoryStructure(vo.getOriginalFilePath(), includeHidden, true);
		
		boolean isSelectable = true;
		// The storage directory and its emulated child are shown but cannot be chosen: Select is
		// hidden and every entry loses its checkbox. The match ignores case.
		if("/storage".equalsIgnoreCase(vo.getOriginalFilePath())) {
			btnSelect.setVisibility(View.INVISIBLE);
			isSelectable = false;
		} else if("/storage/emulated".equalsIgnoreCase(vo.getOriginalFilePath())) {
			btnSelect.setVisibility(View.INVISIBLE);
			isSelectable = false;
		} else {
			btnSelect.setVisibility(View.VISIBLE);
		}
		
		if(!isSelectable) {
			for (FileVO fileVO : currentFileList) {
				fileVO.setSelectable(false);
			}
		}
		
		((FileChooserListAdapter) listFolder.getAdapter()).setAndRefreshList(currentFileList);
		filePath = vo.getOriginalFilePath();
		btnUp.setText(filePath);
		btnUp.setEnabled(true);
	}

	@Override
	public void onBackPressed() {
		
		// Same rules as the Up button, except that at the limit with an empty stack, Back closes
		// the activity.
		if(!topMostDirPath.equals(filePath)) {
			String path = extractUpDirectoryPath(filePath);
			
			if(TOP_MOST_DIR.equals(path)) {
				showSdCards();
			} else {
				refreshAndLoad(new FileVO(path, path));
			}
		} else if(!stack.isEmpty()) {
			refreshAndLoad(stack.pop());
		} else {
			super.onBackPressed();
		}
	}
	
	private void setTopmostDir() {
		String sdCardLocation = AppContext.SDCARD_LOCATION;
		
		externalLocations = ExternalStorageHelper.getAllStorageLocations();
		
		// Without known storage locations, the limit is SDCARD_LOCATION. The roots list is then
		// never shown, because extractUpDirectoryPath returns the sentinel only when the sentinel
		// is the limit.
		if(externalLocations == null || externalLocations.isEmpty()) {
			topMostDirPath = sdCardLocation;
		} else {
			topMostDirPath = TOP_MOST_DIR;
			File sdCard = externalLocations.get("sdcard");
			File externalSdCard = externalLocations.get("externalsdcard");

			if(sdCard != null) {
				sdCardPath = sdCard.getPath();
			}

			if(externalSdCard != null) {
				extSdCardPath = externalSdCard.getPath();
			}
		}
	}
	
	private void showSdCards() {
		if(sdcards == null) {
			createSdCardList();
		}
		
		((FileChooserListAdapter) listFolder.getAdapter()).setAndRefreshList(sdcards);
		// Setting filePath to the sentinel makes it equal topMostDirPath, so the next Back pops
		// the stack or exits. Up is disabled here, and refreshAndLoad enables it again.
		filePath = DIR_STORAGE;
		btnUp.setText(filePath);
		btnUp.setEnabled(false);
	}
	
	private void createSdCardList() {
		// Holds at most two entries, internal then external storage. Both are unselectable, so the
		// adapter hides their checkboxes.
		sdcards = new ArrayList<FileVO>();

		File sdCard = externalLocations.get("sdcard");
		File externalSdCard = externalLocations.get("externalsdcard");

		if(sdCard != null) {
			FileVO sdcardvo = new FileVO();
			sdcardvo.setDisplayName(sdCard.getName());
			sdcardvo.setOriginalFilePath(sdCard.getPath());
			sdcardvo.setSelectable(false);
			sdcards.add(sdcardvo);
		}

		if(externalSdCard != null) {
			FileVO extsdcardvo = new FileVO();
			extsdcardvo.setDisplayName(externalSdCard.getName());
			extsdcardvo.setOriginalFilePath(externalSdCard.getPath());
			extsdcardvo.setSelectable(false);
			sdcards.add(extsdcardvo);
		}
	}

	public void handleSelection(FileVO vo, boolean isChecked) {
		if(selectedPaths == null) {
			selectedPaths = new ArrayList<String>();
		}
		
		// Unchecking removes the first equal path string from the list.
		if(isChecked) {
			selectedPaths.add(vo.getOriginalFilePath());
		} else {
			selectedPaths.remove(vo.getOriginalFilePath());
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
}

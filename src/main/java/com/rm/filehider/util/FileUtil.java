/*
 * Hides files and folders by moving them into a hidden tree under the app's folder on the SD card,
 * and restores them. Each parent folder name and the item's own name get marker strings, so the
 * original path can be read back from the hidden path. hideFile and unHideFile call moveFile,
 * which calls pasteNDelete, and then hideFilesRecursively or unhideFilesRecursively wraps or
 * unwraps each child after the top item has moved. Both fill a caller's list with plain paths that
 * changed. The class also builds directory listings, caches 60x80 thumbnails, formats sizes and
 * dates, and maps extensions to MIME types and icon resources.
 */
package com.rm.filehider.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.rm.filehider.AppContext;
import com.rm.filehider.R;
import com.rm.filehider.constants.Constants;
import com.rm.filehider.constants.FileActionEnum;
import com.rm.filehider.vo.FileActionResultBean;
import com.rm.filehider.vo.FilePropsBean;
import com.rm.filehider.vo.FileVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Utility class containing methods for performing various file operations.
 * It adds a prefix to hide the file and put it in appropriate folder,
 * converts hidden files to original structure, manages
 * thumbnails etc. 
 * 
 */
@SuppressLint("DefaultLocale")
public class FileUtil {
	
	private static final String TAG = "fileUtilFH";
	
	/**
	 * Pattern for Android's DateFormat.format: "h" is the 12-hour hour and "aa" is the AM/PM
	 * marker.
	 */
	public static final String DATE_FORMAT_SLASH = "MM/dd/yyyy h:mm:ssaa";
	
	/**
	 * Filled lazily on the first getFileIconResource call and shared by all later calls. Its keys
	 * mix bare extensions and MIME type strings.
	 */
	private static Map<String, Integer> fileTypeResourceMap = new HashMap<String, Integer>();
	public static List<FileVO> loadDirectoryStructure(String path, boolean includeHidden, boolean includeFiles) {
		return loadDirectoryStructure(path, false, includeHidden, includeFiles);
	}
	/**
	 * Lists one level of path, directories first and then files, each group sorted by name with
	 * the default locale's Collator. A path that is not a directory, or that cannot be listed,
	 * gives an empty list.
	 */
	public static List<FileVO> loadDirectoryStructure(String path, boolean setSelected, final boolean includeHidden, boolean includeFiles) {
		List<FileVO> list = new ArrayList<FileVO>();			        
        FilenameFilter fnf = new FilenameFilter() {
		        public boolean accept(File dir, String filename) {
		        	// Reads as (A && B) || (C && D): an entry is dropped when it starts with "."
		        	// and hidden entries are not wanted, or when it is the app's own home folder
		        	// at exactly AppContext.APP_HOME_DIR. A folder of the same name elsewhere is
		        	// kept.
		        	return !(dir.isDirectory()) || !(!includeHidden && filename.startsWith(".") || (Constants.APP_HOME_DIR.equals(filename)) && new File(dir,filename).getPath().equals(AppContext.APP_HOME_DIR));
		        }
	    };
        File file = new File(path);
        if(file.isDirectory()) {
	        File[] files = file.listFiles(fnf);
	        if(files != null){
		        for(File fl : files) {
		        	FileVO vo = new FileVO();
		        	vo.setDisplayName(fl.getName());
		        	vo.setOriginalFilePath(fl.getPath());
		        	vo.setSelected(setSelected);
		        	if(fl.isDirectory()) {
		        		vo.setFile(false);
		        	}else if(fl.isFile() && includeFiles) {
		        		vo.setFile(true);
		        	}
		        	// The thumbnail-mode MIME type only separates image, video and others, which
		        	// is all the thumbnail code needs.
		        	String mimeType = FileUtil.getMimeType(getExtension(fl.getName()), true);
		        	vo.setMimeType(mimeType);
		        	list.add(vo);
		        }
	        }
	        
        }
        
        Collections.sort(list, new Comparator<FileVO>() {
			@Override
			public int compare(FileVO lhs, FileVO rhs) {
				int s = 0;
				// Two entries of the same kind are compared by name; otherwise a directory (-1)
				// sorts before a file (1).
				if ((lhs.isFile() && rhs.isFile()) || (!lhs.isFile() && !rhs.isFile()) ) {
					Collator col = Collator.getInstance(); 
					s = col.compare(lhs.getDisplayName(), rhs.getDisplayName());
				}else if (!lhs.isFile() && rhs.isFile()) {
					s = -1;
				}else if (lhs.isFile() && !rhs.isFile()) {
					s = 1;
				}
				return s;
			}
        });
        
        
        return list;
	}
	
	public static String getThumbnailPath(){
		return AppContext.SDCARD_LOCATION + Constants.APP_THUMB_PATH;
	}
	
	/**
	 * Returns the cached thumbnail if one exists. Otherwise it builds one for images or videos,
	 * writes it to the cache, and returns it. Other types, a blank filepath, or a failed decode
	 * give null.
	 */
	public static Bitmap getThumbnail(ContentResolver contentResolver, String filepath, String fileName, String cachedThumbPath, String mimeType) {
		Bitmap thumb = null;
		if(!StringUtil.isNullOrEmpty(filepath)) {
			if(StringUtil.isNullOrEmpty(cachedThumbPath)) {
				// The default cache name is the file name with a leading dot inside the thumbnail
				// folder. Two files with the same name in different folders therefore share one
				// cached thumbnail.
				cachedThumbPath = getThumbnailPath() + "." + fileName;
			}
			if(new File(cachedThumbPath).exists()) {
				thumb = BitmapFactory.decodeFile(cachedThumbPath);
			}else {
				if(mimeType == null) {
					mimeType = FileUtil.getMimeType(getExtension(fileName), true);
				}
				if(Constants.MIME_TYPE_IMAGE.equals(mimeType)) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// First pass: this only reads the image size into options and allocates no
					// pixels, so calculateInSampleSize can choose a scale before the full decode.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(filepath, options);
					options.inSampleSize = calculateInSampleSize(options, 60, 80);
					options.inJustDecodeBounds = false;
					Bitmap th = BitmapFactory.decodeFile(filepath, options);
					if(th != null) {
						// The image is decoded near the target size, then cropped and scaled to
						// exactly 60x80.
						thumb = ThumbnailUtils.extractThumbnail(th,60,80);
					}
				}else if(Constants.MIME_TYPE_VIDEO.equals(mimeType)) {
					thumb = ThumbnailUtils.createVideoThumbnail(filepath, MediaStore.Images.Thumbnails.MICRO_KIND);					
				}
				
				if(thumb != null) {
					saveImage(contentResolver, getThumbnailPath(), cachedThumbPath, thumb);
				}
			}
		}
		return thumb;
	}
	
	@SuppressWarnings("unused")
	private static void saveImage(ContentResolver contentResolver,  String dirName, String fileName, Bitmap bitmap) {
		OutputStream fOut = null;
		try {
			File dir = new File(dirName);
			dir.mkdirs();
			File file = new File(fileName);
			file.createNewFile();
	        fOut = new FileOutputStream(file);
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fOut);
	        fOut.flush();
        } catch (Exception e) {
        	LogUtil.logError("ERROR_THUMBNAIL", "Error creating thumbnail");
        } finally {
        	try {
        		if(fOut != null) fOut.close();
        	} catch (IOException e) {
        		LogUtil.logError("ERROR_THUMBNAIL", "Error creating thumbnail");
        	}
        }
	}
	
	/**
	 * Expects options to hold outWidth and outHeight from a bounds-only decode. It takes the
	 * larger of the two rounded shrink ratios, so both sides end up no larger than requested. For
	 * example, a 1000x800 image with a 60x80 target gives round(16.67)=17 and round(10)=10, so the
	 * result is 17.
	 */
	public static int calculateInSampleSize(
	            BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;	    
	    
	    final int stretch_width = Math.round((float)width / (float)reqWidth);	  
	    final int stretch_height = Math.round((float)height / (float)reqHeight);
	    if (stretch_width > stretch_height) {
	    	inSampleSize = stretch_width;
	    } else {
	    	inSampleSize = stretch_height;
	    }		
	    return inSampleSize;
	}
	
	/**
	 * Hides a file and returns hidden file path.
	 * @param file
	 * @param filesToScan
	 * @return
	 */
	public static String hideFile(File file, List<String> filesToScan) {
		// Each parent folder gets a ".fhp." prefix, so a parent of "/sdcard/DCIM" becomes
		// "/.fhp.sdcard/.fhp.DCIM". The file itself is wrapped as ".fhf.<name>.fhf", and the
		// whole tree sits under ".hffiles/.files/".
		String path = file.getParent().replaceAll("/", Constants.APP_EXT_PATH);
		path += "/" + Constants.APP_EXT_FILE + file.getName() + Constants.APP_EXT_FILE_INNER;
		String outputFilePath =  AppContext.SDCARD_LOCATION + Constants.APP_HIDDEN_PATH + path;
		// Only the children moved in now get wrapped; a folder hidden before keeps its wrapped ones.
		String[] movedNames = file.list();
		
		FileActionResultBean result = moveFile(file, outputFilePath, FileActionEnum.MERGE, "ACTION_HIDE");
		
		if(result.isSuccess()) {
			File movedFile = new File(outputFilePath);
			if(movedFile.isDirectory()) {
				if(movedNames != null) {
					// Each child is passed its original plain path, which is what goes into
					// filesToScan, not its hidden path.
					for(String name: movedNames) hideFilesRecursively(new File(movedFile, name), file.getPath()+File.separator+name, filesToScan);
				}
			}else {
				filesToScan.add(file.getPath());
			}
		}		
		// Null tells the caller the move failed, for example because the hidden target already
		// existed and was not a folder to merge into.
		return result.isSuccess()?outputFilePath:null;
	}
	
	/**
	 * Un-Hides a file and returns the result bean.
	 * @param hiddenFilePath
	 * @param orginalFilePath
	 * @param fAction
	 * @param filesToScan
	 * @return
	 */
	public static FileActionResultBean unHideFile(String hiddenFilePath, String orginalFilePath, FileActionEnum fAction, List<String> filesToScan) {
		
		// The top item is moved to its original plain path here. Only its children still carry
		// wrapped names, so they are unwrapped afterwards.
		FileActionResultBean result = moveFile(new File(hiddenFilePath),  orginalFilePath, fAction, "ACTION_RESTORE");
		
		result.setActionPerformed("ACTION_RESTORE");
		if(result.isSuccess()) {
			result.setRestoredPath(orginalFilePath);
			File movedFile = new File(orginalFilePath);
			if(movedFile.isDirectory()) {
				// Children are listed from the new location, because the move has already emptied
				// the hidden one.
				File[] files = movedFile.listFiles();
				if(files != null) {
					for(File child: files) unhideFilesRecursively(child, filesToScan);
				}
			}else {
				filesToScan.add(orginalFilePath);
			}
		}
		return result;
	}
	
	/**
	 * Makes move file operation for given source file and provided destination path.
	 * @param file
	 * @param outputFilePath
	 * @param fAction
	 * @param action
	 * @return
	 */
	private static FileActionResultBean moveFile(File file, String outputFilePath, FileActionEnum fAction, String action) {
		FileActionResultBean result = new FileActionResultBean(action);
		
		File dir = new File(outputFilePath).getParentFile();
		// Missing parent folders are created first, because the move calls need the destination's
		// parent to exist.
		if(!dir.exists()) {
			dir.mkdirs();
		}
		
		File destFile = new File(outputFilePath);
		boolean moved = true;
		
		try {
			// If the target exists, two folders are merged by moving each source child into it.
			// Anything else onto an existing target is refused with FILE_ALREADY_EXISTS, and
			// nothing is moved. A move that fails makes the result a failure.
			if(destFile.exists()){
				if(destFile.isDirectory() && file.isDirectory()) {
					File[] srcFiles = file.listFiles();
					File srcFile = null;
					for(File sf: srcFiles) {
						srcFile = new File(destFile.getPath()+"/"+sf.getName());
						// moved is placed last, so pasteNDelete runs for every child even after an
						// earlier failure.
						moved = pasteNDelete(sf, srcFile) && moved;
					}
				}else {
					// Not supported operation
					result.setSuccess(false);
					result.setFailureType(FileActionResultBean.FAILURE_FILE_ALREADY_EXISTS);
					return result;
				}
				result.setSuccess(moved);
			} else {
				result.setSuccess(pasteNDelete(file, destFile));
			}
		} catch (Exception ex) {
			LogUtil.logError(TAG, "error in moving file", ex);
			result.setSuccess(false);
		}	
		return result;
	}
	
	
	
	/***
	 * This method should be called before using this util class.
	 * Creates the data folder and other recovery files.
	 */
	public static void createAppRecoveryFiles() {
		File dir = new File(AppContext.SDCARD_LOCATION + Constants.APP_HOME_PATH);
		if(!dir.exists()) dir.mkdirs();
		
		File fileNoMedia = new File(AppContext.SDCARD_LOCATION + Constants.APP_HOME_PATH + ".nomedia");
		File fileBackup = new File(AppContext.SDCARD_LOCATION + Constants.APP_HOME_PATH + ".bakup");
		try {
			if(!fileNoMedia.exists()) { 
				fileNoMedia.createNewFile();
			}
			if(!fileBackup.exists()) {				
				fileBackup.createNewFile();
			}				
		} catch (IOException e) {
			LogUtil.logError(TAG, "UNABLE TO CREATE NO-MEDIA FILE.");
		}
	}
	
	/**
	 * Writes the file path into the backup file.
	 * @param filePath
	 */
	@SuppressWarnings("unused")
	private static void insertIntoBackupFile(String filePath) {
		FileWriter fileWriter = null;
		try {
			File bkFile = new File(AppContext.SDCARD_LOCATION + Constants.APP_HOME_PATH + ".bakup");
			// The writer is opened without append mode, so each call replaces the whole backup
			// file with a single path.
			fileWriter = new FileWriter(bkFile);
			fileWriter.write(filePath);
		} catch(Exception e) {
			LogUtil.logError(TAG, "Error inserting file path in backup file");
		} finally {
			try {
				if(fileWriter != null) fileWriter.close();
			} catch (IOException e) {
				LogUtil.logError(TAG, "Error inserting file path in backup file");
			}			
		}		
	}
	
	/**
	 * Lists all the hidden files on device.
	 **/
	public static List<FileVO> getHiddenFilesOnDevice() {
		// Null means the hidden area does not exist yet; an empty list means it exists but holds
		// nothing.
		List<FileVO> hFiles = null;
		String strHiddenDir = AppContext.SDCARD_LOCATION + Constants.APP_HIDDEN_PATH;
		File dir = new File(strHiddenDir);
		if(dir.exists()) {
			hFiles = new ArrayList<FileVO>();
			scanAndListFiles(dir, hFiles);			
		}		
		return hFiles;
	}
	
	/**
	 * Turns a path inside the hidden tree into the plain path it was hidden from. It strips the
	 * file markers from the name and the folder markers from the parent, then removes the
	 * hidden-home prefix. The patterns go through replaceAll and replaceFirst, so they are treated
	 * as regular expressions.
	 */
	private static String getPathForHiddenFile(File file) {
		String hiddenHomeDir = AppContext.SDCARD_LOCATION + Constants.APP_HIDDEN_PATH;
		// This reverses the ".fhp." prefixes added by hideFile. For example,
		// ".hffiles/.files/.fhp.sdcard/.fhp.DCIM/.fhf.a.jpg.fhf" maps back to
		// "/sdcard/DCIM/a.jpg" once the home prefix and markers are stripped.
		String parent = file.getParent().replaceAll(Constants.APP_EXT_PATH, "/");
		String name = file.getName().replaceFirst(Constants.APP_EXT_FILE, "");
		name = StringUtil.replaceLast(name, Constants.APP_EXT_FILE_INNER, "");
		parent =  parent.replaceFirst(hiddenHomeDir, "");
		
		return "/" + parent + "/" + name;
	}
	
	/**
	 * Walks the hidden tree depth-first. A regular file becomes an entry. A folder whose name
	 * starts with the file marker is a hidden folder and becomes a single entry without being
	 * descended into. Any other folder is a wrapped parent-path folder and is only walked through.
	 */
	private static void scanAndListFiles(File file, List<FileVO> hFiles) {
		if(file.isFile()) {
			FileVO fvo = new FileVO();
			String name = file.getName().replaceFirst(Constants.APP_EXT_FILE, "");
			name = StringUtil.replaceLast(name, Constants.APP_EXT_FILE_INNER, "");
			fvo.setDisplayName(name);
			fvo.setCurFilePath(file.getPath());
			fvo.setOriginalFilePath(getPathForHiddenFile(file));
			fvo.setHidden(true);
			fvo.setFile(true);
			fvo.setLabelId(-1);
			fvo.setLength(file.length());
			hFiles.add(fvo);
		}else if(file.getName().startsWith(Constants.APP_EXT_FILE)) {
			FileVO fvo = new FileVO();
			String name = file.getName().replaceFirst(Constants.APP_EXT_FILE, "");
			name = StringUtil.replaceLast(name, Constants.APP_EXT_FILE_INNER, "");
			fvo.setDisplayName(name);
			fvo.setCurFilePath(file.getPath());
			fvo.setOriginalFilePath(getPathForHiddenFile(file));
			fvo.setHidden(true);
			fvo.setFile(false);
			hFiles.add(fvo);
		}else for(File child: file.listFiles()) {
			
			scanAndListFiles(child, hFiles);
		}
	}
	
	/**
	 * Removes empty directories from the .files directory.
	 **/
	public static void cleanRecoveryArea() {
		String recoveryPath = AppContext.SDCARD_LOCATION + Constants.APP_HIDDEN_PATH;
		File rf = new File(recoveryPath);
		deleteIfEmpty(rf);
	}
	
	/**
	 * Removes empty plain folders below file but keeps empty folders that start with the file
	 * marker, because those are hidden user folders. Each child is rechecked after its own
	 * recursion, so a folder emptied by removing its subfolders is deleted in the same pass.
	 */
	private static void deleteIfEmpty(File file) {
		if(file.isDirectory()) {
			File[] files = file.listFiles();
			// A folder is deleted here only if it was already empty when listed. A folder that
			// holds only empty subfolders is cleaned by the child loop but stays until the next
			// call.
			if(files != null && (files.length == 0) && !file.getName().startsWith(Constants.APP_EXT_FILE)) {
				file.delete();
				LogUtil.logInfo(TAG, "Deleting file: "+file.getName());
			}else {
				
				for(File child: files) {
					
					deleteIfEmpty(child);
					if(child.isDirectory()) {
						File[] chi = child.listFiles();
						if(chi.length == 0 && !child.getName().startsWith(Constants.APP_EXT_FILE)){
							child.delete();
							LogUtil.logInfo(TAG, "Deleting file2: "+child.getName());
						}
					}
				}
			}
		}
	}
	
	
	
	/**
	 * Copies the bytes with a 1 KB buffer and then deletes the source. It returns true only if
	 * that delete succeeds. The destination's parent is assumed to exist; only the hidden root is
	 * created here.
	 */
	private static boolean copyAndDeleteFile(File file, String outputFilePath) {
		boolean isSuccess = false;
		try {
			File dir = new File(AppContext.SDCARD_LOCATION + Constants.APP_HIDDEN_PATH);
			if(!dir.exists()) dir.mkdirs();
			
			InputStream in = new FileInputStream(file);
			
			OutputStream out = new FileOutputStream(outputFilePath); 
			 
			byte[] buffer = new byte[1024];
			int read;
			
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.flush();
			out.close();
			
			isSuccess = file.delete();
			return isSuccess;
			
		} catch (FileNotFoundException e) {
			LogUtil.logError(TAG, e.getMessage());
		}  		
		 catch (Exception e) {
			LogUtil.logError(TAG, e.getMessage());
		}
		return isSuccess;
	}
	
	/**
	 * Picks the largest unit of 1024-based steps that fits: 1073741824 bytes is 1 GB, 1048576 is 1
	 * MB, 1024 is 1 KB. For sizes under 1024 the remainder stays empty, so 500 becomes "500." and
	 * then "500.00 Bytes".
	 */
	public static String getFileSize(long size) {
		String remainder = "";
		String quotient = "";
		String type = "";
		
		long gb = size / 1073741824;
		long mb = size / 1048576;
		long kb = size / 1024;
		
		if (gb > 0) {
			quotient += gb;
			remainder = size % 1073741824 + "";
			type = " GB";
		}else if (mb > 0) {
			quotient = mb + "";
			remainder = size % 1048576 + "";
			type = " MB";
		} else if (kb > 0) {
			quotient += kb;
			remainder = size % 1024 + "";
			type = " KB";
		} else {
			quotient += size;
			type = " Bytes";
		}
				
		
		String sizeStr = quotient + "." + remainder;
		BigDecimal dec = new BigDecimal(sizeStr);
		// Rounds the decimal text to two places, with halves rounded up.
		dec = dec.setScale(2, BigDecimal.ROUND_HALF_UP);
		
		return dec.toString() + type;
	}
	
	public static String getFormattedDateStr(long milliseconds) {
		return getFormattedDateStr(milliseconds, DATE_FORMAT_SLASH);
	}	
	public static String getFormattedDateStr(long milliseconds, String format) {
		Date dt = new Date(milliseconds);
		CharSequence charSequence = DateFormat.format(format, dt);
		return charSequence.toString();
	}	
	
	
	/**
	 * Returns the file extension, if file passed is directory then it
	 * returns blank string.
	 * */
	public static String getExtension(File file) {
		String ext = "";
		if(!file.isDirectory()) {
			String name = file.getName();
			// With no dot, lastIndexOf gives -1, so the whole name is returned. For example,
			// "README" gives "README" and "a.tar.gz" gives "gz".
			ext = name.substring(name.lastIndexOf(".") + 1, name.length());
		}
		return ext;
	}
	
	public static String getExtension(String fileName) {
		return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
	}
	
	public static boolean isHidden(File file) {
		return file.getName().startsWith(".");
	}
	
	public static String getMimeType(File file) {
		return FileUtil.getMimeType(FileUtil.getExtension(file), false);
	}
	
	@SuppressLint("DefaultLocale")
	public static String getMimeType(String extension, boolean forThumbnail) {
		String mimeType = "*/*";
		if(StringUtil.isNullOrEmpty(extension)) {
			return mimeType;
		}
		extension = extension.toLowerCase();
		
		if(forThumbnail){
			if(Constants.FILE_FORMATS_VIDEO.contains(extension)) {
				mimeType = Constants.MIME_TYPE_VIDEO;
			}else if(Constants.FILE_FORMATS_IMAGE.contains(extension)) {
				mimeType = Constants.MIME_TYPE_IMAGE;
			}else {				
				mimeType = Constants.MIME_TYPE_OTHERS;
			}
		}else {
			if(Constants.FILE_FORMATS_AUDIO.contains(extension)) {
				mimeType = "audio/*";
			}else if(Constants.FILE_FORMATS_VIDEO.contains(extension)) {
				mimeType = Constants.MIME_TYPE_VIDEO;
			}else if(Constants.FILE_FORMATS_IMAGE.contains(extension)) {
				mimeType = Constants.MIME_TYPE_IMAGE;
			}else if(Constants.FILE_FORMATS_ZIP.contains(extension)) {
				mimeType = "application/*";
			}else if(Constants.FILE_FORMATS_DOC.contains(extension)) {
				mimeType = "text/*";
			}else if(Constants.FILE_FORMATS_ANDROID_APP.contains(extension)) {
				mimeType = "application/vnd.android.package-archive";
			}else if(Constants.FILE_FORMATS_WEB.contains(extension)) {
				mimeType = "text/html";
			}else{				
				mimeType = "*/*";
			}
		}
		return mimeType;		
	}
	
	/**
	 * Adds to the counts and size already in props and recurses into every subfolder, so the
	 * totals cover the whole tree. The caller must pass a bean whose counters start at the values
	 * it wants to add to.
	 */
	public static void getDirectoryProperties(File dir, FilePropsBean props) {
		props.setFile(false);
		if(dir.exists()) {
			File[] fileList = dir.listFiles();
			if(fileList != null) {
				for (int i = 0; i < fileList.length; i++) {
		    		if(fileList[i].isDirectory()){
		    			props.setChildDirs(props.getChildDirs() + 1);
		    			getDirectoryProperties(fileList[i], props);
		    		}else{
		    			props.setChildFiles(props.getChildFiles() + 1);
		    			props.setSize(props.getSize() + fileList[i].length());
		    		}
		    	}	
			}
			
		}		
	}
	
	/**
	 * Deletes only the direct children of a folder. File.delete does not remove a non-empty
	 * subfolder, so in that case the folder itself remains.
	 */
	public static void deleteDirectory(File file) {
		if (file.isDirectory()) {
			if (file.list().length == 0) { 
				file.delete();
	 		} else {
	 			String[] files = file.list();
	 			for (String temp : files) { 
	 				//construct the file structure
					File fileDelete = new File(file, temp);
	        
	        		fileDelete.delete();
	 			}
	              
	 			//check the directory again, if empty then delete it
	 			if (file.list().length == 0) {
					file.delete(); 
	 			} 
	 		} 
	 	} else {
	 		file.delete();
	 	} 	
	}
		
	/**
	 * Unwraps names depth-first: children are renamed before their folder. Renaming the folder
	 * first would make the child paths already listed no longer exist. Files and empty folders are
	 * added to filesToScan by their new path; folders with content are represented by their
	 * children.
	 */
	public static void unhideFilesRecursively(File file, List<String> filesToScan) {
		String parentPath = file.getParent();
		String name = file.getName().replaceFirst(Constants.APP_EXT_FILE, "");
		name = StringUtil.replaceLast(name, Constants.APP_EXT_FILE_INNER, "");
		String modPath = parentPath+"/"+name;
		try {
			if (file.isDirectory()){
				if (file.list().length == 0) { 
					pasteNDelete(file, new File(modPath)); 
					filesToScan.add(modPath);
		 		} else {
		 			String[] files = file.list();
		 			for (String temp : files) { 
		 				//construct the file structure
						File fileDelete = new File(file, temp);
		        
		        		//recursive unhide
		        		unhideFilesRecursively(fileDelete, filesToScan);
		 			}
		              
		 			//then move the directory itself
		 			pasteNDelete(file, new File(modPath)); 
		 			
		 		}				
			}else{
				pasteNDelete(file, new File(modPath)); 
				filesToScan.add(modPath);
			}
		} catch (Exception ex) {
			LogUtil.logError(TAG, "error in moving file", ex);
		}		
	}
	
	/**
	 * Uses the commons-io move calls, which refuse an existing destination by throwing. That is
	 * caught here and reported as false. A source that is neither a file nor a folder leaves
	 * result at true.
	 */
	private static boolean pasteNDelete(File srcFile, File destFile) {
		boolean result = true;
		try {
			if(srcFile.isDirectory()) {
				FileUtils.moveDirectory(srcFile, destFile);
			}else if(srcFile.isFile()) {
				FileUtils.moveFile(srcFile, destFile);
			}
		} catch(Exception ex) {
			result = false;
			LogUtil.logError(TAG, "error in moving file", ex);
		}
		return result;
	}
		
	
	/**
	 * Does the reverse of unhideFilesRecursively: each name is wrapped in the file markers,
	 * children first and then their folder. orgPath follows the plain path of each item, so
	 * filesToScan gets the locations the items were hidden from.
	 */
	public static void hideFilesRecursively(File file, String orgPath, List<String> filesToScan) {
		String parentPath = file.getParent();
		StringBuilder sb = new StringBuilder();
		sb.append(parentPath).append("/").append(Constants.APP_EXT_FILE).append(file.getName()).append(Constants.APP_EXT_FILE_INNER);
		String modpath = sb.toString();
		if (file.isDirectory()) {
			if(file.list() != null) {
				if (file.list().length == 0) {				
					pasteNDelete(file, new File(modpath)); 
					filesToScan.add(orgPath);
			 	} else {
			 		String[] files = file.list();
			 		for (String temp : files) { 
			 			//construct the file structure
			 			File fileDelete = new File(file, temp);
				        
				        //recursive hide
			 			hideFilesRecursively(fileDelete, orgPath+File.separator+fileDelete.getName(), filesToScan);
			 		}
			              
			 		//then move the directory itself
			 		pasteNDelete(file, new File(modpath)); 
			 	} 
			}			
		}else{
			pasteNDelete(file, new File(modpath)); 
			filesToScan.add(orgPath);			
		}
	}
	
	@TargetApi(9)
	private static String computeFilePath(String orgPath) {
		String hidePath = "";
		File file = new File(orgPath);
		long usableSpace = file.getUsableSpace();
		System.out.println("usableSpace: "+getFileSize(usableSpace));
		return hidePath;
	}
	
	public static long getAvailableSpaceInBytes() {		
	    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
	    // Both factors are cast to long before they are multiplied, because their product can
	    // exceed the int range. For example, 1,000,000 blocks of 4096 bytes gives 4,096,000,000.
	    long availableSpace = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
	    System.out.println("availableSpace: "+getFileSize(availableSpace));
	    computeFilePath(AppContext.SDCARD_LOCATION);
	    return availableSpace;
	}
	
	/**
	 * Returns false if the move throws, or if oldFile is neither a file nor a folder. The
	 * exception is dropped without logging.
	 */
	public static boolean renameFile(File oldFile, File newFile) {
		boolean success = false;
		try {
			if(oldFile.isDirectory()) {
				FileUtils.moveDirectory(oldFile, newFile);
				success = true;
			}else if(oldFile.isFile()) {
				FileUtils.moveFile(oldFile, newFile);
				success = true;
			}	
		}catch(Exception e) {
			
		}		
		return success;
	}

	public static void clearThumbnailsDir() {
		try {
			File thumbDir = new File(getThumbnailPath());
			if(thumbDir.exists()) {
				// cleanDirectory deletes everything inside the thumbnail folder but keeps the
				// folder. Thumbnails are rebuilt on demand by getThumbnail.
				FileUtils.cleanDirectory(thumbDir);
			}
		}catch(Exception e) {
			LogUtil.logError(TAG, "Could not clear thubmails.", e);
		}
	}
	
	
	/**
	 * Unwraps names with the same children-first order as unhideFilesRecursively, but records no
	 * paths for scanning.
	 */
	public static void recoverFileRecursively(File file) {
		String parentPath = file.getParent();
		String name = file.getName().replaceFirst(Constants.APP_EXT_FILE, "");
		name = StringUtil.replaceLast(name, Constants.APP_EXT_FILE_INNER, "");
		String modPath = parentPath+"/"+name;
		try {
			if (file.isDirectory()){
				if (file.list().length == 0) { 
					pasteNDelete(file, new File(modPath)); 
		 		} else {
		 			String[] files = file.list();
		 			for (String temp : files) { 
		 				//construct the file structure
						File fileDelete = new File(file, temp);
		        
		        		//recursive recover
		        		recoverFileRecursively(fileDelete);
		 			}
		              
		 			//then move the directory itself
		 			pasteNDelete(file, new File(modPath)); 
		 			
		 		}				
			}else{
				pasteNDelete(file, new File(modPath)); 
			}
		} catch (Exception ex) {
			LogUtil.logError(TAG, "error in moving file", ex);
		}		
	}
	
	public static int getFileIconResource(String fileName) {
		int resId = 0;
		// The map is filled on the first call only. Extension keys are checked first and MIME type
		// keys serve as a fallback.
		if(fileTypeResourceMap.isEmpty()) {
			fileTypeResourceMap.put("pdf", R.drawable.file_pdf);	
			fileTypeResourceMap.put("audio/*", R.drawable.file_mp3);	
			fileTypeResourceMap.put("csv", R.drawable.file_xls);	
			fileTypeResourceMap.put("xls", R.drawable.file_xls);	
			fileTypeResourceMap.put(Constants.MIME_TYPE_VIDEO, R.drawable.file_video);	
			fileTypeResourceMap.put(Constants.MIME_TYPE_IMAGE, R.drawable.file_image);	
			fileTypeResourceMap.put("text/*", R.drawable.file_doc);
			fileTypeResourceMap.put("txt", R.drawable.file_doc);
			fileTypeResourceMap.put("doc", R.drawable.file_doc);
			fileTypeResourceMap.put("war", R.drawable.file_zip);
			fileTypeResourceMap.put("ear", R.drawable.file_zip);
			fileTypeResourceMap.put("rar", R.drawable.file_zip);
			fileTypeResourceMap.put("zip", R.drawable.file_zip);
			fileTypeResourceMap.put("jar", R.drawable.file_zip);	
		}
		String extn = FileUtil.getExtension(fileName);
		
		// The direct lookup matches case exactly, so "PDF" misses here. getMimeType then
		// lower-cases it before it is tried against the MIME keys.
		if(fileTypeResourceMap.containsKey(extn)) {
			resId = fileTypeResourceMap.get(extn);
		}else {
			String mimeType = FileUtil.getMimeType(extn, false);			
			if(fileTypeResourceMap.get(mimeType) == null) {
				resId = R.drawable.file;
			}else{
				resId = fileTypeResourceMap.get(mimeType);
			}
		}
		return resId;
	}
}

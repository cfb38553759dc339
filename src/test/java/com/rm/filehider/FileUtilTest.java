/*
 * Exercises FileUtil directly: hiding and restoring a file and a folder, finding hidden items by
 * scanning the disk, and the helpers for name replacement, MIME types, icons and size text.
 */
package com.rm.filehider;

import static com.rm.filehider.TestSupport.*;
import static org.junit.Assert.*;

import com.rm.filehider.constants.FileActionEnum;
import com.rm.filehider.util.FileUtil;
import com.rm.filehider.util.StringUtil;
import com.rm.filehider.vo.FileVO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

	@Test
	public void hiddenNames_roundTrip_keepNamesAndEmptyFolders() throws Exception {
		// Created first because its constructor sets the storage paths and the recovery files that
		// FileUtil uses.
		AppContext.getInstance(RuntimeEnvironment.getApplication());
		// The real name already ends in ".fhf", which checks that the hiding marker is removed
		// only once and the name comes back unchanged.
		File report = file("docs/report.fhf", "r");
		file("docs/album/README", "x");
		File album = new File(root(), "docs/album");
		assertTrue(new File(album, "empty").mkdir());
		List<String> scan = new ArrayList<String>();
		String hiddenAlbum = FileUtil.hideFile(album, scan);
		String hiddenReport = FileUtil.hideFile(report, scan);
		FileUtil.cleanRecoveryArea();

		Map<String, String> found = new HashMap<String, String>();
		// The items are found on disk, not in the database, and each one is mapped back to its
		// display name and the original path it came from.
		for (FileVO vo : FileUtil.getHiddenFilesOnDevice()) {
			found.put(vo.getDisplayName(), vo.getOriginalFilePath());
		}
		assertEquals(album.getPath(), found.get("album"));
		assertEquals(report.getPath(), found.get("report.fhf"));

		// Each call gets back the path hideFile returned; "README" and the empty folder "empty"
		// must both reappear, so empty folders survive the round trip.
		assertTrue(FileUtil.unHideFile(hiddenAlbum, album.getPath(), FileActionEnum.NONE, scan).isSuccess());
		assertTrue(FileUtil.unHideFile(hiddenReport, report.getPath(), FileActionEnum.NONE, scan).isSuccess());
		assertTrue(new File(album, "README").isFile());
		assertTrue(new File(album, "empty").isDirectory());
		assertTrue(report.isFile());

		// Only the last match is replaced, "$1" is inserted literally, and "." is matched as a
		// plain dot rather than as any character.
		assertEquals("a.txt", StringUtil.replaceLast("a.fhf.txt", ".fhf", ""));
		assertEquals("a+b-c", StringUtil.replaceLast("a+b+c", "+", "-"));
		assertEquals("a$1", StringUtil.replaceLast("a.fhf", ".fhf", "$1"));
		assertEquals("a b", StringUtil.replaceLast("a.b", ".", " "));
	}

	@Test
	public void mimeTypes_andIcons_followTheExtension() {
		// Extensions match in any case, so "MP3" is audio; with the second argument true only
		// video and image get a type, and "mp3" falls to "others".
		assertEquals("audio/*", FileUtil.getMimeType("MP3", false));
		assertEquals("video/*", FileUtil.getMimeType("mp4", false));
		assertEquals("image/*", FileUtil.getMimeType("jpg", false));
		assertEquals("application/*", FileUtil.getMimeType("zip", false));
		assertEquals("text/*", FileUtil.getMimeType("pdf", false));
		assertEquals("application/vnd.android.package-archive", FileUtil.getMimeType("apk", false));
		assertEquals("text/html", FileUtil.getMimeType("html", false));
		assertEquals("*/*", FileUtil.getMimeType("xyz", false));
		assertEquals("*/*", FileUtil.getMimeType("", false));
		assertEquals("video/*", FileUtil.getMimeType("avi", true));
		assertEquals("image/*", FileUtil.getMimeType("png", true));
		assertEquals("others", FileUtil.getMimeType("mp3", true));

		assertEquals(R.drawable.file_pdf, FileUtil.getFileIconResource("a.pdf"));
		// Related extensions share icons: "wav" uses the mp3 icon and "jar" the zip icon.
		assertEquals(R.drawable.file_mp3, FileUtil.getFileIconResource("song.wav"));
		assertEquals(R.drawable.file_zip, FileUtil.getFileIconResource("b.jar"));
		assertEquals(R.drawable.file, FileUtil.getFileIconResource("c.xyz"));
	}

	@Test
	public void fileSizes_pickTheirUnit() {
		// 500 stays in bytes, and 1024 is the first value shown in KB.
		assertEquals("500.00 Bytes", FileUtil.getFileSize(500));
		assertEquals("1.00 KB", FileUtil.getFileSize(1024));
		assertEquals("1.52 MB", FileUtil.getFileSize(1572864));
		// 2L keeps the product a long: 2 × 1073741824 = 2147483648, one above Integer.MAX_VALUE.
		assertEquals("2.00 GB", FileUtil.getFileSize(2L * 1073741824));
	}
}

/*
 * Round-trips Chinese-named files through CZipUtil inside a JUnit TemporaryFolder. The first test
 * zips a folder that holds a file and a subfolder, checks the reported unpacked size, unzips into
 * a new folder and compares the bytes, then does the same for a single file. The second test
 * builds an archive by hand whose only entry climbs out of the target folder. It expects UnZip to
 * throw IOException and to write nothing outside that folder.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CZipUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void zipsFolderAndFileAndUnzipsThemBackWithGbkNames() throws Exception {
		File src = tmp.newFolder("src");
		byte[] report = "课程表：周一 高等数学".getBytes("UTF-8");
		byte[] notice = new byte[3000];
		new File(src, "通知").mkdir();
		Files.write(new File(src, "课表.txt").toPath(), report);
		Files.write(new File(src, "通知/放假通知.doc").toPath(), notice);
		File zip = new File(tmp.getRoot(), "包.zip");

		CZipUtil.zip(zip.getPath(), src);
		// The expected size is the sum of the file contents only. The UTF-8 text is 31 bytes (ten
		// three-byte characters plus one space), so the expected total is 31 + 3000 = 3031, and
		// the folder entry adds nothing.
		assertEquals(report.length + notice.length, CZipUtil.getUnZipSize(zip));
		File out = new File(tmp.getRoot(), "out");
		CZipUtil.UnZip(zip, out.getPath());

		assertArrayEquals(report, Files.readAllBytes(new File(out, "课表.txt").toPath()));
		assertArrayEquals(notice, Files.readAllBytes(new File(out, "通知/放假通知.doc").toPath()));

		File single = new File(tmp.getRoot(), "单个.zip");
		// Zipping one file rather than a folder must still store it under its bare name, because
		// the check below looks for it directly in the output folder.
		CZipUtil.zip(single.getPath(), new File(src, "课表.txt"));
		File one = new File(tmp.getRoot(), "one");
		CZipUtil.UnZip(single, one.getPath());
		assertArrayEquals(report, Files.readAllBytes(new File(one, "课表.txt").toPath()));
	}

	@Test
	public void refusesEntryOutsideTargetFolder() throws Exception {
		File zip = new File(tmp.getRoot(), "evil.zip");
		// The entry names are written in GBK, the charset the first test's name refers to. That
		// way the refusal can only come from the ../ path and not from a name that cannot be
		// decoded.
		java.util.zip.ZipOutputStream zos = new java.util.zip.ZipOutputStream(new FileOutputStream(zip), Charset.forName("GBK"));
		zos.putNextEntry(new java.util.zip.ZipEntry("../逃逸.txt"));
		zos.write(1);
		zos.close();
		try {
			CZipUtil.UnZip(zip, new File(tmp.getRoot(), "out").getPath());
			fail();
		} catch (IOException expected) {
		}
		// This is the spot one level above the target folder, where ../ would have put the entry.
		// It must stay empty even though UnZip threw.
		assertFalse(new File(tmp.getRoot(), "逃逸.txt").exists());
	}
}

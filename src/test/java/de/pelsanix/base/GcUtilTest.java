/*
 * Checks that GcUtil.upZipFile recreates the archive's folder structure and writes each file's
 * bytes.
 */
package de.pelsanix.base;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class GcUtilTest {

	@Test
	public void unzipMakesFoldersOfDirectoryEntries() throws Exception {
		File dir = Files.createTempDirectory("unzip").toFile();
		File zip = new File(dir, "fair.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// Each file entry holds its own name as content, so reading it back checks both the path
		// and the bytes; the img/ directory entry is empty.
		for (String name : new String[] { "img/", "img/hall.png", "fair.bbx" }) {
			out.putNextEntry(new ZipEntry(name));
			out.write(name.endsWith("/") ? new byte[0] : name.getBytes());
			out.closeEntry();
		}
		out.close();
		// The target folder ends with a slash and does not exist yet.
		GcUtil.upZipFile(zip, dir + "/fair/");
		assertEquals("img/hall.png", GcUtil.readTxt(dir + "/fair/img/", "hall.png"));
		assertEquals("fair.bbx", GcUtil.readTxt(dir + "/fair/", "fair.bbx"));
	}
}

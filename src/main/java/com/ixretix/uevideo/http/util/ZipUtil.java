package com.ixretix.uevideo.http.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded zip.
 */
public class ZipUtil {

	/**
	 * Unpacks every entry of zipFile under folderPath, keeping the entries' folders. The entry
	 * names are read in charsetName (UTF-8 when null). Returns false when the zip can't be read or
	 * an entry would land outside folderPath.
	 */
	public static boolean upZipFileDir(File zipFile, String folderPath, String charsetName) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipFile, charsetName == null ? Charset.forName("UTF-8") : Charset.forName(charsetName));
			File folder = new File(folderPath);
			String base = folder.getCanonicalPath();
			String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(folder, entry.getName());
				String outPath = out.getCanonicalPath();
				if (!outPath.equals(base) && !outPath.startsWith(basePrefix)) {
					return false;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						os.write(buffer, 0, len);
					}
				} finally {
					in.close();
					os.close();
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
				}
			}
		}
	}
}

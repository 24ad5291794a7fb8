package com.galrovel.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {
	public static void zipFile(File source, File dest) throws IOException {
		ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(dest), 1024 * 1024));
		addToZip(source, zipOut, "");
		zipOut.close();
	}

	public static void unzipFile(File source, String targetDir) throws IOException {
		File tDir = new File(targetDir);
		if (!tDir.exists()) {
			tDir.mkdirs();
		}
		ZipFile zFile = new ZipFile(source);
		Enumeration zList = zFile.entries();
		ZipEntry ze = null;
		byte[] buf = null;
		InputStream is = null;
		OutputStream os = null;
		File entryFile = null;
		while (zList.hasMoreElements()) {
			ze = (ZipEntry) zList.nextElement();
			is = zFile.getInputStream(ze);
			String fileName = targetDir + File.separator + ze.getName();
			entryFile = new File(fileName);
			if (!entryFile.getCanonicalPath().startsWith(tDir.getCanonicalPath() + File.separator)) {
				throw new IOException("Entry outside the target folder: " + ze.getName());
			}
			if (ze.isDirectory()) {
				entryFile.mkdirs();
				continue;
			}
			if (!entryFile.exists()) {
				File parentFile = entryFile.getParentFile();
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				entryFile.createNewFile();
			}
			os = new FileOutputStream(entryFile);
			buf = new byte[1024 * 1024];
			int l;
			while ((l = is.read(buf)) > 0) {
				os.write(buf, 0, l);
			}
			is.close();
			os.close();
		}
		zFile.close();
	}

	private static void addToZip(File source, ZipOutputStream zipOut,
			String currentDir) throws IOException {
		String entryName = currentDir + (currentDir.trim().length() == 0 ? "" : File.separator) + source.getName();
		if (source.isDirectory()) {
			File[] fileList = source.listFiles();
			for (File f : fileList) {
				addToZip(f, zipOut, entryName);
			}
		} else {
			byte[] buf = new byte[1024 * 1024];
			int len;
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(
					source), 1024 * 1024);
			ZipEntry zipEntry = new ZipEntry(entryName);
			zipOut.putNextEntry(zipEntry);
			while ((len = in.read(buf)) != -1) {
				zipOut.write(buf, 0, len);
			}
			in.close();
			zipOut.flush();
			zipOut.closeEntry();
		}
	}
}

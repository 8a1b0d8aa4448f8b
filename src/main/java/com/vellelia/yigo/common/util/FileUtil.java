package com.vellelia.yigo.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File and path helpers. Paths may use '/' or '\' as separator.
 */
public class FileUtil {

	private static int lastSeparator(String path) {
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	/** The path without trailing separators: "a/b/" gives "a/b". */
	public static String removeSlant(String path) {
		if (path == null) {
			return null;
		}
		int end = path.length();
		while (end > 1 && (path.charAt(end - 1) == '/' || path.charAt(end - 1) == '\\')) {
			end--;
		}
		return path.substring(0, end);
	}

	/** The last part of the path: "Common\Form\AAA.xml" gives "AAA.xml". */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		return path.substring(lastSeparator(path) + 1);
	}

	/** The path before its last part, without the separator; "" when there is none. */
	public static String getParentPath(String path) {
		if (path == null) {
			return null;
		}
		int index = lastSeparator(path);
		return index < 0 ? "" : path.substring(0, index);
	}

	/** The extension after the last '.' of the file name; "" when there is none. */
	public static String getSuffixName(String fileName) {
		String name = getFileName(fileName);
		int index = name.lastIndexOf('.');
		return index < 0 ? "" : name.substring(index + 1);
	}

	/** The file name without its extension. */
	public static String getPrefixName(String fileName) {
		String name = getFileName(fileName);
		int index = name.lastIndexOf('.');
		return index < 0 ? name : name.substring(0, index);
	}

	/** Whether the path starts at a root: "/", "\" or a drive such as "C:". */
	public static boolean isAbsolutePath(String path) {
		if (path == null || path.isEmpty()) {
			return false;
		}
		char c = path.charAt(0);
		return c == '/' || c == '\\' || (path.length() > 1 && path.charAt(1) == ':' && Character.isLetter(c));
	}

	/**
	 * The path relative to the base folder, with '/' separators: ("/a/b/c.txt", "/a") gives
	 * "b/c.txt". A path outside the base is returned unchanged.
	 */
	public static String getRelativePath(String path, String basePath) {
		String p = path.replace('\\', '/');
		String base = removeSlant(basePath.replace('\\', '/'));
		if (p.startsWith(base + "/")) {
			return p.substring(base.length() + 1);
		}
		return path;
	}

	/** Creates the folder and its parents when missing. */
	public static void createFoldIfNotExist(String path) {
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	/** The content of the file as UTF-8 text. */
	public static String File2String(String path) throws IOException {
		return File2String(new File(path), "UTF-8");
	}

	public static String File2String(File file, String charset) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), Charset.forName(charset));
	}

	public static byte[] File2byte(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	public static byte[] File2byte(String path) throws IOException {
		return File2byte(new File(path));
	}

	/** The rest of the stream; the stream is closed. */
	public static byte[] File2byte(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = input.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** Writes the bytes to the named file in the folder, creating the folder when missing. */
	public static void bytes2File(byte[] bytes, String folder, String fileName) throws IOException {
		createFoldIfNotExist(folder);
		Files.write(new File(folder, fileName).toPath(), bytes);
	}

	/** Reads the rest of the stream as UTF-8 text; the stream is not closed. */
	public static String inputStream2String(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Copies the .jar files of the source folder into the target folder (created when missing),
	 * replacing files of the same name; with clear the target's jars are deleted first.
	 */
	public static void copyJars(File sourceFolder, File targetFolder, boolean clear) throws IOException {
		if (!targetFolder.exists()) {
			targetFolder.mkdirs();
		} else if (clear) {
			File[] old = targetFolder.listFiles();
			if (old != null) {
				for (File file : old) {
					if (file.isFile() && file.getName().toLowerCase().endsWith(".jar")) {
						Files.delete(file.toPath());
					}
				}
			}
		}
		File[] jars = sourceFolder.listFiles();
		if (jars == null) {
			return;
		}
		for (File jar : jars) {
			if (jar.isFile() && jar.getName().toLowerCase().endsWith(".jar")) {
				Files.copy(jar.toPath(), new File(targetFolder, jar.getName()).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}

package com.vellelia.yes.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {
	/***
	 * 把文件文件内容转为一个 String
	 * 
	 * @param srcPath
	 * @param encoding
	 * @return
	 * @throws Throwable
	 */
	public static String File2String(String srcPath, String encoding) throws Throwable {
		String content = null;
		byte[] bytes = null;
		FileInputStream fin = null;
		File srcFile = null;
		try {
			srcFile = new File(srcPath);
			if (!srcFile.exists()) {
				throw new Exception("file not exists:" + srcPath);
			}
			// The buffer is sized from length() cast to int, so files over 2 GB overflow the size.
			bytes = new byte[(int) srcFile.length()];
			// An unreadable file returns null instead of throwing.
			if (srcFile.canRead()) {
				fin = new FileInputStream(srcFile);
				// A single read fills the buffer; the byte count it returns is not checked.
				fin.read(bytes);
				if (encoding != null) {
					content = new String(bytes, encoding);
				} else {
					// With a null encoding the platform default charset is used.
					content = new String(bytes);
				}
			}
		} finally {
			if (fin != null) {
				fin.close();
			}
		}
		return content;
	}

	/***
	 * 将一个字符串写入目标文件,覆盖
	 * 
	 * @param content
	 * @param filePath
	 * @param charset
	 * @throws IOException
	 */
	public static File String2File(String content, String filePath, String charset) throws IOException {
		// A null or empty path returns null without writing anything.
		if (filePath == null || filePath.equals("") || filePath.length() == 0) {
			return null;
		}
		File destFile = new File(filePath);
		return String2File(content, destFile, charset, false);
	}

	/***
	 * 将一个字符串写入目标文件,是否覆盖由 bAppend 参数决定
	 * 
	 * @param content
	 * @param filePath
	 * @param charset
	 * @param bAppend
	 * @return
	 * @throws IOException
	 */
	public static File String2File(String content, String filePath, String charset, boolean bAppend) throws IOException {
		if (filePath == null || filePath.equals("") || filePath.length() == 0) {
			return null;
		}
		File destFile = new File(filePath);
		return String2File(content, destFile, charset, bAppend);
	}

	/***
	 * 将一个字符串写入目标文件,是否覆盖由 append 参数决定
	 * 
	 * @param content
	 * @param destFile
	 * @param charset
	 * @param append
	 * @return
	 * @throws IOException
	 */
	public static File String2File(String content, File destFile, String charset, boolean append) throws IOException {
		byte[] bytes = null;
		OutputStream out = null;
		if (destFile == null) {
			return null;
		}
		try {
			if (!destFile.exists()) {
				File parentFile = destFile.getParentFile();
				// Missing parent directories are created first so the stream can open; the result
				// of mkdirs is not checked.
				if (parentFile != null && !parentFile.exists()) {
					parentFile.mkdirs();
				}
			}
			// append false truncates an existing file; true writes after its current content.
			out = new FileOutputStream(destFile, append);
			if (charset != null) {
				bytes = content.getBytes(charset);
			} else {
				bytes = content.getBytes();
			}
			out.write(bytes);
			out.flush();
		} finally {
			if (out != null) {
				out.close();
			}
		}
		return destFile;
	}

	/***
	 * 将一个字符串写入目标文件,覆盖
	 * 
	 * @param content
	 * @param destFile
	 * @param charset
	 * @return
	 * @throws IOException
	 */
	public static File String2File(String content, File destFile, String charset) throws IOException {
		return String2File(content, destFile, charset, false);
	}

	/***
	 * 判断文件是否为 网络协议地址
	 * 
	 * @param fileName
	 * @return
	 */
	static boolean isURLPath(String fileName) {
		if (fileName != null && (fileName.startsWith("http:") || fileName.startsWith("rmi:"))) {
			return true;
		}
		return false;
	}

	/***
	 * 将一个字符串写入目标文件
	 * 
	 * @param content
	 * @param fileName
	 * @return
	 */
	public static File String2File(String content, String fileName) throws IOException {
		return String2File(content, fileName, null);
	}

	/***
	 * 删除文件,包括目录
	 * 
	 * @param fd
	 */
	public static void deleteFile(File fd) {
		// Children are removed before the directory itself, because a non-empty directory cannot
		// be deleted. listFiles is null for a plain file or an I/O error.
		File[] fs = fd.listFiles();
		if (fs != null)
			for (File f : fs) {
				if (f.isDirectory()) {
					deleteFile(f);
				}
				// Entries that are not writable are left in place, and so is any directory that
				// still holds them.
				if (f.canWrite()) {
					f.delete();
				}
			}
		if (fd.canWrite()) {
			fd.delete();
		}
	}

	/***
	 * 取得文件的后缀名称
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getPostFix(String fileName) {
		int index = fileName.lastIndexOf(".");
		// index > 0 gives null for names with no dot and for names that start with their only dot,
		// such as ".cfg".
		if (index > 0) {
			return fileName.substring(index + 1);
		}
		return null;
	}

}

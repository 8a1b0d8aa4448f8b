package com.vellelia.erp.webdesigner.service.common.util;

import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Files the web designer exports: where they are written and how a folder of them is zipped.
 */
public class FileUtils {

	/**
	 * The export root (the solution's data path, else the server's work directory) followed by the
	 * prefix, so that the prefix is the path of the export relative to that root. The form the
	 * export is made from names no part of the path.
	 */
	public static String getExportFilePath(IMetaFactory metaFactory, String prefix, String formKey) throws Throwable {
		String folder = metaFactory.getSolution().getDataPath();
		if (folder == null || folder.isEmpty()) {
			folder = SvrInfo.getWorkDir();
		}
		return FileUtil.removeSlant(folder) + prefix;
	}

	/**
	 * Writes the files under the folder srcDir into out as a zip and closes out. With
	 * keepDirStructure, the entries keep their paths below srcDir (empty folders included);
	 * without it, every file is put at the top of the zip under its own name.
	 */
	public static void toZip(String srcDir, OutputStream out, boolean keepDirStructure) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(out);
		try {
			File source = new File(srcDir);
			// listFiles gives null when srcDir is not a readable directory, and the result is then
			// an empty but valid zip.
			File[] children = source.listFiles();
			if (children != null) {
				for (File child : children) {
					// srcDir's own name is not part of the entry names.
					compress(child, zos, child.getName(), keepDirStructure);
				}
			}
		} finally {
			// Closing the zip stream writes the zip's central directory and closes out, even on
			// failure.
			zos.close();
		}
	}

	private static void compress(File file, ZipOutputStream zos, String name, boolean keepDirStructure) throws IOException {
		if (file.isFile()) {
			zos.putNextEntry(new ZipEntry(name));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					zos.write(buf, 0, len);
				}
			} finally {
				in.close();
			}
			zos.closeEntry();
			return;
		}
		File[] children = file.listFiles();
		if (children == null || children.length == 0) {
			if (keepDirStructure) {
				// The trailing "/" marks the entry as a directory in the zip format.
				zos.putNextEntry(new ZipEntry(name + "/"));
				zos.closeEntry();
			}
			return;
		}
		for (File child : children) {
			// Without the structure, two same-named files in different folders give duplicate
			// entry names, and ZipOutputStream rejects those with a ZipException.
			compress(child, zos, keepDirStructure ? name + "/" + child.getName() : child.getName(), keepDirStructure);
		}
	}
}

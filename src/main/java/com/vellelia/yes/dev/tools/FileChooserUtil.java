/*
 * Opens JavaFX file and directory choosers and turns the chosen file into a path relative to the
 * project's Resource folder. The three public choosers differ only in their StringTable title and
 * their extension filters, and each delegates to fileChoooser. A file already inside the folder
 * yields its relative path with forward slashes. A file outside the folder is copied into it under
 * a name that getFileName keeps free of clashes, and that new name is returned. Cancelling any
 * dialog returns null.
 */
package com.vellelia.yes.dev.tools;

import com.vellelia.yes.dev.i18n.StringTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;

public class FileChooserUtil {
	/**
	 * 
	 * @param projectHome
	 *            工程根目录
	 */
	public static String imageFileChooser(String projectHome) {
		ObservableList<ExtensionFilter> extensionFilter = FXCollections.observableArrayList();
		extensionFilter.add(new FileChooser.ExtensionFilter("JPG", "*.jpg"));
		extensionFilter.add(new FileChooser.ExtensionFilter("PNG", "*.png"));
		// The folder passed on is projectHome/Resource, and fileChoooser uses it both as the
		// initial location and as the base for relative paths.
		String fileName = fileChoooser(StringTable.getString("General", "ChooserImageFile"), extensionFilter,
				projectHome + File.separatorChar + "Resource");
		return fileName;
	}

	/**
	 * 
	 * @param projectHome
	 *            工程根目录
	 */
	public static String soundFileChooser(String projectHome) {
		ObservableList<ExtensionFilter> extensionFilter = FXCollections.observableArrayList();
		extensionFilter.add(new FileChooser.ExtensionFilter("WAV", "*.wav"));
		String fileName = fileChoooser(StringTable.getString("General", "ChooserSoundFile"), extensionFilter,
				projectHome + File.separatorChar + "Resource");
		return fileName;
	}

	/**
	 * 
	 * @param projectHome
	 *            工程根目录
	 */
	public static String cssFileChooser(String projectHome) {
		ObservableList<ExtensionFilter> extensionFilter = FXCollections.observableArrayList();
		extensionFilter.add(new FileChooser.ExtensionFilter("CSS", "*.css"));
		String fileName = fileChoooser(StringTable.getString("General", "ChooserCssFile"), extensionFilter,
				projectHome + File.separatorChar + "Resource");
		return fileName;
	}

	/**
	 * 获取相对于资源目录下的路径
	 * 
	 * @param title
	 *            打开文件窗口标题
	 * @param extensionFilter
	 *            文件扩展名过滤器
	 * @param projectHome
	 *            资源目录
	 */
	private static String fileChoooser(String title, ObservableList<ExtensionFilter> extensionFilter, String projectHome) {
		// 1.创建打开文件窗口
		FileChooser fileChooser = new FileChooser();
		// 1.1.设置标题
		fileChooser.setTitle(title);
		// 1.2.设置打开的初始目录
		if (!projectHome.isEmpty()) {
			fileChooser.setInitialDirectory(new File(projectHome));
		}
		// 1.3.添加文件过滤器
		fileChooser.getExtensionFilters().addAll(extensionFilter);
		// 2.打开文件窗口
		File file = fileChooser.showOpenDialog(null);
		if (file != null) {
			// 3.得到相对于资源目录的路径
			String path = projectHome + File.separatorChar;
			File f = new File(projectHome);
			// Creating the folder gives the copy below a target directory; mkdir creates only the
			// last level of the path.
			if (!f.exists()) {
				f.mkdir();
			}

			String filePath = file.getAbsolutePath();
			String fileName = file.getName();
			if (!filePath.equals(path)) {
				if (filePath.startsWith(path)) {
					// Backslashes are turned into forward slashes so that Windows paths give the
					// same form as other systems.
					fileName = filePath.substring(path.length()).replace("\\", "/");
				} else {
					// 不属于该目录的文件，则复制到相应的目录
					fileName = getFileName(projectHome, file.getName(), 1);
					String targetPath = path + fileName;
					try {
						FileInputStream in = new FileInputStream(filePath);
						FileOutputStream out = new FileOutputStream(targetPath);
						// The file is copied in 1 KB chunks. If the copy fails, the stack trace is
						// printed and the generated name is still returned.
						byte[] buffer = new byte[1024];
						int cnt = 0;
						while ((cnt = in.read(buffer)) != -1) {
							out.write(buffer, 0, cnt);
						}
						in.close();
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			return fileName;
		}

		return null;
	}

	// 目标目录中已有同名文件时，在扩展名前追加 (n) 直到不重名
	private static String getFileName(String path, String fileName, int i) {
		String nm = fileName;
		String targetPath = path + File.separatorChar + nm;
		File target = new File(targetPath);
		if (target.exists()) {
			if (i > 1) {
				// On later rounds the previous (i-1). marker is split out; for example, when
				// a(1).png exists, splitting on "(1)." gives a and png, which become a(2).png.
				String[] parts = nm.split("\\(" + (i - 1) + "\\)\\.");
				nm = parts[0] + "(" + i + ")" + "." + parts[1];
				i++;
			} else {
				// On the first round the name is split at its dots, and only the first two pieces
				// are kept around the (1) marker.
				nm = nm.split("\\.")[0] + "(" + i + ")" + "." + nm.split("\\.")[1];
				i++;
			}
			return getFileName(path, nm, i);
		} else {
			return nm;
		}
	}

	/**
	 * 打开目录选择窗口
	 */
	public static String directoryChooser() {
		// 1.创建选择目录窗口
		DirectoryChooser directoryChooser = new DirectoryChooser();
		// 1.1.设置标题
		directoryChooser.setTitle("Open Directory");
		// 2.打开目录选择窗口
		File file = directoryChooser.showDialog(null);
		// The chosen directory is returned as an absolute path, or null if the dialog was
		// cancelled.
		if (file != null) {
			return file.getAbsolutePath();
		}

		return null;
	}
}

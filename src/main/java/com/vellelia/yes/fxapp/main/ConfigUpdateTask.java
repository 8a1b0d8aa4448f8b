/*
 * Runs a JavaFX background task that brings local configuration files in line with the server
 * lists held in UpdateData. Files in the update and download lists are fetched from the attach
 * path under the base URL and checked against the server's MD5 sums. Files in the delete list are
 * removed along with any directories left empty. Every path must first resolve inside
 * Settings.config_path. On success the temporary MD5 files replace the stored ones before the
 * starter launches the app; on failure the temp directory and stored MD5 files are removed and the
 * error is shown.
 */
package com.vellelia.yes.fxapp.main;

import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.start.IStarter;
import com.vellelia.yes.start.common.MD5Util;
import com.vellelia.yes.start.common.Settings;
import com.vellelia.yes.start.data.UpdateData;
import com.vellelia.yes.start.download.HttpConfigDownload;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import javafx.concurrent.Task;

import org.apache.commons.io.FileUtils;

final class ConfigUpdateTask extends Task<Boolean> {

	private IStarter starter;
	private UpdateData updateData;
	
	private BackgroundConfigUpdate owner;
	
	private String URL;

    /**
     * Exception caught in runUpdate, kept so failed() can build its message from it.
     */
    private Throwable error;

	public ConfigUpdateTask(BackgroundConfigUpdate owner, IStarter starter, UpdateData updateData, String url) {
		super();
		this.owner = owner;
		this.starter = starter;
		this.updateData = updateData;
		this.URL = url;
	}

	@Override
	protected final Boolean call() throws Exception {
		return this.runUpdate();
	}

	private Boolean runUpdate() throws Exception {
		String filePath, fileName, fileMD5;
		int current = 0;
		File file;
		try{
			// Both download lists use this one attach URL; the file name is passed to the
			// downloader separately.
			String urlAttach = URL + Settings.separator + "attach";
			Map<String, String> serverConfigMD5 = updateData.getServerConfigMD5();
		    ArrayList<String> update = updateData.getUpdate(); 
		    ArrayList<String> download = updateData.getDownload();
			for (String string : update) {
				fileName = string;
				// Throws before any network or disk work if the name resolves outside the config
				// directory, for example one containing "../".
				filePath = checkConfigPath(Settings.config_path + Settings.separator + fileName);
				fileMD5 = serverConfigMD5.get(fileName);
				// Progress is reported before each file is handled, so with updateData.size() of 5
				// the first file shows 0 of 5; current carries over through all three loops.
				this.updateProgress(current, updateData.size());
				this.updateMessage(filePath);
				//文件下载
				if(!this.downloadFile(urlAttach, filePath, fileName, fileMD5))
				{
					// One file that still fails its MD5 check after every attempt aborts the whole
					// run, so no later list is processed.
					throw new RuntimeException(StringTable.getString(null, "", "UpdateConfigFail"));
				}
				current++;
			}
			for (String string : download) {
				fileName = string;
				filePath = checkConfigPath(Settings.config_path + Settings.separator + fileName);
				fileMD5 = serverConfigMD5.get(fileName);
				this.updateProgress(current, updateData.size());
				this.updateMessage(filePath);
				if(!this.downloadFile(urlAttach, filePath, fileName, fileMD5))
				{
					throw new RuntimeException(StringTable.getString(null, "", "UpdateConfigFail"));
				}
				current++;
			}
			// A file that is already absent is only counted toward progress, not treated as an
			// error.
			for (String string : updateData.getDelete()) {
				fileName = string;
				filePath = checkConfigPath(Settings.config_path + Settings.separator + fileName);
				file = new File(filePath);
				if(file.exists())
				{
					file.delete();
					// Removes parent directories that this deletion leaves empty.
					this.deleteEmptyParents(file);
				}
				this.updateProgress(current, updateData.size());
				this.updateMessage(filePath);
				current++;
			}
		}catch (Exception e) {
			e.printStackTrace();
            // Stored for failed(), then rethrown so the task ends in the failed state.
            this.error = e;
            throw e;
		}
		return true;
	}

	@Override
    protected final void scheduled() {
        // Called when the task is scheduled, before call() runs, handing the task to the starter.
        this.starter.bind(this);
    }

	@Override
	protected final void succeeded() {
		// Copy or delete errors are only printed; the app is started either way.
		try {
			File file = new File(Settings.temp_path);
			FileUtils.copyFile(new File(Settings.temp_app_md5_path), new File(Settings.app_md5_path));
			FileUtils.copyFile(new File(Settings.temp_config_md5_path), new File(Settings.config_md5_path));
			FileUtils.deleteDirectory(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.starter.startApp();
	}

	@Override
    protected final void failed() {
		// Falls back to the localized UpdateConfigFail text when the exception has no message.
		String msg = this.error.getMessage();
		if (msg == null || msg.isEmpty()) {
			msg = StringTable.getString(null, "", "UpdateConfigFail");
		}
		this.deleteRecursively(new File(Settings.temp_path));
		// Both stored MD5 files are deleted along with the temp directory.
		File file = new File(Settings.app_md5_path);
		if (file.exists()) {
			file.delete();
		}
		file = new File(Settings.config_md5_path);
		if (file.exists()) {
			file.delete();
		}
		this.starter.showError(msg);
		this.cancel();
    }
	
	private static boolean downloadFile(String url, String path, String fileName, String fileMD5) throws Exception {
		File file = new File(path);
		// An existing file whose MD5 already matches the server value is kept without downloading.
		if (file.exists() && MD5Util.md5(file).equals(fileMD5)) {
			return true;
		}
		HttpConfigDownload httpDownload = new HttpConfigDownload();
		for (int i = 0; i != BackgroundConfigUpdate.MAX_ATTEMPTS; i++) {
			try {
				httpDownload.download(url, fileName, path);
			} catch (Exception e) {
				// Runtime exceptions end the retries at once; checked exceptions are printed and
				// the loop continues.
				if (e instanceof RuntimeException) {
					throw e;
				}
				e.printStackTrace();
			}
			// Each attempt is judged by whether the file on disk now matches fileMD5, even if
			// download threw.
			if (MD5Util.checkMD5(new File(path), fileMD5)) {
				return true;
			}
		}
		// Returned after BackgroundConfigUpdate.MAX_ATTEMPTS mismatches; runUpdate turns this into
		// a failure.
		return false;
	}
	
	/**
	 * Compares canonical paths, so "." and ".." segments and links are resolved before the
	 * containment test.
	 */
	private static String checkConfigPath(String filePath) throws IOException {
		String base = new File(Settings.config_path).getCanonicalPath();
		String target = new File(filePath).getCanonicalPath();
		// The trailing separator keeps a sibling such as "config2" from passing as inside
		// "config".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!target.startsWith(prefix)) {
			throw new RuntimeException(StringTable.getString(null, "", "UpdateConfigFail"));
		}
		// Returns the path as given, not its canonical form.
		return filePath;
	}
	
	/**
	 * Children are deleted first because a directory can only be deleted once empty.
	 */
	private void deleteRecursively(File file) {
		if (file.isDirectory()) {
			File[] nodes = file.listFiles();
			for (int i = 0; i < nodes.length; i++) {
				deleteRecursively(nodes[i]);
			}
		}
		file.delete();
	}
	
	/**
	 * Walks upward from the parent, deleting each empty directory and stopping at the first one
	 * that still has entries.
	 */
	private static void deleteEmptyParents(File file) {
		file = file.getParentFile();
		while (file != null && file.listFiles().length == 0) {
			file.delete();
			file = file.getParentFile();
		}
	}

}

/*
 * Downloads and removes application files on a background JavaFX task and reports progress to an
 * IStarter. The constructor wraps the update lists and the server base URL in a BackgroundTask,
 * and start runs that task on a new plain thread. The task works through the update, download and
 * delete lists under the bin path, then the starter file map under a version-named smartclient
 * folder, and checks each download by MD5 with retries. Its lifecycle hooks hand the task to the
 * starter for binding when it is scheduled, call updateConfig on success and show an error on
 * failure.
 */
package com.vellelia.yes.launcher;

import com.vellelia.yes.launcher.i18n.StringTable;
import com.vellelia.yes.start.IStarter;
import com.vellelia.yes.start.common.MD5Util;
import com.vellelia.yes.start.common.Settings;
import com.vellelia.yes.start.common.VersionInfo;
import com.vellelia.yes.start.data.UpdateData;
import com.vellelia.yes.start.download.HttpDownload;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javafx.concurrent.Task;

public class BackgroundAppUpdate{
	
	private BackgroundTask task = null;

	public BackgroundAppUpdate(IStarter starter,UpdateData updateData,String URL){
		this.task = new BackgroundTask(starter,updateData,URL);
	}
	
	public void start(){
		// Task implements Runnable, so a plain thread can run call(), while the scheduled,
		// succeeded and failed hooks still run on the JavaFX application thread.
		new Thread(task).start();
	}

	/**
	 * Upper bound on the download tries for each single file in downloadJarFile.
	 */
	private static int MAX_ATTEMPTS = 10;
	private class BackgroundTask extends Task<Boolean>{
		private IStarter starter;
		private UpdateData updateData;
		private String URL;
		
		public BackgroundTask(IStarter starter,UpdateData updateData,String URL){
			super();
			this.starter = starter;
			this.updateData = updateData;
			this.URL = URL;
		}

		/**
		 * Holds the exception from call so that failed() can build its message from it.
		 */
		private Throwable e;
		@Override
		protected Boolean call() throws Exception {
			try{
				this.download();
			}catch(Exception e){
				e.printStackTrace();
				this.e = e;
				// Rethrowing puts the task into the failed state, which triggers failed().
				throw e;
			}
			return true;
		}
		
		@Override
		protected void scheduled() {
			starter.bind(this);
		}

		@Override
		protected void succeeded() {
			starter.updateConfig();
		}
		
		@Override
		protected void failed() {
			String error = e.getMessage();
			// A null or empty exception message falls back to the localized generic update-failure
			// text.
			if(error == null || error.isEmpty()){
				error = StringTable.getString("Starter", "UpdateAppFail");
			}
			starter.showError(error);
			this.cancel();
		}

		private void download() throws Exception {
			// cur counts finished items across all four phases and max comes from
			// updateData.size(), so each item first reports cur of max; with max 4, the third item
			// reports 2 of 4.
			int cur = 0;
			int max = updateData.size();
			Map<String,String> SMD5 = updateData.getServerMD5();
			
			for (String fileName : updateData.getUpdate()){
				String fileURL = URL + Settings.separator + "bin" + Settings.separator + fileName;
				String save_path = resolvePath(Settings.bin_path, fileName);
				String md5 = SMD5.get(fileName);

				updateProgress(cur, max);
				updateMessage(save_path);
				// A file that still fails its MD5 check after every retry aborts the whole update,
				// so later lists are not processed.
				if(!downloadJarFile(fileURL,save_path,md5)){
					throw new RuntimeException(StringTable.getString("Starter", "UpdateAppFail"));
				}
				cur = cur + 1;
			}
			for (String fileName : updateData.getDownload()){
				String fileURL = URL + Settings.separator + "bin" + Settings.separator + fileName;
				String save_path = resolvePath(Settings.bin_path, fileName);
				String md5 = SMD5.get(fileName);
				
				updateProgress(cur, max);
				updateMessage(save_path);
				if(!downloadJarFile(fileURL,save_path,md5)){
					throw new RuntimeException(StringTable.getString("Starter", "UpdateAppFail"));
				}
				cur++;
			}
			for (String fileName : updateData.getDelete()){
				String file_path = resolvePath(Settings.bin_path, fileName);
				File file = new File(file_path);
				// Deletion is best effort: a missing file is skipped, and a delete that fails is
				// not reported.
				if(file.exists()){
					file.delete();
				}

				updateProgress(cur, max);
				updateMessage(file_path);
				cur++;
			}
			
			Set<Map.Entry<String, String>> set = updateData.getStarterMap().entrySet();
			Iterator<Map.Entry<String, String>> it = set.iterator();
			while(it.hasNext()){
				Map.Entry<String, String> entry = it.next();
				String fileName = entry.getKey();
				String md5 = entry.getValue();
				String fileURL = URL + Settings.separator + "smartclient" + Settings.separator + fileName;
				// Starter files go into a folder named after the server version that
				// Starter.update sets before this task starts, not into bin.
				String file_path = resolvePath(Settings.launcher_Path +"smartclient-" + VersionInfo.getSvrVer(), fileName);
				
				updateProgress(cur, max);
				updateMessage(file_path);
				if(!downloadJarFile(fileURL,file_path,md5)){
					throw new RuntimeException(StringTable.getString("Starter", "UpdateAppFail"));
				}
				cur++;
			}
		}

		/**
		 * Both paths are canonicalised so that names with .. cannot leave base; for example, base
		 * lib with name ../x resolves outside lib and throws. An empty name resolves to base
		 * itself and also throws. The joined, uncanonicalised path is what gets returned.
		 */
		private String resolvePath(String base, String fileName) throws IOException {
			String path = base + Settings.separator + fileName;
			File baseDir = new File(base + Settings.separator).getCanonicalFile();
			File target = new File(path).getCanonicalFile();
			if(!target.toPath().startsWith(baseDir.toPath()) || target.equals(baseDir)){
				throw new RuntimeException(StringTable.getString("Starter", "UpdateAppFail"));
			}
			return path;
		}

		private boolean downloadJarFile(String fileURL, String save_path, String serverMD5) throws Exception {
			File file = new File(save_path);
			// An existing file whose MD5 already matches the server value is kept and not
			// downloaded again.
			if(file.exists()){
				String MD5 = MD5Util.md5(file);
				if(MD5.equals(serverMD5)){
					return true;
				}
			}
			HttpDownload download = new HttpDownload();
			int count = 0;
			// Each pass downloads and then checks the MD5. A checked exception is logged and
			// counts as a failed try, a runtime exception ends the retries at once, and ten
			// mismatches return false.
			while(count != MAX_ATTEMPTS){
				try {
					download.download(fileURL, save_path);
				} catch (Exception e2) {
					if( e2 instanceof RuntimeException){
						throw (RuntimeException)e2;
					}
					e2.printStackTrace();
				}
				if(MD5Util.checkMD5(new File(save_path), serverMD5)){
					return true;
				}
				count = count + 1;
			}
			return false;
		}
	}
}

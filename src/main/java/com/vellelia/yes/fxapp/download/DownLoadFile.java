package com.vellelia.yes.fxapp.download;

import com.vellelia.yes.start.download.HttpConfigDownload;

import java.io.File;

/**
 * Fetches a file of the server's solution (a path below it, e.g. "Resource/x.jrxml") to a local
 * path, through the server's attachment address.
 */
public class DownLoadFile extends HttpConfigDownload {

	/**
	 * With replace, a local file of that path is dropped first, so the whole file is fetched anew
	 * instead of continuing a broken download.
	 */
	public void download(String url, String filePath, String savePath, boolean replace) throws Exception {
		if (replace) {
			File file = new File(savePath);
			// Only a plain file is dropped, not a directory. The result of delete is not checked,
			// and the download runs either way.
			if (file.isFile()) {
				file.delete();
			}
		}
		download(url, filePath, savePath);
	}
}

/*
 * Downloads a URL with one HTTP GET into a local file, creating missing parent folders first and
 * streaming the body to disk in chunks. Any status outside 200–299 throws with a message from the
 * start module's string table.
 */
package com.vellelia.yes.start.download;

import com.vellelia.yes.start.i18n.StringTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Fetches one file of the server's folders to a local path.
 */
public class HttpDownload {
	/**
	 * Each read copies at most 65535 bytes to the file.
	 */
	private static int BUFFER_SIZE = 64 * 1024 - 1;

	public void download(String url, String savePath) throws Exception {
		File file = new File(savePath);
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		try (CloseableHttpClient httpClient = HttpClientBuilder.create().build()) {
			HttpResponse response = httpClient.execute(new HttpGet(url));
			// Integer division keeps only the status class: 200 or 206 give 2 and pass, while 404
			// gives 4 and throws before the target file is opened.
			if (response.getStatusLine().getStatusCode() / 100 != 2) {
				throw new RuntimeException(StringTable.getString("Starter", "ConnectFailed"));
			}
			try (InputStream in = response.getEntity().getContent(); FileOutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[BUFFER_SIZE];
				int len = 0;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			}
		}
	}
}

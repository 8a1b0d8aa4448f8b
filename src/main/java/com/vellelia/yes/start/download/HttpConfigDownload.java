/*
 * Downloads one file by multipart POST and can resume an interrupted transfer. A side file next to
 * the target, named after the requested file's base name plus ".info", holds the number of bytes
 * saved so far. When both that file and the target exist, the count is sent as the range field and
 * the response is appended. Otherwise both files are removed and the download starts from zero.
 * The info file is rewritten after each chunk and deleted once the body is fully copied.
 */
package com.vellelia.yes.start.download;

import com.vellelia.yes.start.i18n.StringTable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.HttpClientBuilder;

public class HttpConfigDownload {
	/**
	 * 64 * 1024 - 1 = 65535 bytes per read.
	 */
	private static int BUFFER_SIZE = 64 * 1024 - 1;
	private static int MAX_TRIES = 20;

	public void download(String url, String fileName, String savePath) throws Exception {
		HttpClient httpClient = HttpClientBuilder.create().build();

		HttpPost post = new HttpPost(url);

		File file = new File(savePath);
		File parent = file.getParentFile();

		if (parent != null) {
			parent.mkdirs();
		}

		long startPos = 0;
		// For "conf/Config.md5", the slash is at index 4 and the dot at 11, so shortName is
		// "Config" and the info file is "Config.info". A name without a dot is kept whole, slashes
		// included.
		int dot = fileName.lastIndexOf(".");
		String shortName = fileName;
		if (dot > -1 && dot < fileName.length()) {
			shortName = fileName.substring(fileName.lastIndexOf("/") + 1, dot);
		}

		String infoFilePath = parent.getPath() + "/" + shortName + ".info";
		File infoFile = new File(infoFilePath);
		// The transfer resumes only when both files exist. A stray info file or partial target on
		// its own is deleted so the download starts at 0.
		if (infoFile.exists() && file.exists()) {
			startPos = readStartPos(infoFile);
		} else {
			if (infoFile.exists()) {
				infoFile.delete();
			}
			if (file.exists()) {
				file.delete();
			}
		}

		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		ContentType contentType = ContentType.create("text/plain", "UTF-8");
		StringBody stringBody = new StringBody(fileName, contentType);
		builder.addPart("filePath", stringBody);
		builder.setCharset(Charset.forName("UTF-8"));
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		builder.addTextBody("service", "DownloadConfigFile");
		// The range field is the decimal count of bytes already saved, and 0 for a fresh download.
		builder.addTextBody("range", String.valueOf(startPos));
		HttpEntity entity = builder.build();
		post.setEntity(entity);

		HttpResponse response = null;
		int responseCode = -1;
		int count = 0;
		// Only attempts that throw before a status arrives are retried, one second apart. Any
		// status, even 500, ends the loop. After 20 failed attempts responseCode stays -1.
		while (count != MAX_TRIES) {
			try {
				response = httpClient.execute(post);
				entity = response.getEntity();
				responseCode = response.getStatusLine().getStatusCode();
			} catch (Exception e) {
				responseCode = -1;
			}
			if (responseCode != -1) {
				break;
			}
			Thread.sleep(1000);
			count++;
			if (responseCode != -1) {
				break;
			}
		}

		// Integer division keeps 200–299: 206 / 100 is 2 and passes, 404 gives 4 and throws, and
		// -1 gives 0 and throws the localized connect-failed message.
		if (responseCode / 100 != 2) {
			throw new RuntimeException(StringTable.getString("Starter", "ConnectFailed"));
		}

		InputStream in = entity.getContent();
		// The file is opened in append mode only when resuming; otherwise it is truncated.
		FileOutputStream out = new FileOutputStream(file, startPos > 0);
		int len = 0;
		byte[] buffer = new byte[BUFFER_SIZE];
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
			startPos += len;
			// The running total is saved after every chunk, so an interruption leaves the count of
			// bytes actually written for the next call to resume from.
			recordStartPos(infoFile, startPos);
		}

		out.flush();
		if (out != null) {
			out.close();
		}
		if (in != null) {
			in.close();
		}
		// The info file is removed only after a full copy, so its presence marks an unfinished
		// download.
		if (infoFile.exists()) {
			infoFile.delete();
		}
	}

	/**
	 * Reads the first line as a decimal long. An empty file gives 0, and non-numeric text throws
	 * NumberFormatException.
	 */
	private long readStartPos(File infoFile) throws Exception {
		FileInputStream in = new FileInputStream(infoFile);
		InputStreamReader reader = new InputStreamReader(in);
		BufferedReader br = new BufferedReader(reader);
		String value = br.readLine();
		long pos = 0;
		if (value != null && !value.isEmpty()) {
			pos = Long.parseLong(value);
		}

		if (br != null) {
			br.close();
		}
		if (reader != null) {
			reader.close();
		}
		if (in != null) {
			in.close();
		}
		return pos;
	}

	/**
	 * Overwrites the info file with a single number in the platform default charset, replacing the
	 * previous value.
	 */
	private void recordStartPos(File infoFile, long pos) throws Exception {
		FileOutputStream out = new FileOutputStream(infoFile);
		OutputStreamWriter writer = new OutputStreamWriter(out);
		BufferedWriter bw = new BufferedWriter(writer);

		bw.write(String.valueOf(pos));
		if (bw != null) {
			bw.close();
		}
		if (writer != null) {
			writer.close();
		}
		if (out != null) {
			out.close();
		}
	}
}

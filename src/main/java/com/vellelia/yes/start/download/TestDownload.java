/*
 * Fetches a URL with HttpURLConnection into a file inside savePath, named after the URL's last
 * path segment, and stops at the reported content length. main runs one fixed download and prints
 * any error.
 */
package com.vellelia.yes.start.download;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class TestDownload {
	public void download(String url, String savePath) throws Throwable
	{
		URL targetUrl = new URL(url);
		
		HttpURLConnection connection = (HttpURLConnection) targetUrl.openConnection();
		
		// Mode "rw" creates the file if it is missing and writes from offset 0 without truncating,
		// so old bytes beyond the new length remain.
		RandomAccessFile tempFile = new RandomAccessFile(savePath + "/" + getFileName(targetUrl), "rw");
		
		connection.setRequestProperty("RANGE", "bytes=0-");
		connection.connect();
		
		int size = connection.getContentLength();
		
		InputStream in =connection.getInputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		
		int startPos = 0;
		// getContentLength is -1 when the length is unknown, which makes startPos < size false so
		// nothing is written.
		while( (len = in.read(buffer)) != -1 && startPos < size )
		{
			tempFile.write(buffer, 0, len);
			startPos += len;			
		}
		
		connection.disconnect();
		tempFile.close();
	}

	
	private String getFileName(URL url) {
		// "/a/b.txt" gives "b.txt". getFile keeps any query string, so a query ends up in the file
		// name.
		String fileName = url.getFile();
		return fileName.substring(fileName.lastIndexOf('/') + 1);
	}

	public static void main(String[] args) {
		TestDownload download = new TestDownload();
		try {
			download.download("http://localhost:8089/yes/App.md5", "c:\\");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}	
}

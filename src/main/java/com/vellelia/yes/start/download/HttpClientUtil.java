/*
 * Saves a server file to disk with Apache HttpClient in one of two ways. AsyncDownloadFromServer
 * sends a GET on the async client, streams each received chunk into the file, and blocks on the
 * future until the body ends. DownLoadFileFromServerConfig posts a multipart form that names the
 * wanted file and copies the response body synchronously. Neither method inspects the HTTP status,
 * so any body is written to the file whatever the status code.
 */
package com.vellelia.yes.start.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.concurrent.Future;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.apache.http.nio.IOControl;
import org.apache.http.nio.client.methods.AsyncByteConsumer;
import org.apache.http.nio.client.methods.HttpAsyncMethods;
import org.apache.http.protocol.HttpContext;

public class HttpClientUtil {

	// 异步下载文件
	public static void AsyncDownloadFromServer(String fileUrl, String savePath) throws IOException {
		CloseableHttpAsyncClient httpclient = HttpAsyncClients.createDefault();

		final File file = new File(savePath);
		// Missing parent directories are created, and the target file is created or truncated
		// before any request is made.
		file.getParentFile().mkdirs();

		final FileOutputStream fileOut = new FileOutputStream(file);

		httpclient.start();
		try {
			// Each onByteReceived call gets at most 1024 * 64 = 65536 bytes.
			AsyncByteConsumer<Boolean> consumer = new AsyncByteConsumer<Boolean>(1024 * 64) {

				protected void onByteReceived(final ByteBuffer buf, final IOControl ioctrl) throws IOException {
					byte[] buffer = new byte[buf.limit()];
					buf.get(buffer, buf.position(), buf.limit());
					// Each chunk is written and flushed as soon as it arrives, in arrival order.
					fileOut.write(buffer);
					fileOut.flush();
				}

				protected void onResponseReceived(final HttpResponse response) throws HttpException, IOException {
				}

				@Override
				protected Boolean buildResult(HttpContext context) throws IOException {
					// buildResult runs once after the whole body has arrived; it closes the file
					// and always returns true.
					fileOut.flush();
					fileOut.close();
					return true;
				}
			};

			Future<Boolean> future = httpclient.execute(HttpAsyncMethods.createGet(fileUrl), consumer, null);
			// get blocks until the consumer finishes or the request fails. A failure arrives as an
			// exception, which the catch below handles.
			boolean result = future.get();
			if ( !result )
				throw new Exception("异步下载文件失败：HttpClientUtil.AsyncDownloadFromServer");
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure is printed and then rethrown as an IOException that keeps the cause.
			throw new IOException(e);
		} finally {
			// The client is closed on both success and failure, which stops its background I/O.
			httpclient.close();
		}
	}

	// 同步下载文件
	public static void DownLoadFileFromServerConfig(String url, String filePath, String savePath) throws Throwable {
		// 每次请求都新建一个
		HttpClient httpClient = HttpClientBuilder.create().build();

		HttpPost httpPost = new HttpPost(url);

		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setCharset(Charset.forName("utf-8"));
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		// The service field selects the server action, and filePath names the file wanted.
		builder.addTextBody("service", "DownloadConfigFile");
		builder.addTextBody("filePath", filePath);

		HttpEntity entity = builder.build();
		httpPost.setEntity(entity);

		// This call blocks until the response headers arrive; the body is read below.
		HttpResponse response = httpClient.execute(httpPost);

		entity = response.getEntity();

		// 使用代码来实现文件的下载
		InputStream is = entity.getContent();
		File file = new File(savePath);
		file.getParentFile().mkdirs();
		FileOutputStream fileOut = new FileOutputStream(file);

		byte[] buffer = new byte[1024 * 64];
		int ch = 0;
		// read returns up to 65536 bytes, and -1 marks the end. Only ch bytes are written, so a
		// short final chunk is copied exactly.
		while ((ch = is.read(buffer)) != -1) {
			fileOut.write(buffer, 0, ch);
		}

		is.close();
		fileOut.flush();
		fileOut.close();
	}
}

/*
 * Sends attachment, image and data-file operations for a form to the server's "/attach" endpoint
 * and returns what the server answers. Each method builds a new request with the environment from
 * ve, passes its arguments as key-value pairs with a "service" name, and casts the reply to the
 * type it expects. Calls that send or receive file content use HttpClientRequest and call
 * consume() after the reply has been read. Plain calls use Request and call nothing afterwards.
 * Downloads copy the returned stream to a local path.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.fxapp.proxy.request.HttpClientRequest;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.bean.FileInfo;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IFileServiceProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javafx.scene.image.Image;

public class RemoteFileServiceProxy implements IFileServiceProxy {

	/**
	 * Endpoint for every call in this class, fixed in the constructor as the configured base URL
	 * with "/attach" appended.
	 */
	private String fileUrlString = null;
	private VE ve = null;

	public RemoteFileServiceProxy(VE ve) {
		fileUrlString = ProxySetting.getURL();
		fileUrlString += "/attach";
		this.ve = ve;
	}

	@Override
	public DataTable uploadAttachment(IForm f, File file, FileInfo fi) throws Throwable {
		HttpClientRequest request = new HttpClientRequest(ve.getEnv(), this.fileUrlString);
		DataTable table = (DataTable) (request.doRequest(new Object[][] { { "file", file },
				{ "service", "UploadAttachment" }, { "fileName", file.getName() }, { "formKey", f.getKey() },
				{ "fileID", fi.getOID() }, { "tableKey", fi.getTableKey() }, { "path", fi.getPath() },
				{ "seriesPath", fi.getSeriesPath() }, { "oid", fi.getBillOID() }, { "quickSave", fi.isQuickSave() },
				{ "poid", fi.getPOID() }, { "provider", fi.getProvider() } }));
		// consume() comes only after the reply has been cast into table; every HttpClientRequest
		// method here keeps that order.
		request.consume();
		return table;
	}

	@Override
	public DataTable loadAllAttachment(IForm form, String tableKey) throws Throwable {
		Request request = new Request(this.fileUrlString, ve.getEnv());
		// Attachments are listed by the OID of the form's document. Every Request-based call in
		// this class sends mode 1.
		DataTable table = (DataTable) request.doRequest(new Object[][] { { "service", "LoadAllAttachment" },
				{ "oid", form.getDocument().getOID() }, { "formKey", form.getKey() }, { "mode", 1 },
				{ "tableKey", tableKey }, });
		return table;
	}

	@Override
	public void downloadAttachment(IForm form, String tableKey, String path, String savePath, String provider) throws Throwable {
		HttpClientRequest request = new HttpClientRequest(ve.getEnv(), this.fileUrlString);
		InputStream in = (InputStream) request.doRequest(
				new Object[][] { { "path", path }, { "service", "DownloadAttachment" }, { "formKey", form.getKey() },
						{ "tableKey", tableKey }, { "provider", provider } });

		File file = new File(savePath);
		// savePath must contain a parent directory, because getParentFile() returns null for a
		// bare file name and this call would then throw. Missing directories are created.
		file.getParentFile().mkdirs();
		FileOutputStream fileOut = new FileOutputStream(file);
		byte buffer[] = new byte[4096];
		int len = 0;
		// read() returns up to 4096 bytes per call and -1 at end of stream, and only the first len
		// bytes are written. For example, a 10000-byte file is copied as 4096, 4096 and 1808
		// bytes.
		while ((len = in.read(buffer)) != -1) {
			fileOut.write(buffer, 0, len);
		}
		fileOut.flush();
		fileOut.close();
		in.close();

		// Runs after both streams are closed, so the whole file is on disk before the request is
		// consumed.
		request.consume();
	}

	@Override
	public void deleteAttachment(IForm form, String tableKey, long fileOID, String path, String provider) throws Throwable {
		Request request = new Request(this.fileUrlString, ve.getEnv());
		request.doRequest(new Object[][] { { "service", "DeleteAttachment" }, { "fileID", fileOID },
				{ "formKey", form.getKey() }, { "mode", 1 }, { "tableKey", tableKey }, { "path", path }, { "provider", provider } });
	}

	@Override
	public String uploadImage(IForm f, File file, boolean isFixName) throws Throwable {
		// Delegates to the five-argument overload with -1 for both compressWidth and
		// compressHeight.
		return uploadImage(f, file, isFixName, -1, -1);
	}

	/**
	 * 客户端上传图片
	 * 
	 * @throws Throwable
	 */
	public String uploadImage(IForm form, File file, boolean isFixName, int compressWidth, int compressHeight) throws Throwable {
		HttpClientRequest request = new HttpClientRequest(ve.getEnv(), this.fileUrlString);
		// The server's reply is taken to be the stored image path and is returned as a String.
		String path = (String) request
				.doRequest(new Object[][] { { "file", file }, { "service", "UploadImage" }, { "fileName", file.getName() },
						{ "formKey", form.getKey() }, { "oid", form.getDocument().getOID() }, { "isFixName", isFixName },
						{ "compressWidth", compressWidth }, { "compressHeight", compressHeight } });
		request.consume();
		return path;
	}

	/**
	 * 客户端删除服务器端图片
	 * 
	 * @param formKey
	 * @param filePath
	 * @throws Throwable
	 */
	@Override
	public void deleteImage(String formKey, String filePath) throws Throwable {
		Request request = new Request(this.fileUrlString, ve.getEnv());
		// The operator ID comes from the current environment's user rather than from a caller
		// argument.
		request.doRequest(new Object[][] { { "service", "DeleteImage" }, { "filePath", filePath }, { "formKey", formKey },
				{ "operatorID", ve.getEnv().getUserID() }, { "mode", 1 } });
	}

	/**
	 * 客户端下载服务器端图片
	 * 
	 * @param formKey
	 * @param filePath
	 * @throws Throwable
	 */
	@Override
	public Image downloadImage(String formKey, String filePath) throws Throwable {
		HttpClientRequest request = new HttpClientRequest(ve.getEnv(), this.fileUrlString);
		InputStream in = (InputStream) request
				.doRequest(new Object[][] { { "service", "DownloadImage" }, { "formKey", formKey }, { "path", filePath } });
		// JavaFX's Image(InputStream) constructor reads the image from the stream, so the stream
		// is closed only after it returns.
		Image image = new Image(in);

		in.close();

		request.consume();
		return image;
	}

	/**
	 * 客户端下载数据文件
	 */
	public void downloadDataFile(String formKey, String path, String savePath, Long vTime) throws Throwable {
		// vTime is a boxed Long and is passed through unchanged, including when it is null.
		HttpClientRequest request = new HttpClientRequest(ve.getEnv(), this.fileUrlString);
		InputStream in = (InputStream) request
				.doRequest(new Object[][] { { "service", "DownloadDataFile" }, { "formKey", formKey }, { "path", path },
						{ "vTime", vTime } });

		File file = new File(savePath);
		file.getParentFile().mkdirs();
		FileOutputStream fileOut = new FileOutputStream(file);
		byte buffer[] = new byte[4096];
		int ch = 0;
		// Same chunked copy as in downloadAttachment: only ch bytes of each 4096-byte read are
		// written.
		while ((ch = in.read(buffer)) != -1) {
			fileOut.write(buffer, 0, ch);
		}
		in.close();
		fileOut.flush();
		fileOut.close();
		request.consume();
	}

	public DataTable getAttachmentInfo(String formKey, String tableKey, long fileOID) throws Throwable {
		Request request = new Request(this.fileUrlString, ve.getEnv());

		// Goes through the UploadAttachment service with cmd GetAttachmentInfo. fileOID is sent
		// under the key oid, which other calls here use for the bill or document OID.
		Object _obj = request.doRequest(new Object[][] { { "mode", 1 }, { "service", "UploadAttachment" },
				{ "cmd", "GetAttachmentInfo" }, { "formKey", formKey }, { "tableKey", tableKey }, { "oid", fileOID } });

		return (DataTable) _obj;
	}
}

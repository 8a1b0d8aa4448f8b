/*
 * Sends attachment, image and data-file operations to the server's /attach address, with each call
 * naming its operation in a "service" parameter alongside form and path details. Calls that send a
 * File or read back a stream go through HttpClientRequest and call consume() only after the result
 * has been read. Calls that return a table or nothing use a fresh Request per call. Downloads copy
 * the returned stream into a local file or a JavaFX Image. The VE passed to the constructor
 * supplies the environment for every request, and deleteImage also takes the user ID from it.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.fxapp.proxy.request.HttpClientRequest;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.struct.attachment.Attachment;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.bean.FileInfo;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IFileServiceProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;

import javafx.scene.image.Image;

import org.json.JSONObject;

public class RemoteFileServiceProxy implements IFileServiceProxy {
	/**
	 * Read once per instance, when it is built; all requests of this proxy go to this address.
	 */
	private String fileUrlString = ProxySetting.getURL() + "/attach";
	private VE ve = null;

	public RemoteFileServiceProxy(VE ve) {
		this.ve = ve;
	}

	@Override
	public Attachment uploadAttachment(IForm form, File file, FileInfo fileInfo) throws Throwable {
		HttpClientRequest request = new HttpClientRequest(this.ve.getEnv(), this.fileUrlString);
		// The path is URL-encoded as UTF-8 before sending, so "a b/c.txt" goes as "a+b%2Fc.txt";
		// the JSON reply is cast and turned into an Attachment before consume() is called.
		JSONObject jRet = (JSONObject) request.doRequest(new Object[][] { { "file", file },
				{ "service", "UploadAttachment" }, { "fileName", file.getName() }, { "formKey", form.getKey() },
				{ "path", URLEncoder.encode(fileInfo.getPath(), "UTF-8") }, { "seriesPath", fileInfo.getSeriesPath() },
				{ "oid", fileInfo.getBillOID() }, { "provider", fileInfo.getProvider() },
				{ "deleteOld", fileInfo.isDeleteOld() } });
		Attachment attachment = new Attachment();
		attachment.fromJSON(jRet);
		request.consume();
		return attachment;
	}

	@Override
	public DataTable loadAllAttachment(IForm form, String tableKey) throws Throwable {
		// Unlike the upload, this reply is cast straight to a DataTable, and the document OID
		// comes from the form itself.
		return (DataTable) new Request(this.fileUrlString, this.ve.getEnv())
				.doRequest(new Object[][] { { "service", "LoadAllAttachment" },
						{ "oid", form.getDocument().getOID() }, { "formKey", form.getKey() }, { "mode", 1 },
						{ "tableKey", tableKey } });
	}

	@Override
	public void downloadAttachment(IForm form, String tableKey, String path, String saveFilePath, String provider)
			throws Throwable {
		HttpClientRequest request = new HttpClientRequest(this.ve.getEnv(), this.fileUrlString);
		InputStream in = (InputStream) request.doRequest(new Object[][] { { "path", URLEncoder.encode(path, "UTF-8") },
				{ "service", "DownloadAttachment" }, { "formKey", form.getKey() }, { "tableKey", tableKey },
				{ "provider", provider } });

		File file = new File(saveFilePath);
		// Creates any missing parent folders so the FileOutputStream below can open the target
		// path.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		byte buffer[] = new byte[4096];
		int read;
		// Writes only the bytes each read returned: a 10000-byte reply is written as 4096, 4096,
		// then 1808 bytes, and -1 ends the loop.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		out.flush();
		out.close();
		in.close();
		request.consume();
	}

	@Override
	public void deleteAttachment(IForm form, String path, String provider) throws Throwable {
		new Request(this.fileUrlString, this.ve.getEnv()).doRequest(new Object[][] { { "service", "DeleteAttachment" },
				{ "formKey", form.getKey() }, { "mode", 1 }, { "path", path }, { "provider", provider } });
	}

	@Override
	public String uploadImage(IForm form, File file, boolean isFixName) throws Throwable {
		// Delegates with -1 for both compress width and height.
		return this.uploadImage(form, file, isFixName, -1, -1);
	}

	public String uploadImage(IForm form, File file, boolean isFixName, int compressWidth, int compressHeight)
			throws Throwable {
		HttpClientRequest request = new HttpClientRequest(this.ve.getEnv(), this.fileUrlString);
		String imagePath = (String) request.doRequest(new Object[][] { { "file", file }, { "service", "UploadImage" },
				{ "fileName", file.getName() }, { "formKey", form.getKey() }, { "oid", form.getDocument().getOID() },
				{ "isFixName", isFixName }, { "compressWidth", compressWidth }, { "compressHeight", compressHeight } });
		request.consume();
		return imagePath;
	}

	@Override
	public void deleteImage(String formKey, String filePath) throws Throwable {
		new Request(this.fileUrlString, this.ve.getEnv()).doRequest(new Object[][] { { "service", "DeleteImage" },
				{ "filePath", filePath }, { "formKey", formKey }, { "operatorID", ve.getEnv().getUserID() },
				{ "mode", 1 } });
	}

	@Override
	public Image downloadImage(String formKey, String fileUrl) throws Throwable {
		HttpClientRequest request = new HttpClientRequest(this.ve.getEnv(), this.fileUrlString);
		InputStream in = (InputStream) request
				.doRequest(new Object[][] { { "service", "DownloadImage" }, { "formKey", formKey },
						{ "path", URLEncoder.encode(fileUrl, "UTF-8") } });
		// The InputStream constructor of Image reads the whole stream before returning, which is
		// why the stream can be closed on the next line.
		Image image = new Image(in);
		in.close();
		request.consume();
		return image;
	}

	public void downloadDataFile(String formKey, String fieldKey, String savePath, Long oid) throws Throwable {
		HttpClientRequest request = new HttpClientRequest(this.ve.getEnv(), this.fileUrlString);
		// The fieldKey travels URL-encoded under "path" and the oid under "vTime".
		InputStream in = (InputStream) request
				.doRequest(new Object[][] { { "service", "DownloadDataFile" }, { "formKey", formKey },
						{ "path", URLEncoder.encode(fieldKey, "UTF-8") }, { "vTime", oid } });

		File outfile = new File(savePath);
		outfile.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(outfile);
		byte buffer[] = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}

		in.close();
		out.flush();
		out.close();
		request.consume();
	}

	public DataTable getAttachmentInfo(String formKey, String tableKey, long oid) throws Throwable {
		// Routed through the UploadAttachment service, with cmd selecting GetAttachmentInfo; the
		// reply is cast to a DataTable.
		return (DataTable) new Request(this.fileUrlString, this.ve.getEnv())
				.doRequest(new Object[][] { { "mode", 1 }, { "service", "UploadAttachment" },
						{ "cmd", "GetAttachmentInfo" }, { "formKey", formKey }, { "tableKey", tableKey },
						{ "oid", oid } });
	}
}

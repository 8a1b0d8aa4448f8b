/*
 * Serves attachment and image requests from a client form by running attachment and image commands
 * directly in the mid tier. Each command-running method builds a new DefaultContext from a clone
 * of the held VE, builds one command from its arguments, runs it, then commits and closes that
 * context. Uploads read the local file whole into a FileData through toFileData. Downloads copy
 * the command's bytes or file to a local save path, and image downloads decode the returned stream
 * into a JavaFX Image. No state is kept between calls apart from the VE given at construction.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.web.cmd.attachment.DeleteAttachmentCmd;
import com.vellelia.yes.mid.web.cmd.attachment.DownloadAttachmentCmd;
import com.vellelia.yes.mid.web.cmd.attachment.DownloadDataFileCmd;
import com.vellelia.yes.mid.web.cmd.attachment.LoadAllAttachmentCmd;
import com.vellelia.yes.mid.web.cmd.attachment.UploadAttachmentCmd;
import com.vellelia.yes.mid.web.cmd.attachment.large.GetAttachmentInfoCmd;
import com.vellelia.yes.mid.web.cmd.imge.DeleteImageCmd;
import com.vellelia.yes.mid.web.cmd.imge.DownloadImageCmd;
import com.vellelia.yes.mid.web.cmd.imge.UploadImageCmd;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.attachment.Attachment;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.bean.FileInfo;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IFileServiceProxy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.image.Image;

import org.json.JSONObject;

/**
 * File and image proxy; unlike the other proxies, calls here commit and close with no try block,
 * so a failure skips both.
 */
public class MidFileServiceProxy implements IFileServiceProxy {

	/**
	 * Template for each call's context; the methods below only ever use clones of it, never the VE
	 * itself.
	 */
	private VE ve = null;

	public MidFileServiceProxy(VE ve) {
		super();
		this.ve = ve;
	}

	@Override
	public Attachment uploadAttachment(IForm form, File file, FileInfo info) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) ve.clone());
		// The upload is tied to the form's current document OID, with the arguments a client's
		// upload request brings.
		List<FileData> fileDatas = new ArrayList<FileData>();
		// The list always holds exactly this one file, read fully into memory.
		fileDatas.add(toFileData(file));
		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("path", info.getPath());
		args.put("seriesPath", info.getSeriesPath());
		args.put("formKey", form.getKey());
		args.put("provider", info.getProvider());
		args.put("oid", form.getDocument().getOID());
		// deleteOld is always sent as true from this upload path.
		args.put("deleteOld", true);
		args.put("fileDatas", fileDatas);
		UploadAttachmentCmd cmd = new UploadAttachmentCmd();
		// The argument map is handed to the command before doCmd, so the command has the path, OID
		// and file list when it runs.
		cmd.dealArguments(newContext, args);
		Attachment attachment = new Attachment();
		// The command's result is cast to JSONObject and loaded into a fresh Attachment; any other
		// result type fails the cast.
		attachment.fromJSON((JSONObject) cmd.doCmd(newContext));
		newContext.commit();
		newContext.close();
		return attachment;
	}

	/**
	 * The file's name and content, as an upload request carries them.
	 */
	private static FileData toFileData(File file) throws Exception {
		FileData fileData = new FileData();
		fileData.setFileName(file.getName());
		// Files.readAllBytes loads the whole file at once, so a large file is held fully in
		// memory, and a missing file throws here.
		fileData.setData(Files.readAllBytes(file.toPath()));
		return fileData;
	}

	@Override
	public String uploadImage(IForm form, File file, boolean isFixName) throws Throwable {
		// -1 for both sizes passes no compression size; the five-argument overload never uses
		// them.
		return uploadImage(form, file, isFixName, -1, -1);
	}

	public String uploadImage(IForm form, File file, boolean isFixName, int compressWidth, int compressHeight) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) ve.clone());
		// compressWidth and compressHeight go no further; the command gets only the form key, the
		// file data, the current document OID and isFixName.
		UploadImageCmd cmd = new UploadImageCmd(form.getKey(), toFileData(file), form.getDocument().getOID(), isFixName);
		String result = (String) cmd.doCmd(newContext);
		newContext.commit();
		newContext.close();
		return result;
	}

	@Override
	public void deleteImage(String formKey, String filePath) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) ve.clone());
		// The given formKey is ignored and an empty form key is sent instead.
		DeleteImageCmd cmd = new DeleteImageCmd("", filePath);
		cmd.doCmd(newContext);
		newContext.commit();
		newContext.close();
	}

	@Override
	public Image downloadImage(String formKey, String filePath) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) ve.clone());
		DownloadImageCmd cmd = new DownloadImageCmd(formKey, filePath);
		InputStream in = (InputStream) cmd.doCmd(newContext);
		newContext.commit();
		newContext.close();
		// Returns null when the command finds no image.
		if (in != null) {
			// The Image constructor reads from the stream, which is closed only after the image is
			// built.
			Image image = new Image(in);
			in.close();
			return image;
		}
		return null;
	}

	@Override
	public DataTable loadAllAttachment(IForm form, String tableKey) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) ve.clone());
		LoadAllAttachmentCmd cmd = new LoadAllAttachmentCmd(form.getKey(), tableKey, form.getDocument().getOID());
		JSONObject result = (JSONObject) cmd.doCmd(newContext);
		DataTable table = new DataTable();
		// The command's JSON is loaded into a new DataTable before the context is committed.
		table.fromJSON(result);
		newContext.commit();
		newContext.close();
		return table;
	}

	@Override
	public void downloadAttachment(IForm form, String tableKey, String path, String savePath, String provider) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) ve.clone());
		DownloadAttachmentCmd cmd = new DownloadAttachmentCmd(form.getKey(), tableKey, path, provider);
		// The command returns the whole file as a byte array, wrapped in a stream so the chunked
		// copy loop below can write it.
		InputStream is = new ByteArrayInputStream((byte[]) cmd.doCmd(newContext));
		File saveFile = new File(savePath);
		// Parent folders of savePath are created first; a savePath without a parent folder makes
		// getParentFile null and throws.
		saveFile.getParentFile().mkdirs();
		// Opening FileOutputStream on the file replaces any existing file at savePath.
		FileOutputStream fileOut = new FileOutputStream(saveFile);
		// Copy in 4096-byte chunks; read returns -1 at end of stream.
		byte[] buffer = new byte[4096];
		// ch holds how many bytes the last read filled, and only that many are written, so a short
		// final chunk, e.g. 1000 of 4096 bytes, writes no leftover bytes from the previous chunk.
		int ch = 0;
		while ((ch = is.read(buffer)) != -1) {
			fileOut.write(buffer, 0, ch);
		}
		is.close();
		fileOut.flush();
		fileOut.close();
		newContext.commit();
		newContext.close();
	}

	@Override
	public void downloadDataFile(String formKey, String path, String savePath, Long vTime) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) ve.clone());
		// Only the path reaches the command; formKey and vTime are not used.
		DownloadDataFileCmd cmd = new DownloadDataFileCmd(path);
		// The command returns a local File, which is copied to savePath with the same 4096-byte
		// loop as downloadAttachment.
		File file = (File) cmd.doCmd(newContext);
		InputStream is = new FileInputStream(file);
		File saveFile = new File(savePath);
		// Parent folders are created before the output file is opened.
		saveFile.getParentFile().mkdirs();
		FileOutputStream fileOut = new FileOutputStream(saveFile);
		byte[] buffer = new byte[4096];
		int ch = 0;
		while ((ch = is.read(buffer)) != -1) {
			fileOut.write(buffer, 0, ch);
		}
		is.close();
		fileOut.flush();
		fileOut.close();
		newContext.commit();
		newContext.close();
	}

	@Override
	public void deleteAttachment(IForm form, String path, String provider) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) ve.clone());
		// The delete is addressed by form key, path and provider only; no document OID is sent.
		DeleteAttachmentCmd cmd = new DeleteAttachmentCmd(form.getKey(), path, provider);
		cmd.doCmd(newContext);
		newContext.commit();
		newContext.close();
	}

	@Override
	public DataTable getAttachmentInfo(String formKey, String tableKey, long fileOID) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) ve.clone());
		// The result is cast straight to DataTable, with no JSON step as in loadAllAttachment.
		GetAttachmentInfoCmd cmd = new GetAttachmentInfoCmd(formKey, tableKey, fileOID);
		DataTable table = (DataTable) cmd.doCmd(newContext);
		newContext.commit();
		newContext.close();
		return table;
	}
}

/*
 * Adapts the file-service interface to attachment and image commands run in-process. Each method
 * builds its own DefaultContext from ve.clone() and runs one command. It then commits and closes
 * that context and turns the command's result into what the interface returns: an Attachment, a
 * JavaFX Image, a DataTable, or a file copied to a local save path. The VE field set by the
 * constructor is the only state shared between calls, and no context outlives the call that made
 * it. The compress-size uploadImage and the three-argument deleteAttachment only delegate to their
 * sibling overloads.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.mobile.web.cmd.attachment.DeleteAttachmentCmd;
import com.vellelia.yes.mid.mobile.web.cmd.attachment.DownloadAttachmentCmd;
import com.vellelia.yes.mid.web.cmd.attachment.DownloadDataFileCmd;
import com.vellelia.yes.mid.mobile.web.cmd.attachment.LoadAllAttachmentCmd;
import com.vellelia.yes.mid.mobile.web.cmd.attachment.UploadAttachmentCmd;
import com.vellelia.yes.mid.mobile.web.cmd.imge.DeleteImageCmd;
import com.vellelia.yes.mid.mobile.web.cmd.imge.DownloadImageCmd;
import com.vellelia.yes.mid.mobile.web.cmd.imge.UploadImageCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.attachment.Attachment;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.bean.FileInfo;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IFileServiceProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import javafx.scene.image.Image;

import org.json.JSONObject;

public class MidFileServiceProxy implements IFileServiceProxy {

	/**
	 * Set once by the constructor; every method clones it to get a fresh context rather than
	 * sharing one across calls.
	 */
	private VE ve = null;

	public MidFileServiceProxy(VE ve) {
		super();
		this.ve = ve;
	}

	@Override
	public Attachment uploadAttachment(IForm form, File file, FileInfo info)
			throws Throwable {
		// The clone is cast to MidVE, so the VE given to the constructor must clone to a MidVE or
		// this line throws ClassCastException before any command runs.
		DefaultContext midContext = new DefaultContext((MidVE) this.ve.clone());
		// The uploader ID is unboxed with longValue, so a null user ID in the environment throws
		// NullPointerException here. The form supplies its key and document OID, and the FileInfo
		// supplies table key, OID, paths, getPOID, the quick-save flag and the provider.
		UploadAttachmentCmd cmd = new UploadAttachmentCmd(file, file.getName(), form.getKey(), info.getTableKey(), form.getDocument()
				.getOID(), info.getOID(), ve.getEnv().getUserID().longValue(), info.getPath(), info.getSeriesPath(), info.getPOID(), info.isQuickSave(), info.getProvider());
		// The command's result is taken as a DataTable; toAttachment reads only its row 0.
		DataTable table = (DataTable) cmd.doCmd(midContext);
		midContext.commit();
		midContext.close();

		// Built after the context is closed: the fields come from the returned table and the size
		// from the local file, which needs no context.
		return toAttachment(table, file);
	}

	/**
	 * The uploaded file as an attachment: its path, name, uploader and upload time from the row
	 * the upload wrote (a column the table lacks stays unset), its size from the file.
	 */
	private static Attachment toAttachment(DataTable table, File file) {
		Attachment attachment = new Attachment();
		DataTableMetaData metaData = table.getMetaData();
		if (metaData.constains("Path"))
			attachment.setFilePath(TypeConvertor.toString(table.getObject(0, "Path")));
		if (metaData.constains("Name"))
			attachment.setFileName(TypeConvertor.toString(table.getObject(0, "Name")));
		if (metaData.constains("UploadOperator"))
			attachment.setUploadOperator(TypeConvertor.toLong(table.getObject(0, "UploadOperator")));
		if (metaData.constains("UploadTime"))
			attachment.setUploadTime(TypeConvertor.toDate(table.getObject(0, "UploadTime")));
		// The size is read from the local file at this moment, not from any column of the uploaded
		// row.
		attachment.setFileSize(file.length());
		return attachment;
	}

	@Override
	public String uploadImage(IForm form, File file, boolean isFixName) throws Throwable {
		DefaultContext midContext = new DefaultContext((MidVE) this.ve.clone());
		InputStream in = new FileInputStream(file);
		UploadImageCmd cmd = new UploadImageCmd(form.getKey(), file.getName(), form.getDocument().getOID(), in);
		// The command's String result is returned unchanged after commit and close.
		String result = (String) cmd.doCmd(midContext);
		midContext.commit();
		midContext.close();
		return result;
	}

	/**
	 * The image command takes no compression size: the image is uploaded as it is.
	 */
	@Override
	public String uploadImage(IForm form, File file, boolean isFixName, int compressWidth, int compressHeight) throws Throwable {
		return uploadImage(form, file, isFixName);
	}

	@Override
	public void deleteImage(String formKey, String filePath) throws Throwable {
		DefaultContext midContext = new DefaultContext((MidVE) this.ve.clone());
		// Only the path reaches the command.
		DeleteImageCmd cmd = new DeleteImageCmd(filePath);
		cmd.doCmd(midContext);
		midContext.commit();
		midContext.close();
	}
	
	@Override
	public Image downloadImage(String formKey, String filePath) throws Throwable {
		// This context is committed and closed once the command has returned.
		DefaultContext midContext = new DefaultContext((MidVE) this.ve.clone());
		DownloadImageCmd cmd = new DownloadImageCmd(formKey, filePath);
		File file = (File) cmd.doCmd(midContext);
		midContext.commit();
		midContext.close();
		// A null result or a path that no longer exists yields null instead of an exception, so
		// callers must handle a null Image.
		if (file != null && file.exists()) {
			InputStream in = new FileInputStream(file);
			// The InputStream constructor of Image reads the whole image while it is constructed,
			// which is why the stream can be closed on the very next line.
			Image image = new Image(in);
			in.close();
			return image;
		}
		return null;
	}

	@Override
	public DataTable loadAllAttachment(IForm form, String tableKey) throws Throwable {
		DefaultContext midContext = new DefaultContext((MidVE) this.ve.clone());
		LoadAllAttachmentCmd cmd = new LoadAllAttachmentCmd(form.getKey(), tableKey, form.getDocument().getOID());
		JSONObject result = (JSONObject) cmd.doCmd(midContext);
		// A fresh table is filled from the command's JSON before the commit, then returned after
		// the context is closed.
		DataTable table = new DataTable();
		table.fromJSON(result);
		midContext.commit();
		midContext.close();
		
		return table;
	}

	@Override
	public void downloadAttachment(IForm form, String tableKey, String path, String savePath, String provider) throws Throwable {
		DefaultContext midContext = new DefaultContext((MidVE) this.ve.clone());
		DownloadAttachmentCmd cmd = new DownloadAttachmentCmd(form.getKey(), tableKey, path, provider);
		File file = (File) cmd.doCmd(midContext);
		
		InputStream is = new FileInputStream(file);
		File saveFile = new File(savePath);
		// Creates any missing parent directories so FileOutputStream can open the target; the
		// false result when they already exist is ignored.
		saveFile.getParentFile().mkdirs();
		FileOutputStream fileOut = new FileOutputStream(saveFile);
		
		// Copies in 4096-byte chunks and writes only the count read, so the last chunk is not
		// padded: a 10000-byte file is written as 4096, 4096 and then 1808 bytes.
		byte[] buffer = new byte[4096];
		int ch = 0;
		while((ch = is.read(buffer)) != -1 ) {
			fileOut.write(buffer,0,ch);
		}
		is.close();
		fileOut.flush();
		fileOut.close();
		
		// The commit comes only after the copy has finished, so the context stays open while the
		// file is being read.
		midContext.commit();
		midContext.close();
	}

	@Override
	public void downloadDataFile(String formKey, String path, String savePath, Long vTime) throws Throwable {
		DefaultContext midContext = new DefaultContext((MidVE) this.ve.clone());
		// Only the path reaches the command; the fetched file is then copied to savePath exactly
		// as in downloadAttachment.
		DownloadDataFileCmd cmd = new DownloadDataFileCmd(path);
		File file = (File) cmd.doCmd(midContext);
		
		InputStream is = new FileInputStream(file);
		File saveFile = new File(savePath);
		saveFile.getParentFile().mkdirs();
		FileOutputStream fileOut = new FileOutputStream(saveFile);
		
		byte[] buffer = new byte[4096];
		int ch = 0;
		while((ch = is.read(buffer)) != -1 ) {
			fileOut.write(buffer,0,ch);
		}
		is.close();
		fileOut.flush();
		fileOut.close();
		
		midContext.commit();
		midContext.close();
	}

	/**
	 * Deletes the file at the path; no attachment row is named (table and OID), so none is
	 * deleted.
	 */
	@Override
	public void deleteAttachment(IForm form, String path, String provider) throws Throwable {
		deleteAttachment(form, "", -1, path, provider);
	}

	/**
	 * Hands the table key and fileOID to the command together with path and provider; the
	 * three-argument overload calls this with "" and -1.
	 */
	public void deleteAttachment(IForm form, String tableKey, long fileOID, String path, String provider)
			throws Throwable {
		DefaultContext midContext = new DefaultContext((MidVE) this.ve.clone());
		DeleteAttachmentCmd cmd = new DeleteAttachmentCmd(form.getKey(), tableKey, fileOID, path, provider);
		cmd.doCmd(midContext);
		midContext.commit();
		midContext.close();
	}

	@Override
	public DataTable getAttachmentInfo(String formKey, String tableKey, long fileOID) throws Throwable {
		// Returns null for every input; nothing is looked up.
		return null;
	}

}

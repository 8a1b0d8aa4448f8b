/*
 * Declares calls that upload, download and delete attachments, images and data files, with
 * instances made per VE by IFileServiceProxyFactory; every method declares throws Throwable.
 */
package com.vellelia.yigo.view.proxy;

import com.vellelia.yigo.struct.attachment.Attachment;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.bean.FileInfo;
import com.vellelia.yigo.view.model.IForm;
import java.io.File;

/**
 * The file services (upload, download, delete).
 */
public interface IFileServiceProxy {
	public void deleteAttachment(IForm form, String path, String provider) throws Throwable;
	public void deleteImage(String formKey, String filePath) throws Throwable;
	public void downloadAttachment(IForm form, String tableKey, String path, String savePath, String provider) throws Throwable;
	/**
	 * Returns a JavaFX Image, so any caller of this method depends on the JavaFX library.
	 */
	public javafx.scene.image.Image downloadImage(String formKey, String filePath) throws Throwable;
	/**
	 * vTime is a boxed Long rather than a long, so the type admits null.
	 */
	public void downloadDataFile(String formKey, String path, String savePath, Long vTime) throws Throwable;
	public DataTable getAttachmentInfo(String formKey, String tableKey, long fileOID) throws Throwable;
	public DataTable loadAllAttachment(IForm form, String tableKey) throws Throwable;
	public Attachment uploadAttachment(IForm f, File file, FileInfo fi) throws Throwable;
	public String uploadImage(IForm f, File file, boolean isFixName) throws Throwable;
	/**
	 * This overload of uploadImage adds compressWidth and compressHeight as ints; both overloads
	 * return a String.
	 */
	public String uploadImage(IForm form, File file, boolean isFixName, int compressWidth, int compressHeight) throws Throwable;
}

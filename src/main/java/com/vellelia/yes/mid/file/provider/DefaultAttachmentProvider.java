/*
 * Stores attachment bytes as files under a form's attachment data directory, and reads and deletes
 * them again. upload asks getUploadPath for a relative path, which also creates the folders, then
 * writes the bytes there and returns that relative path. download and delete take that same
 * relative path and resolve it against the form's attachment directory again.
 */
package com.vellelia.yes.mid.file.provider;

import com.vellelia.yes.common.util.FileUtil;
import com.vellelia.yes.mid.web.util.AttachmentUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.mobile.file.provider.IAttachmentProvider;

import java.io.File;
import java.io.FileOutputStream;

public class DefaultAttachmentProvider implements IAttachmentProvider {

	@Override
	public String upload(DefaultContext context, String fileName, String formKey, long fileID, String fileItemKey,byte[] contents) throws Throwable {
		String tempFilePath = AttachmentUtil.getAttachDataPath(formKey);
		// This must run before the stream is opened, because getUploadPath creates the folders the
		// file is written into.
		String uploadPath = this.getUploadPath(context, fileName, formKey, fileID,fileItemKey);
		String filePath = tempFilePath + File.separator + uploadPath;
		FileOutputStream fos = new FileOutputStream(new File(filePath));
		fos.write(contents);
		fos.flush();
		fos.close();
		// Callers keep this relative path; download and delete expect it as their path argument.
		return uploadPath;
	}

	@Override
	public byte[] download(DefaultContext context, String formKey, String path) throws Throwable {
		String tempFilePath = FileUtil.removeSlant(AttachmentUtil.getAttachDataPath(formKey));
		return FileUtil.File2byte(tempFilePath + "/" + path);
	}

	@Override
	public void delete(DefaultContext context, String formKey, String path) throws Throwable {
		// A null or empty path deletes nothing, not even a folder.
		if(path == null || path.isEmpty()) return;
		String tempFilePath = FileUtil.removeSlant(AttachmentUtil.getAttachDataPath(formKey));
		File file = new File(tempFilePath + "/" + path);
		if(file.exists() && file.isFile()) {
			file.delete();
		}
		// After the file is removed, its own folder is removed if now empty; folders higher up are
		// left as they are.
		File parentFile = new File(file.getParent());
		if(parentFile.exists() && parentFile.listFiles().length == 0) {
			parentFile.delete();
		}
	}

	public String getUploadPath(DefaultContext context, String fileName, String formKey, long fileID, String fileItemKey) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaForm form = factory.getMetaForm(formKey); 
		// The data object's key becomes one level of the stored path.
		MetaDataObject table = MetaUtil.getDataObject(factory, form);  // 上传文件的表

		String tempFilePath = FileUtil.removeSlant(AttachmentUtil.getAttachDataPath(formKey));
		fileItemKey = FileUtil.removeSlant(fileItemKey);
		// Example: table key "T", fileID 42 and item key "img" give "img/T/42"; with no item key
		// it is "T/42". File name "a.png" then returns "img/T/42/a.png".
		String subPath = table.getKey()+ "/" + fileID;
		if(fileItemKey!=null && !fileItemKey.isEmpty()) {
			subPath = fileItemKey + "/" + table.getKey()+ "/" + fileID; 
		}
		tempFilePath = tempFilePath + "/" + subPath;
		File tempFile =new File(tempFilePath);
		// Creates any missing folders of the full path so upload can open the file directly.
		tempFile.mkdirs();
		return subPath + "/" + fileName;
	}

}

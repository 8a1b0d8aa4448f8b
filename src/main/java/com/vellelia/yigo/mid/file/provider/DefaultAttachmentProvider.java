/*
 * Stores, appends, reads and deletes attachment files under a per-form attachment root that is
 * resolved from form metadata. getUploadPath builds each relative path as
 * [relativePath/]dataObjectKey/billID/fileName and creates that directory. Each operation resolves
 * the root and strips its trailing slant, then calls checkInAttachPath so that the canonical
 * target stays inside the root before the disk is touched. Subclasses can override
 * checkBeforeUpload and checkBeforeDownload to return a message that vetoes the operation, and
 * that message is raised as a MidCoreException.
 */
package com.vellelia.yigo.mid.file.provider;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

import java.io.File;
import java.io.FileOutputStream;

public class DefaultAttachmentProvider implements IAttachmentProvider {

	@Override
	public String upload(DefaultContext context, String fileName, String formKey, long bill, String oldPath, String relativePath, byte[] byteArr, boolean needDelete) throws Throwable {

		// A non-empty message from the hook stops the upload before any path is built or any file
		// is touched.
		String checkMessage = this.checkBeforeUpload(context, fileName, formKey, bill, relativePath, byteArr);
		if (checkMessage != null && !checkMessage.isEmpty()) {
			throw new MidCoreException(MidCoreException.INVALID_FILE, MidCoreException.formatMessage(null,
					MidCoreException.INVALID_FILE, new Object[] { checkMessage }));
		}
		// 1.文件物理存储路径
		String myAttachPath = AttachmentUtil.getAttachDataPath(formKey, context.getVE().getMetaFactory());
		myAttachPath = FileUtil.removeSlant(myAttachPath);
		// getUploadPath also creates the bill's directory, so the later write has an existing
		// parent.
		String uploadPath = this.getUploadPath(context, fileName, formKey, bill, relativePath);
		File file = new File((myAttachPath + File.separator + uploadPath));
		String FileUrl = file.getCanonicalPath().replaceAll("\\\\", "/");
		// 2.删除原有附件
		if (needDelete && oldPath != null && !oldPath.isEmpty()) {
			File oldFile = new File(myAttachPath + File.separator + oldPath);
			// The old path is checked before deletion, so an oldPath containing ".." cannot remove
			// a file outside the root.
			checkInAttachPath(myAttachPath, oldFile);
			if (oldFile.exists())
				oldFile.delete();
		}
		// 3.重名文件重命名
		String newName = fileName;
		String ext = "";
		// For "a.b.txt", newName becomes "a.b" and ext becomes ".txt". With no dot, ext stays ""
		// and the whole name is kept.
		int dotIndex = fileName.lastIndexOf(".");
		if (dotIndex != -1) {
			newName = fileName.substring(0, dotIndex);
			ext = fileName.substring(dotIndex);
		}
		int index = 1;
		// If dir/a.txt exists, the loop tries dir/a(1).txt, then dir/a(2).txt, and so on. newName
		// never changes, so suffixes are not stacked on one another.
		while (file.exists()) {
			String file_name = newName + "(" + index + ")";
			// Finds the last separator, trying "/" first and then "\". If neither is found, -1
			// gives an empty prefix.
			dotIndex = uploadPath.lastIndexOf("/");
			if (dotIndex == -1)
				dotIndex = uploadPath.lastIndexOf("\\");
			uploadPath = uploadPath.substring(0, dotIndex + 1) + file_name + ext;
			FileUrl = myAttachPath + File.separator + uploadPath;
			file = new File(FileUrl);
			index++;
		}
		// 4.文件存储
		checkInAttachPath(myAttachPath, file);
		FileOutputStream fo = new FileOutputStream(file);
		fo.write(byteArr);
		fo.flush();
		fo.close();
		// Returns the relative path, which may carry a "(n)" suffix, so callers must store this
		// value and not the name they sent.
		return uploadPath;
	}

	@Override
	public String uploadLarge(DefaultContext context, String fileName, String formKey, long bill, String relativePath, byte[] byteArr) throws Throwable {
		// 1.文件物理存储路径
		String myAttachPath = AttachmentUtil.getAttachDataPath(formKey, context.getVE().getMetaFactory());
		myAttachPath = FileUtil.removeSlant(myAttachPath);
		// fileName now holds the full relative path, which is both written to and returned.
		fileName = this.getUploadPath(context, fileName, formKey, bill, relativePath);
		File file = new File((myAttachPath + File.separator + fileName));
		checkInAttachPath(myAttachPath, file);

		// 2. 文件存储
		FileOutputStream fo = new FileOutputStream(file, true);
		fo.write(byteArr);
		fo.flush();
		fo.close();
		return fileName;
	}

	/**
	 * 上传前检查
	 * 
	 * @return 返回null或者空则表示检查通过 否则表示检查不通过的原因
	 */
	protected String checkBeforeUpload(DefaultContext context, String fileName, String formKey, long bill, String relativePath, byte[] byteArr) {
		return null;
	}

	/**
	 * 下载前检查， 可用于在下载前检查是否有权限下载附件等操作
	 * 
	 * 
	 * @param context
	 * @param formKey
	 * @param path
	 * @param file
	 * @return 返回null或者空则表示检查通过 否则表示检查不通过的原因
	 */
	protected String checkBeforeDownload(DefaultContext context, String formKey, String path, File file) {
		return null;
	}

	@Override
	public byte[] download(DefaultContext context, String formKey, String path) throws Throwable {
		String myAttachPath = AttachmentUtil.getAttachDataPath(formKey, context.getVE().getMetaFactory());
		myAttachPath = FileUtil.removeSlant(myAttachPath);
		File file = new File(myAttachPath + "/" + path);
		// The containment check runs before the existence test, so paths outside the root are
		// rejected even when they are missing.
		checkInAttachPath(myAttachPath, file);
		// The download hook runs only when the file exists.
		if (file.exists()) {
			String checkMessage = this.checkBeforeDownload(context, formKey, path, file);
			if (checkMessage != null && !checkMessage.isEmpty()) {
				throw new MidCoreException(MidCoreException.INVALID_FILE, MidCoreException.formatMessage(null,
						MidCoreException.INVALID_FILE, new Object[] { checkMessage }));
			}
		}
		return FileUtil.File2byte(file);
	}

	@Override
	public void delete(DefaultContext context, String formKey, String path) throws Throwable {
		// A null or empty path returns before the root is resolved, so nothing is logged or
		// deleted.
		if (path == null || path.isEmpty()) {
			return;
		}
		LogSvr.getInstance().info("delete attachment : " + path + " formKey: " + formKey);
		String myAttachPath = AttachmentUtil.getAttachDataPath(formKey, context.getVE().getMetaFactory());
		myAttachPath = FileUtil.removeSlant(myAttachPath);
		File file = new File(myAttachPath + "/" + path);
		checkInAttachPath(myAttachPath, file);
		if (file.exists() && file.isFile()) {
			file.delete();
		}
		// After the file is removed, its immediate parent, such as the billID folder, is deleted
		// only if it is now empty.
		File dir = new File(file.getParent());
		if(dir.exists() && dir.listFiles().length == 0){
			dir.delete();
		}
	}

	/**
	 * 根据一些参数返回相对文件路径
	 * 
	 * @param context
	 * @param path
	 * @param formKey
	 * @param billID
	 * @param relativePath
	 * @return
	 * @throws Throwable
	 */
	@Override
	public String getUploadPath(DefaultContext context, String path, String formKey, long billID, String relativePath) throws Throwable {
		// 2.文件相对路径
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm form = metaFactory.getMetaForm(formKey);
		MetaDataObject dataObject = MetaUtil.getDataObject(metaFactory, form);
		// 文件物理存储路径
		String myAttachPath = AttachmentUtil.getAttachDataPath(formKey, metaFactory);
		myAttachPath = FileUtil.removeSlant(myAttachPath);
		relativePath = FileUtil.removeSlant(relativePath);
		// With data object key "SO", bill 1001 and relativePath "x", the result is "x/SO/1001/"
		// plus the file name.
		String subPath = dataObject.getKey() + "/" + billID;
		if (relativePath != null && !relativePath.isEmpty()) {
			subPath = relativePath + "/" + dataObject.getKey() + "/" + billID;
		}
		String filePath = myAttachPath + "/" + subPath;
		File file = new File(filePath);
		checkInAttachPath(myAttachPath, file);
		file.mkdirs();
		return subPath + "/" + path;
	}

	private static void checkInAttachPath(String attachPath, File file) throws Throwable {
		String basePath = String.valueOf(attachPath);
		// An empty root falls back to the file system separator as the base.
		File base = new File(basePath.isEmpty() ? File.separator : basePath).getCanonicalFile();
		// Canonical forms resolve ".." and symbolic links. Path.startsWith compares whole name
		// elements, so "/data/att2" does not match the base "/data/att".
		if (!file.getCanonicalFile().toPath().startsWith(base.toPath())) {
			throw new MidCoreException(MidCoreException.INVALID_FILE, MidCoreException.formatMessage(null,
					MidCoreException.INVALID_FILE, new Object[] { "Invalid attachment path: " + file.getPath() }));
		}
	}

}

/*
 * Stores, finds and removes attachment files on the local disk under a root directory that is
 * looked up by form key. Upload first deletes any earlier file at the old relative path, then
 * copies the stream to root/dataObjectKey/headId/oid and returns that relative path. Download and
 * delete resolve a relative path against the same root, so the string upload returns is what later
 * calls must pass back.
 */
package com.vellelia.yes.mid.file.provider;

import com.vellelia.yes.common.util.FileUtil;
import com.vellelia.yes.mid.web.util.AttachmentUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.provider.IAttachmentProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 默认的附件服务提供器
 */
public class DefaultAttachmentProvider implements IAttachmentProvider {

	@Override
	public String upload(DefaultContext context, String oid, String formKey, String operation, long headId, String oldPath, InputStream inputStream) throws Throwable {
		// A null or empty oldPath skips this deletion.
		deleteAttachment(context, formKey, oldPath);
		
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        MetaForm metaForm = metaFactory.getMetaForm(formKey);
        MetaDataObject metaDataObject = MetaUtil.getDataObject(metaFactory,metaForm);
        String rootPath = FileUtil.removeSlant(AttachmentUtil.getAttachDataPath(formKey));
        String dictPath = metaDataObject.getKey() + "/" + headId;
        rootPath += "/" + dictPath;
        // mkdirs is needed because the directory may not exist yet, or the deletion above may just
        // have removed it for being empty.
        new File(rootPath).mkdirs();
        FileOutputStream bos = new FileOutputStream(new File(rootPath + "/" + oid));
        byte[] buffer = new byte[4096];
        int byteread = 0;
        while ((byteread = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, byteread);
        }
        bos.flush();
        bos.close();
        inputStream.close();
        
		// Example: data object key "Order", headId 12 and oid "a1" give "Order/12/a1".
		return dictPath + "/" + oid;
	}

	@Override
	public File download(DefaultContext context, String formKey, String oid, String path) throws Throwable {
		String rootPath = FileUtil.removeSlant(AttachmentUtil.getAttachDataPath(formKey));
		File file = new File(rootPath + "/" + path);
		// The File is returned without checking that it exists.
		return file;
	}

	@Override
	public void delete(DefaultContext context, String formKey, String path) throws Throwable {
		deleteAttachment(context, formKey, path);
	}

    private static void deleteAttachment(DefaultContext context, String formKey, String path) throws Throwable {
        if(path==null || path.isEmpty()){
            return;
        }
        String rootPath = FileUtil.removeSlant(AttachmentUtil.getAttachDataPath(formKey));
        File file = new File(rootPath + "/" + path);
        if(file.exists() && file.isFile()){
            file.delete();
        }

        // Only the headId directory is removed, and only when it is empty; this check runs even if
        // the file itself was absent.
        File parentFile = new File(file.getParent());
        if(parentFile.exists() && parentFile.listFiles().length==0) {
            parentFile.delete();
        }
    }
}

/*
 * Replaces one existing attachment: it deletes the file at the given path through the named
 * provider, then uploads new bytes under the last segment of that path. The result is the path
 * string the provider returns. dealArguments keeps only the first entry of fileDatas, and doCmd
 * needs that file to be present.
 */
package com.vellelia.yes.mid.web.cmd.attachment;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.provider.IAttachmentProvider;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

import java.util.List;

/**
 * <b>附件上传实现类</b>
 * <p/>
 *
 */
public class UploadAttachmentOnlyCmd extends DefaultServiceCmd {

	private String filePath = "";
	
	private long oid = -1;

	private String formKey = "";

	private FileData fileData = null;
	
	private String provider = null;

	public UploadAttachmentOnlyCmd() {

	}

	public UploadAttachmentOnlyCmd(FileData fileData, String formKey, long oid, String filePath,String provider) {
		this.formKey = formKey;
		this.oid = oid;
		this.filePath = filePath;
		this.fileData = fileData;
		this.provider = provider;
	}

	public void dealArguments(DefaultContext context, StringHashMap<Object> stringHashMap) throws Throwable {
		formKey = TypeConvertor.toString(stringHashMap.get("formKey"));
		oid = Long.parseLong(stringHashMap.get("oid").toString());
		filePath = TypeConvertor.toString(stringHashMap.get("filePath"));
		provider = TypeConvertor.toString(stringHashMap.get("provider"));
		
		List<FileData> filedatas = (List<FileData>) stringHashMap.get("fileDatas");
		// An absent or empty list leaves fileData null, and doCmd reads its data unconditionally.
		fileData = (filedatas != null && filedatas.size() > 0) ? filedatas.get(0) : null;
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		IAttachmentProvider attachmentProvider = AttachmentUtil.newProvider(provider, context.getVE());
		// Backslashes become slashes so either separator style splits, e.g. "a\\b\\c.txt" becomes
		// "a/b/c.txt" and the upload name is "c.txt".
		filePath = filePath.replaceAll("\\\\", "/");
		String[] filePaths = filePath.split("/");
		//这里删除原附件
		attachmentProvider.delete(context, formKey, filePath);
		// Empty path and seriesPath, with deleteOld false because the old file was already removed
		// explicitly above.
		String s = attachmentProvider.upload(context, filePaths[filePaths.length-1], formKey, oid, "", "", fileData.getData(), false);

		return s;

	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new UploadAttachmentOnlyCmd();
	}

	public String getCmd() {
		return "UploadAttachmentOnly";
	}

	public boolean getNeedServiceRight() {
		return true;
	}

}

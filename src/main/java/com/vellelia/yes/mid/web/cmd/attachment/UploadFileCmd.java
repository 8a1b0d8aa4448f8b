/*
 * Uploads a single file for an upload-button field, then either hands the result to a configured
 * post-process or returns attachment metadata as JSON. Before uploading, it puts the button's
 * MaxSize and AllowedTypes on the context, so anything later run with this context can read them.
 * dealArguments must run first and keeps only the first entry of fileDatas. getPostProcess
 * resolves processKey through the enhance metadata to an implementation class created by
 * reflection.
 */
package com.vellelia.yes.mid.web.cmd.attachment;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.enhance.MetaAttachmentProcess;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtAttachmentProcess;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUploadButtonProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.extend.IMidProcess;
import com.vellelia.yigo.mid.file.provider.IAttachmentProvider;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.attachment.Attachment;

import java.util.Date;
import java.util.List;

/**
 * <b>附件上传实现类</b>
 * <p/>
 *
 */
public class UploadFileCmd extends DefaultServiceCmd {

	private String formKey = "";

	private String provider = "";

	private long SOID = -1;

	private String path = "";

	private String seriesPath = "";

	private boolean deleteOld = true;

	/**
	 * Only the first uploaded file; dealArguments leaves it null for an absent or empty list,
	 * while doCmd reads it unconditionally.
	 */
	private FileData fileData = null;

	private String fieldKey = "";

	private String processKey = "";

	public UploadFileCmd() {

	}

	public UploadFileCmd(FileData fileData, String formKey, long SOID, String path, String seriesPath, boolean deleteOld, String provider) {
		this.fileData = fileData;
		this.formKey = formKey;
		this.SOID = SOID;
		this.path = path;
		this.seriesPath = seriesPath;
		this.deleteOld = deleteOld;
		this.provider = provider;
	}

	public void dealArguments(DefaultContext context, StringHashMap<Object> stringHashMap) throws Throwable {
		path = TypeConvertor.toString(stringHashMap.get("path"));
		seriesPath = TypeConvertor.toString(stringHashMap.get("seriesPath"));

		formKey = TypeConvertor.toString(stringHashMap.get("formKey"));
		provider = TypeConvertor.toString(stringHashMap.get("provider"));
		processKey = TypeConvertor.toString(stringHashMap.get("processKey"));
		fieldKey = TypeConvertor.toString(stringHashMap.get("fieldKey"));
		// "oid" must be present and hold a decimal long; a missing or non-numeric value throws
		// here.
		SOID = Long.parseLong(stringHashMap.get("oid").toString());

		deleteOld = TypeConvertor.toBoolean(stringHashMap.get("deleteOld"));
		List<FileData> filedatas = (List<FileData>) stringHashMap.get("fileDatas");
		fileData = (filedatas != null && filedatas.size() > 0) ? filedatas.get(0) : null;
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		String fileName = this.fileData.getFileName();
		byte[] bytes = this.fileData.getData();
		// The button is located by formKey and fieldKey, and its limits are set before the upload
		// so the provider call sees them on the context.
		MetaUploadButtonProperties uploadButtonProperties = MetaUtil.getUploadButtonProperties(context.getVE().getMetaFactory(), formKey, fieldKey);
		context.setPara("MaxSize", uploadButtonProperties.getMaxSize());
		context.setPara("AllowedTypes", uploadButtonProperties.getAllowedTypes());

		IAttachmentProvider attachmentProvider = AttachmentUtil.newProvider(provider, context.getVE());
		String filePath = attachmentProvider.upload(context, fileName, formKey, SOID, path, seriesPath, bytes, deleteOld);

		// 扩展处理
		Object obj = null;
		// Any non-empty processKey ends the method here with the process result, or with null when
		// no class is configured, and no attachment JSON is built. In this branch the FileData
		// keeps the client's file name, while "filePath" carries the stored path.
		if (processKey != null && !processKey.isEmpty()) {
			IMidProcess<DefaultContext> postProcess = null;
			if ((postProcess = getPostProcess(context, processKey)) != null) {
				// Gives the process every upload detail, including operator and time, because it
				// replaces the attachment JSON the other branch would build.
				context.setPara("fieldKey", fieldKey);
				context.setPara("file", bytes);
				context.setPara("fileName", this.fileData.getFileName());
				context.setPara("fileSize", this.fileData.getSize());
				context.setPara("formKey", formKey);
				context.setPara("path", path);
				context.setPara("SOID", SOID);
				context.setPara("seriesPath", seriesPath);
				context.setPara("deleteOld", deleteOld);
				context.setPara("uploadOperator", context.getUserID());
				context.setPara("uploadTime", new Date());
				context.setPara("filePath", filePath);
				obj = postProcess.process(context);
			}
			return obj;
		}

		// Reached only without a processKey; the recorded name then comes from the stored path
		// rather than the client's name.
		fileData.setFileName(FileUtil.getFileName(filePath));
		Attachment attachment = new Attachment();
		attachment.setUploadOperator(context.getUserID());
		attachment.setUploadTime(new Date());
		attachment.setFilePath(filePath);
		attachment.setFileName(fileData.getFileName());
		attachment.setFileSize(fileData.getSize());
		return attachment.toJSON();
	}

	/**
	 * Returns null when there is no enhance metadata, no extended attachment-process section, no
	 * entry for the key, or an empty class name; otherwise it builds a new instance on each call.
	 */
	private IMidProcess<DefaultContext> getPostProcess(DefaultContext context, String processKey) throws Throwable {
		MetaEnhance enhance = null;

		if ((enhance = context.getVE().getMetaFactory().getEnhance(null)) != null) {
			MetaAttachmentProcess attachmentProcess = null;
			MetaExtAttachmentProcess extAttachmentProcess = null;
			if ((extAttachmentProcess = enhance.getExtAttachmentProcess()) != null) {
				attachmentProcess = extAttachmentProcess.get(processKey);
			}
			String className = null;
			if (attachmentProcess != null && (className = attachmentProcess.getImpl()) != null && !className.isEmpty()) {
				return (IMidProcess<DefaultContext>) ReflectHelper.newInstance(context.getVE(), className);
			}
		}
		return null;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new UploadFileCmd();
	}

	public String getCmd() {
		return "UploadFile";
	}

	public boolean getNeedServiceRight() {
		return true;
	}

}

/*
 * Stores each uploaded file through an attachment provider chosen by name, optionally runs a
 * configured post-process for it, and returns attachment metadata as JSON. dealArguments must run
 * before doCmd, because doCmd reads fileDatas and the other fields it fills. For each file the
 * flow is: upload the bytes, rename the FileData after the stored path, run the post-process if
 * one is set, then build an Attachment whose JSON also carries the process result. getPostProcess
 * finds the process class in the enhance metadata by processKey and creates it by reflection.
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
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.extend.IMidProcess;
import com.vellelia.yigo.mid.file.provider.IAttachmentProvider;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.attachment.Attachment;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * <b>附件上传实现类</b>
 * <p/>
 *
 */
public class UploadAttachmentCmd extends DefaultServiceCmd {

	private String formKey = "";

	private String provider = "";

	/**
	 * Object ID the attachment belongs to, passed to the provider on every upload and filled from
	 * the "oid" argument.
	 */
	private long SOID = -1;

	private String path = "";

	private String seriesPath = "";

	private boolean deleteOld = true;

	private List<FileData> fileDatas = null;

	private FileData fileData = null;

	private String fieldKey = "";

	private String processKey = "";

	/**
	 * Only forwarded to the post-process as the "maxSize" parameter; no size check happens in this
	 * class.
	 */
	private int maxSize = -1;

	public UploadAttachmentCmd() {

	}

	/**
	 * Sets only the single fileData, while doCmd iterates fileDatas, which only dealArguments
	 * fills.
	 */
	public UploadAttachmentCmd(FileData fileData, String formKey, long SOID, String path, String seriesPath, boolean deleteOld, String provider) {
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
		maxSize = TypeConvertor.toInteger(stringHashMap.get("maxSize"));
		fileDatas = (List<FileData>) stringHashMap.get("fileDatas");
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		// The provider implementation is picked by the request's provider name.
		IAttachmentProvider attachmentProvider = AttachmentUtil.newProvider(provider, context.getVE());
		JSONObject multiAttachments = new JSONObject();
		JSONObject json = new JSONObject();
		int size = fileDatas.size();
		Object obj = null;
		for (int i = 0; i < size; i++) {
			this.fileData = fileDatas.get(i);

			String fileName = fileData.getFileName();
			byte[] bytes = fileData.getData();
			String filePath = attachmentProvider.upload(context, fileName, formKey, SOID, path, seriesPath, bytes, deleteOld);
			// The name recorded in the attachment and passed to the process is taken from the
			// stored path the provider returned, not the client's original name.
			fileData.setFileName(FileUtil.getFileName(filePath));
			IMidProcess<DefaultContext> process = null;
			// The process runs only when processKey is non-empty and the metadata maps it to a
			// class; its inputs are set on the shared context just before the call.
			if (processKey != null && !processKey.isEmpty() && (process = getPostProcess(context, processKey)) != null) {
				context.setPara("fieldKey", fieldKey);
				context.setPara("file", bytes);
				context.setPara("fileName", fileData.getFileName());
				context.setPara("maxSize", maxSize);
				obj = process.process(context);
			}
			Attachment attachment = new Attachment();
			attachment.setUploadOperator(context.getUserID());
			attachment.setUploadTime(new Date());
			attachment.setFilePath(filePath);
			attachment.setFileName(fileData.getFileName());
			attachment.setFileSize(fileData.getSize());
			json = attachment.toJSON();
			json.put("ProcessReturn", obj);
			// Entries are keyed by position, "0", "1" and so on.
			multiAttachments.put(String.valueOf(i), json);
		}
		// One file returns its attachment JSON directly; zero or several files return the
		// index-keyed object, e.g. two uploads give {"0":{...},"1":{...}} and none gives {}.
		if (size == 1) {
			return json;
		}
		return multiAttachments;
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
		return new UploadAttachmentCmd();
	}

	public String getCmd() {
		return "UploadAttachment";
	}

	public boolean getNeedServiceRight() {
		return true;
	}

}

/*
 * Serves the "DownloadAttachment" service by normalising request parameters, running a command
 * through the superclass, and wrapping the returned bytes in a FileData. preProcess reads
 * parameters from one of two places: multipart FileItems, each of which becomes a UTF-8 string
 * parameter, or plain parameters, where fileID is converted to a long. process then takes the file
 * name from "path", delegates to the superclass, and fails if no bytes come back. Command objects
 * come from a static prototype map, filled once at class load from getCmdImplTable.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.FileUtil;
import com.vellelia.yes.mid.base.FileData;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.fileupload.FileItem;

public class DownloadAttachmentService extends GeneralService<DefaultContext> {
	/**
	 * Shared by every instance, written only in the static block and read by getPrototype.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		DownloadAttachmentService instance = new DownloadAttachmentService();		
		initPrototype(prototype, instance);	
	}

	public String getServiceName() {
		return "DownloadAttachment";
	}

	public void preProcess(DefaultContext context, String cmdKey, StringHashMap<Object> parasMap) throws Throwable {
		super.preProcess(context, cmdKey, parasMap);

		List<FileItem> items = (List<FileItem>) parasMap.get("FileItems");
		if (items == null) {
			// Without multipart items, fileID is replaced in place by its long form; formKey is
			// written back unchanged.
			parasMap.put("fileID", TypeConvertor.toLong(parasMap.get("fileID")));
			parasMap.put("formKey", parasMap.get("formKey"));
		}else{
			for(FileItem f : items){
				// Each form field is stored under its field name, so a later field with a repeated
				// name overwrites the earlier value.
				parasMap.put(f.getFieldName(), f.getString("UTF-8"));
			}
		}
	}

	@Override
	public void dealWithEnv(DefaultContext context, String cmdKey, IServiceEnvData envData) throws Throwable {
	}

	@Override
	public Object process(DefaultContext context, String cmdKey, StringHashMap<Object> parasMap) throws Throwable {
		// The name comes from the "path" parameter before the command runs, so the error message
		// can report it even when no bytes are returned.
		String filepath = FileUtil.getFileName(TypeConvertor.toString(parasMap.get("path")));
		
		byte[] fileByte = (byte[])super.process(context, cmdKey, parasMap);
		if(fileByte == null) {
			// A null result becomes MidCoreException code 45, with the file name as the message
			// argument.
			throw new MidCoreException(45, MidCoreException.formatMessage(null, 45, new Object[]{filepath}));
		}
		FileData data = new FileData();
		data.setData(fileByte);
		data.setFileName(filepath);
		return data;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Maps each command key to the command object that handles it, one for ordinary
		// attachments and one for large ones.
		return new Object[][] { { "DownloadAttachment", new com.vellelia.yes.mid.web.cmd.attachment.DownloadAttachmentCmd() },
				{ "DownloadLargeAttachment", new com.vellelia.yes.mid.web.cmd.attachment.large.DownloadLargeAttachmentCmd() } };
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return (IServiceCmd<DefaultContext>) new com.vellelia.yes.mid.web.cmd.attachment.DownloadAttachmentCmd();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String key) {
		// Returns null for a key that is not in the command table.
		return (IServiceCmd<DefaultContext>) prototype.get(key);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DownloadAttachmentService();
	}

}

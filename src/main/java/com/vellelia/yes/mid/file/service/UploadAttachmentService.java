/*
 * Serves the "UploadAttachment" service, dispatching upload, large-upload and block-check commands
 * by key. preProcess runs the superclass step first and then derives a single "fileName" parameter
 * from the list of uploaded files. Command objects are looked up in a static prototype map, built
 * once at class load from the six-entry getCmdImplTable.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;
import java.util.List;

public class UploadAttachmentService extends GeneralService<DefaultContext> {
	/**
	 * Shared by all instances, filled once in the static block and read by getPrototype.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		UploadAttachmentService instance = new UploadAttachmentService();		
		initPrototype(prototype, instance);	
	}

	public String getServiceName() {
		return "UploadAttachment";
	}

	public void preProcess(DefaultContext context, String cmdKey, StringHashMap<Object> parasMap) throws Throwable {
		super.preProcess(context, cmdKey, parasMap);
		// The attachment servlet passes the form fields as arguments and the files as "fileDatas".
		List<FileData> fileDatas = (List<FileData>) parasMap.get("fileDatas");
		if (fileDatas != null && !fileDatas.isEmpty()) {
			// Only the last file's name is kept: with files a.txt and b.txt, fileName is b.txt.
			// When the list is null or empty, fileName is left as it was.
			parasMap.put("fileName", fileDatas.get(fileDatas.size() - 1).getFileName());
		}
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Command keys mapped to their implementations; the key names the command that preProcess
		// and process are called with.
		return new Object[][] { { "UploadAttachment", new com.vellelia.yes.mid.web.cmd.attachment.UploadAttachmentCmd() },
								{ "UploadAttachmentOnly", new com.vellelia.yes.mid.web.cmd.attachment.UploadAttachmentOnlyCmd() },
								{ "UploadLargeAttachment", new com.vellelia.yes.mid.web.cmd.attachment.large.UploadLargeAttachmentCmd() },
								{ "AddAttachmentUploadTask", new com.vellelia.yes.mid.web.cmd.attachment.large.AddAttachmentUploadTaskCmd() },
								{ "UploadFileFlash", new com.vellelia.yes.mid.web.cmd.attachment.large.UploadFileFlashCmd() },
								{ "CheckAttachmentBlock", new com.vellelia.yes.mid.web.cmd.attachment.large.CheckAttachmentBlockCmd() }};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// The same command class as the "UploadAttachment" entry in the table.
		return (IServiceCmd<DefaultContext>) new com.vellelia.yes.mid.web.cmd.attachment.UploadAttachmentCmd();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String key) {
		// A key that is not in the table yields null.
		return (IServiceCmd<DefaultContext>) prototype.get(key);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new UploadAttachmentService();
	}

}

/*
 * Routes attachment-upload requests, named by command, to one of six command objects, and uses
 * UploadAttachmentCmd as the fallback. A static block builds the prototype map once, when the
 * class loads, by passing a new instance to initPrototype. getPrototype then reads that map for
 * each request, so every instance shares it. newInstance hands out fresh service objects.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.attachment.UploadAttachmentCmd;
import com.vellelia.yes.mid.web.cmd.attachment.UploadAttachmentOnlyCmd;
import com.vellelia.yes.mid.web.cmd.attachment.large.AddAttachmentUploadTaskCmd;
import com.vellelia.yes.mid.web.cmd.attachment.large.CheckAttachmentBlockCmd;
import com.vellelia.yes.mid.web.cmd.attachment.large.UploadFileFlashCmd;
import com.vellelia.yes.mid.web.cmd.attachment.large.UploadLargeAttachmentCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class UploadAttachmentService extends GeneralService<DefaultContext> {
	
	/**
	 * Shared by all instances and filled once in the static block below. After that it is only
	 * read.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;
	
	public UploadAttachmentService() {
    	
    }
    
	static {
		prototype = new HashMap<>();
		// This instance exists only to seed the map, before any caller has made one.
		initPrototype(prototype, new UploadAttachmentService());
	}
	
	public String getServiceName() {
		return "UploadAttachment";
	}

	protected Object[][] getCmdImplTable() {
		// Each row pairs a command name, such as "CheckAttachmentBlock", with the command object
		// that handles it.
		return new Object[][]{{"UploadAttachment", new UploadAttachmentCmd()}, {"UploadAttachmentOnly", new UploadAttachmentOnlyCmd()}, {"UploadLargeAttachment", new UploadLargeAttachmentCmd()}, {"AddAttachmentUploadTask", new AddAttachmentUploadTaskCmd()}, {"UploadFileFlash", new UploadFileFlashCmd()}, {"CheckAttachmentBlock", new CheckAttachmentBlockCmd()}};
	}

	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return (IServiceCmd) new UploadAttachmentCmd();
	}

	public IServiceProvider<DefaultContext> newInstance() {
		return new UploadAttachmentService();
	}

	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// A name with no entry gives null, since HashMap.get returns null for a missing key.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}
}

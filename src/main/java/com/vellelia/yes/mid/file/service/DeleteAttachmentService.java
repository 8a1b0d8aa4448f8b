/*
 * Routes delete requests by command key to "DeleteAttachment" or "DeleteLargeAttachment", with
 * DeleteAttachmentCmd as the default. A static prototype map, filled once when the class loads, is
 * what getPrototype looks up.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.attachment.DeleteAttachmentCmd;
import com.vellelia.yes.mid.web.cmd.attachment.large.DeleteLargeAttachmentCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class DeleteAttachmentService extends GeneralService<DefaultContext> {

	/**
	 * Shared by all instances and filled only by the static block; an unknown key yields null.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		// Filled from a fresh instance at class load, before any request can reach getPrototype.
		initPrototype(prototype, new DeleteAttachmentService());
	}

	@Override
	public String getServiceName() {
		return "DeleteAttachment";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] {
			{"DeleteAttachment", new DeleteAttachmentCmd()},
			{"DeleteLargeAttachment", new DeleteLargeAttachmentCmd()}
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		//默认为删除附件
		return new DeleteAttachmentCmd();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdKey) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmdKey);
	}	

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DeleteAttachmentService();
	}
	
}

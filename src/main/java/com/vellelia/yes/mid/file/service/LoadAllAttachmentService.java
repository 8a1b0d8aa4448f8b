/*
 * Maps attachment-loading command names to three command objects: loading all attachments, loading
 * attachment data and reading attachment info. The prototype map is static. It is built once, when
 * the class loads, from a new instance through initPrototype, and every instance reads it through
 * getPrototype. LoadAllAttachmentCmd also serves as the default command.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.attachment.LoadAllAttachmentCmd;
import com.vellelia.yes.mid.web.cmd.attachment.large.GetAttachmentInfoCmd;
import com.vellelia.yes.mid.web.cmd.attachment.large.LoadAttachmentDataCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class LoadAllAttachmentService extends GeneralService<DefaultContext> {
	
	/**
	 * Filled only by the static block below and shared by all instances.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;
    
    public LoadAllAttachmentService() {
    	
    }
    
    static {
        prototype = new HashMap<>();
        initPrototype(prototype, new LoadAllAttachmentService());
    }

	@Override
	public String getServiceName() {
		return "LoadAllAttachment";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] {
				new Object[] { "LoadAllAttachment", new LoadAllAttachmentCmd() },
				new Object[] { "LoadAttachmentData", new LoadAttachmentDataCmd() },
				new Object[] { "GetAttachmentInfo", new GetAttachmentInfoCmd() },
			};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// The raw cast lets the command be returned as IServiceCmd<DefaultContext>.
		return (IServiceCmd) new LoadAllAttachmentCmd();
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new LoadAllAttachmentService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// A name that is not in the map gives null.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}
}

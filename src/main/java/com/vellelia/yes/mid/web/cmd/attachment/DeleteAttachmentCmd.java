/*
 * Deletes one attachment through a provider chosen by name. Form key, path and provider come from
 * request arguments or from the three-argument constructor. doCmd creates the provider, asks it to
 * delete the path for the form, and returns TRUE once that call returns without throwing.
 */
package com.vellelia.yes.mid.web.cmd.attachment;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

public class DeleteAttachmentCmd extends DefaultServiceCmd {
	private String formKey = "";
	private String provider = "";
	private String path = "";

	public DeleteAttachmentCmd() {
		
	}
	
	/**
	 * Lets server code build a ready command without dealArguments; the parameter order puts path
	 * before provider.
	 */
	public DeleteAttachmentCmd(String formKey, String path, String provider) {
		this.formKey = formKey;
		this.path = path;
		this.provider = provider;
	}
	
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.provider = TypeConvertor.toString(args.get("provider"));
		this.path = TypeConvertor.toString(args.get("path"));
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		// A new provider is created for each call from the provider name and the context's VE.
		AttachmentUtil.newProvider(provider, context.getVE()).delete(context, formKey, path);
		return Boolean.TRUE;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new DeleteAttachmentCmd();
	}

	public String getCmd() {
		return "DeleteAttachment";
	}

	public boolean getNeedServiceRight() {
		return true;
	}
}

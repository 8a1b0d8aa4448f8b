/*
 * A service command that returns part of an attachment: it reads the form key, path, provider
 * name, source and content types and a range from the request arguments, then hands them to the
 * named attachment provider. dealArguments must run before doCmd, which only reads the fields it
 * fills.
 */
package com.vellelia.yes.mid.web.cmd.attachment;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

public class DownloadAttachmentRangeCmd extends DefaultServiceCmd {
	private String formKey = "";
	private String provider = "";
	private String path = "";
	/**
	 * Both type codes start at 1 and keep that value, or the constructor's, when the argument map
	 * lacks their key.
	 */
	private int sourceType = 1;
	private int contentType = 1;
	private String range = "";

	public DownloadAttachmentRangeCmd() {
		super();
	}
	
	public DownloadAttachmentRangeCmd(String formKey,String path,int sourceType,int contentType,String provider,String range) {
		super();
		this.formKey = formKey;
		this.path = path;
		this.provider = provider;
		this.sourceType = sourceType;
		this.contentType = contentType;
		this.range = range;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.provider = TypeConvertor.toString(args.get("provider"));
		this.path = TypeConvertor.toString(args.get("path"));
		if (args.containsKey("sourceType")) {
			this.sourceType = TypeConvertor.toInteger(args.get("sourceType"));
		}
		if (args.containsKey("contentType")) {
			this.contentType = TypeConvertor.toInteger(args.get("contentType"));
		}
		// The range string is passed on as given, without parsing here.
		this.range = TypeConvertor.toString(args.get("range"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {	
		// The provider is built from its name and the context's VE, and its downloadRange result
		// is returned unchanged.
		return AttachmentUtil.newProvider(this.provider, context.getVE())
				.downloadRange(context, this.formKey, this.path, this.sourceType, this.contentType, this.range);
	}

	/**
	 * Gives a fresh command with default fields, so each call's arguments stay separate.
	 */
	public IServiceCmd<DefaultContext> newInstance() {
		return new DownloadAttachmentRangeCmd();
	}

	public String getCmd() {
		return "DownloadAttachmentRange";
	}
	
	public boolean getNeedServiceRight() {
		return true;
	}
	
}

/*
 * Downloads an attachment, whole or in part, through a provider chosen by name. Arguments come
 * from the request or from the constructors. doCmd returns the whole file when no usable range is
 * given, and otherwise a ranged download that also passes sourceType and contentType.
 */
package com.vellelia.yes.mid.web.cmd.attachment;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.provider.IAttachmentProvider;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

public class DownloadAttachmentCmd extends DefaultServiceCmd {
	private String formKey = "";
	private String tableKey = "";
	private String provider = "";
	private String path = "";
	private String range = "";
	/**
	 * Both types default to 1 with the no-argument constructor, while the four-argument
	 * constructor sets -1.
	 */
	private int sourceType = 1;
	private int contentType = 1;

	public DownloadAttachmentCmd() {
		
	}
	
	public DownloadAttachmentCmd(String formKey, String tableKey, String path, String provider) {
		// Passes a null range, so doCmd takes the whole-file branch and the -1 types go unused.
		this(formKey, tableKey, path, provider, null, -1, -1);
	}
	
	public DownloadAttachmentCmd(String formKey, String tableKey, String path, String provider, String range, int sourceType, int contentType) {
		this.formKey = formKey;
		this.tableKey = tableKey;
		this.path = path;
		this.provider = provider;
		this.range = range;
		this.sourceType = sourceType;
		this.contentType = contentType;
	}

	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.tableKey = TypeConvertor.toString(args.get("tableKey"));
		this.provider = TypeConvertor.toString(args.get("provider"));
		this.path = TypeConvertor.toString(args.get("path"));
		this.range = TypeConvertor.toString(args.get("range"));
		
		// The field is overwritten only when the key is present, so an absent argument keeps the
		// default of 1.
		if (args.containsKey("sourceType")) {
			this.sourceType = TypeConvertor.toInteger(args.get("sourceType"));
		}
		
		if (args.containsKey("contentType")) {
			this.contentType = TypeConvertor.toInteger(args.get("contentType"));
		}
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		IAttachmentProvider p = AttachmentUtil.newProvider(provider, context.getVE());

		// A null, empty or literal "null" range in any case, e.g. "NULL", selects the whole-file
		// download.
		if (range == null || range.isEmpty() || range.equalsIgnoreCase("null")) {
			return p.download(context, formKey, path);
		}
		
		// Any other range string is passed on with the source and content types.
		return p.download(context, formKey, path, sourceType, contentType, range);
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new DownloadAttachmentCmd();
	}

	public String getCmd() {
		return "DownloadAttachment";
	}

	public boolean getNeedServiceRight() {
		return true;
	}
}

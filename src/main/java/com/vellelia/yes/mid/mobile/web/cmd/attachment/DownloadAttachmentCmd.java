/*
 * Service command that fetches an attachment's content. It hands the form key and the stored path
 * to the attachment provider named in its arguments, and its result is whatever the provider's
 * download returns.
 */
package com.vellelia.yes.mid.mobile.web.cmd.attachment;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.mobile.file.provider.IAttachmentProvider;

public class DownloadAttachmentCmd extends DefaultServiceCmd {
	
	private String formKey = "";
	private String tableKey = "";
	private String provider = "";
	private String path = "";

	public DownloadAttachmentCmd() {
	}
	
	public DownloadAttachmentCmd(String formKey, String tableKey, String path, String provider) {
		this.formKey = formKey;
		this.tableKey = tableKey;
		this.path = path;
		
		// 标记是应该从哪里下载
		this.provider = provider;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.formKey = TypeConvertor.toString(arguments.get("formKey"));
		this.tableKey = TypeConvertor.toString(arguments.get("tableKey"));
		this.provider = TypeConvertor.toString(arguments.get("provider"));
		this.path = TypeConvertor.toString(arguments.get("path"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		
		// The provider comes from AttachmentUtil.newProvider, using the provider name set by the
		// constructor or by dealArguments.
		IAttachmentProvider attProvider = AttachmentUtil.newProvider(provider);
		
		return attProvider.download(context, formKey, path);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DownloadAttachmentCmd();
	}

	@Override
	public String getCmd() {
		return "DownloadAttachment";
	}

}

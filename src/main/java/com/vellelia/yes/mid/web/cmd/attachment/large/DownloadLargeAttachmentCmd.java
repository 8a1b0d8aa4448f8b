/*
 * Returns a stored attachment by handing the request's form key and path to the provider named in
 * the request. No database lookup happens, so the path must already be the provider's storage
 * path, and doCmd returns whatever IAttachmentProvider.download yields.
 */
package com.vellelia.yes.mid.web.cmd.attachment.large;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.provider.IAttachmentProvider;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

/**
 * DownloadLargeAttachment
 *
 */
public class DownloadLargeAttachmentCmd extends DefaultServiceCmd {

	private String formKey = "";
	private String tableKey = "";

	/**
	 * Name given to AttachmentUtil.newProvider to pick the storage back end.
	 */
	private String provider = "";

	/**
	 * Passed unchanged to the provider's download.
	 */
	private String path = "";

	public DownloadLargeAttachmentCmd() {
		super();
	}

	public DownloadLargeAttachmentCmd(String formKey, String tableKey, String path, String provider) {
		super();
		this.formKey = formKey;
		this.tableKey = tableKey;
		this.path = path;
		this.provider = provider;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> sourceJSON) throws Throwable {
		this.formKey = TypeConvertor.toString(sourceJSON.get("formKey"));
		this.tableKey = TypeConvertor.toString(sourceJSON.get("tableKey"));
		this.provider = TypeConvertor.toString(sourceJSON.get("provider"));
		this.path = TypeConvertor.toString(sourceJSON.get("path"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IAttachmentProvider prvi = AttachmentUtil.newProvider(this.provider, context.getVE());
		// The provider's result is returned as-is, with no null check or wrapping.
		return prvi.download(context, this.formKey, this.path);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DownloadLargeAttachmentCmd();
	}

	@Override
	public String getCmd() {
		return "DownloadLargeAttachment";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}

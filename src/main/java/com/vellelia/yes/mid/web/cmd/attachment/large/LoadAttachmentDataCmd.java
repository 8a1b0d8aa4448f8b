/*
 * Loads attachment data for one owning document. AttachmentTable.queryData is called with the SOID
 * from the request against the table resolved from formKey and tableKey, and its result is
 * returned unchanged.
 */
package com.vellelia.yes.mid.web.cmd.attachment.large;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.cmd.attachment.large.table.AttachmentTable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

/**
 * LoadAttachmentData
 *
 */
public class LoadAttachmentDataCmd extends DefaultServiceCmd {

	private String formKey = "";
	private String tableKey = "";

	/**
	 * Owning document identifier handed to queryData; -1 until set.
	 */
	private long SOID = -1;

	public LoadAttachmentDataCmd() {
		super();
	}

	public LoadAttachmentDataCmd(String formKey, String tableKey, long SOID) {
		super();
		this.formKey = formKey;
		this.tableKey = tableKey;
		this.SOID = SOID;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> sourceJSON) throws Throwable {
		// formKey is read with a direct toString, so a missing key throws NullPointerException
		// here, unlike tableKey and soid.
		this.formKey = sourceJSON.get("formKey").toString();
		this.tableKey = TypeConvertor.toString(sourceJSON.get("tableKey"));
		// An empty tableKey falls back to USER_Attachment.
		this.tableKey = this.tableKey.isEmpty() ? "USER_Attachment" : this.tableKey;
		this.SOID = TypeConvertor.toLong(sourceJSON.get("soid"));

	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaTable attachmetatable = AttachmentUtil.getAttachMetaTable(context.getVE().getMetaFactory(), this.formKey, this.tableKey);
		AttachmentTable attach = new AttachmentTable(attachmetatable);
		// A fresh AttachmentTable is built per call from the resolved metadata.
		return attach.queryData(context, this.SOID);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadAttachmentDataCmd();
	}

	@Override
	public String getCmd() {
		return "LoadAttachmentData";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}

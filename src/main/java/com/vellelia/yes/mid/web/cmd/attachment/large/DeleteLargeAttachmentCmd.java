/*
 * Removes one attachment in two steps. A DELETE by OID runs on the database table bound to the
 * attachment metadata, then the provider deletes the stored file at the given path. The row delete
 * is issued first, so if the provider call throws, the row removal has already been sent.
 */
package com.vellelia.yes.mid.web.cmd.attachment.large;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

public class DeleteLargeAttachmentCmd extends DefaultServiceCmd {

	private String formKey = "";
	private String tableKey = "";
	private String provider = "";
	private long oid = -1;
	private String path = "";
	/**
	 * Used when the request's tableKey is empty.
	 */
	private final static String DEFAULT_TABLE = "USER_Attachment";

	public DeleteLargeAttachmentCmd() {
		super();
	}

	public DeleteLargeAttachmentCmd(String formKey, String tableKey, long oid, String path, String provider) {
		this.formKey = formKey;
		this.tableKey = tableKey;
		this.oid = oid;
		this.path = path;
		this.provider = provider;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> sourceJSON) throws Throwable {
		this.formKey = TypeConvertor.toString(sourceJSON.get("formKey"));
		this.tableKey = TypeConvertor.toString(sourceJSON.get("tableKey"));
		this.tableKey = this.tableKey.isEmpty() ? DEFAULT_TABLE : this.tableKey;
		this.provider = TypeConvertor.toString(sourceJSON.get("provider"));
		this.path = TypeConvertor.toString(sourceJSON.get("path"));
		this.oid = TypeConvertor.toLong(sourceJSON.get("oid"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaTable attachmetatable = AttachmentUtil.getAttachMetaTable(context.getVE().getMetaFactory(), this.formKey, this.tableKey);
		StringBuilder sql = new StringBuilder();
		// The table name comes from the metadata's binding rather than the request, and the OID is
		// bound as a prepared-statement parameter.
		sql.append("DELETE FROM ").append(attachmetatable.getBindingDBTableName()).append(" WHERE OID = ?");
		context.getDBManager().execPrepareUpdate(sql.toString(), new Object[]{this.oid});
		// The provider is created by name for this call only and given the caller-supplied path
		// unchanged.
		AttachmentUtil.newProvider(this.provider, context.getVE()).delete(context, this.formKey, this.path);
		// true is returned whenever both calls finish without throwing; the count of deleted rows
		// is not checked.
		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DeleteLargeAttachmentCmd();
	}

	@Override
	public String getCmd() {
		return "DeleteLargeFile";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}

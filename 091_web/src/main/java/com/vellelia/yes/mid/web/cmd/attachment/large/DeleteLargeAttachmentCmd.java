/*
 * Deletes one large-attachment record and its stored file. dealArguments reads the form key, table
 * key, provider name, path and oid from the request arguments. doCmd removes the row with that OID
 * from the table resolved for the form, then asks the named storage provider to delete the file at
 * the path, returning true once both calls finish without throwing.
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
	 * Used when the request's tableKey converts to an empty string, so a call that sends no table
	 * key targets this table.
	 */
	private final static String DEFAULT_TABLE = "USER_Attachment";
	
	public DeleteLargeAttachmentCmd() {
		super();
	}

	/**
	 * Sets the same fields dealArguments would, for callers that build the command directly
	 * instead of from request arguments.
	 */
	public DeleteLargeAttachmentCmd(String formKey,String tableKey,long oid,String path,String provider) {
		super();
		this.formKey = formKey;
		this.tableKey = tableKey;
		this.oid = oid;
		this.path = path;
		this.provider = provider;
	}

	@Override
	public void dealArguments(DefaultContext _context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.tableKey = TypeConvertor.toString(args.get("tableKey"));
		this.tableKey = this.tableKey.isEmpty() ? DEFAULT_TABLE : this.tableKey;
		this.provider = TypeConvertor.toString(args.get("provider"));
		this.path = TypeConvertor.toString(args.get("path"));
		this.oid = TypeConvertor.toLong(args.get("oid"));
	}

	@Override
	public Object doCmd(DefaultContext _context) throws Throwable {
		MetaTable table = AttachmentUtil.getAttachMetaTable(_context.getVE().getMetaFactory(), formKey, tableKey);
		// The table name comes from the metadata binding rather than from the request, and the OID
		// is bound as the only parameter.
		String sql = new StringBuilder().append("DELETE FROM ").append(table.getBindingDBTableName()).append(" WHERE OID = ?").toString();
		_context.getDBManager().execPrepareUpdate(sql, new Object[] { Long.valueOf(this.oid) });
		// The database row is deleted first, then the provider removes the file for this form and
		// path.
		AttachmentUtil.newProvider(this.provider,_context.getVE()).delete(_context, this.formKey, this.path);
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

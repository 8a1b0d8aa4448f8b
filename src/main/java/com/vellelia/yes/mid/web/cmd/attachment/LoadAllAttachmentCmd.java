/*
 * Lists the attachments of one primary object. It resolves the attachment table metadata from the
 * form key and table key, builds SQL that joins that table with SYS_Operator, and returns the
 * query result. Each row has upload time, path, attachment name, uploader name and attachment OID.
 */
package com.vellelia.yes.mid.web.cmd.attachment;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.query.MetaTableColumnMetaData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

public class LoadAllAttachmentCmd extends DefaultServiceCmd {
	private String formKey = "";
	private String tableKey = "";
	/**
	 * Primary object ID whose attachments are listed; -1 until set by the constructor or
	 * dealArguments.
	 */
	private long SOID = -1;
	
	// 表key为空时，使用默认附件表
	private static final String DEFAULT_TABLE = "USER_Attachment";

	public LoadAllAttachmentCmd() {
		
	}
	
	public LoadAllAttachmentCmd(String formKey, String tableKey, long soid) {
		this.formKey = formKey;
		this.tableKey = tableKey;
		this.SOID = soid;
	}

	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = args.get("formKey").toString();
		this.tableKey = TypeConvertor.toString(args.get("tableKey"));
		this.tableKey = this.tableKey.isEmpty() ? DEFAULT_TABLE : this.tableKey;
		// The "oid" argument is parsed as a long, e.g. "123" gives 123; a non-numeric value throws
		// NumberFormatException.
		this.SOID = Long.parseLong(TypeConvertor.toString(args.get("oid")));
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaTable table = AttachmentUtil.getAttachMetaTable(factory, formKey, tableKey);

		//查询当前主表的所有附件
		String tableName = table.getBindingDBTableName();
		// Built from the same MetaTable and passed to the query together with the SQL.
		MetaTableColumnMetaData metaData = new MetaTableColumnMetaData(table);

		StringBuilder sql = new StringBuilder();
		sql.append("select UploadTime, Path, a.name Name, b.name UploadName, a.OID OID from ");
		// SOID is appended as a number, giving e.g. "where a.SOID=123"; the inner join keeps only
		// rows whose UploadOperator matches an operator OID.
		sql.append(tableName).append(" a, SYS_Operator b where a.SOID=").append(SOID);
		sql.append(" and a.UploadOperator = b.OID");

		// Returns the query result directly, with one row per matching attachment.
		return context.getDBManager().execPrepareQuery(sql.toString(), metaData);
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadAllAttachmentCmd();
	}

	public String getCmd() {
		return "LoadAllAttachment";
	}

	public boolean getNeedServiceRight() {
		return true;
	}
}

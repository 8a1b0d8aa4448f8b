/*
 * Service command that removes one attachment. It first asks the attachment provider chosen by
 * name to delete the stored file at the given path. It then deletes the row with the matching OID
 * from the attachment table. The arguments come from the constructor or from dealArguments, and
 * dealArguments must run before doCmd when the command is built by newInstance.
 */
package com.vellelia.yes.mid.mobile.web.cmd.attachment;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.mobile.file.provider.IAttachmentProvider;

public class DeleteAttachmentCmd extends DefaultServiceCmd {
	
	private String formKey = "";
	private String tableKey = "";
	private String provider = "";
	private long fileOID = -1;
	private String path = "";

	public DeleteAttachmentCmd() {
	}
	
	public DeleteAttachmentCmd(String formKey, String tableKey, long fileOID, String path, String provider) {
		this.formKey = formKey;
		this.tableKey = tableKey;
		this.fileOID = fileOID;
		this.path = path;
		this.provider = provider;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.formKey = TypeConvertor.toString(arguments.get("formKey"));
		this.tableKey = TypeConvertor.toString(arguments.get("tableKey"));
		this.provider = TypeConvertor.toString(arguments.get("provider"));
		this.path = TypeConvertor.toString(arguments.get("path"));
		// The fileID argument must be a decimal long, otherwise parseLong throws a
		// NumberFormatException before doCmd can run.
		this.fileOID = Long.parseLong(TypeConvertor.toString(arguments.get("fileID")));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		
		// 1.先通过附件提供者删除文件
		IAttachmentProvider attProvider = AttachmentUtil.newProvider(provider);
		// The file is deleted before the row, so if this call throws, the database row stays in
		// place.
		attProvider.delete(context, formKey, path);
		
		String DBTableKey = "USER_Attachment";
		// 如果没配置表字典，就走默认，否则走配置
		if( !tableKey.isEmpty() ){
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			// The table key is resolved against the form's metadata to find the name of the bound
			// database table.
			MetaTable metaTable = MetaUtil.getBindingMetaTable(metaFactory, metaForm, tableKey);
			
			DBTableKey = metaTable.getBindingDBTableName();
		}
		
		// 2.把附件根据oid给删除
		String sql = "DELETE FROM " + DBTableKey + " WHERE OID = ?";
		IDBManager dbManager = context.getDBManager();
		// The OID is bound as a parameter, and deleting an OID that has no row changes nothing.
		dbManager.execPrepareUpdate(sql, fileOID);
		
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DeleteAttachmentCmd();
	}

	@Override
	public String getCmd() {
		return "DeleteAttachment";
	}

}

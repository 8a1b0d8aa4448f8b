package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaAttachment;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.provider.IAttachmentProvider;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Deletes the attachment files of one document of a form (arguments "formKey", "oid"), before the
 * document itself is deleted: for every attachment component of the form, the files its table
 * lists for the document (rows whose SOID is the document's OID) are deleted through the
 * component's attachment provider. Answers true.
 */
public class DeleteFormAttachmentCmd extends DefaultServiceCmd {

	private String formKey = null;

	/**
	 * Stays -1 until it is set by the constructor or by dealArguments.
	 */
	private long OID = -1;

	public DeleteFormAttachmentCmd() {
	}

	public DeleteFormAttachmentCmd(String formKey, long OID) {
		this.formKey = formKey;
		this.OID = OID;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.OID = TypeConvertor.toLong(args.get("oid"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		for (MetaComponent component : metaFactory.getMetaForm(formKey).getAllComponents()) {
			if (!(component instanceof MetaAttachment)) {
				continue;
			}
			MetaAttachment attachment = (MetaAttachment) component;
			String tableKey = attachment.getTableKey();
			// An attachment component without a table key has no stored files and is skipped.
			if (tableKey == null || tableKey.isEmpty()) {
				continue;
			}
			MetaTable table = AttachmentUtil.getAttachMetaTable(metaFactory, formKey, tableKey);
			DataTable files = context.getDBManager().execPrepareQuery(
					"select Path from " + table.getBindingDBTableName() + " where SOID=?", OID);
			IAttachmentProvider provider = AttachmentUtil.newProvider(attachment.getProvider(), context.getVE());
			// Moves the cursor before the first row so that next() visits every row.
			files.beforeFirst();
			while (files.next()) {
				// Files are deleted one at a time, so a failure stops the loop and leaves the
				// later files. The rows themselves are not deleted here.
				provider.delete(context, formKey, files.getString("Path"));
			}
		}
		return Boolean.TRUE;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DeleteFormAttachmentCmd();
	}

	@Override
	public String getCmd() {
		return "DeleteFormAttachment";
	}
}

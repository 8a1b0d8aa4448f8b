package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.doc.LoadData;

import org.json.JSONObject;

/**
 * 更新视图: the values a list view shows for a document that was just saved (arguments "formKey",
 * "oid"). The document is loaded again and its main-table row answered as {column: value}, with
 * "oid", so the client can refresh the matching row of the view; only "oid" when the document has
 * no main-table row.
 */
public class UpdateViewCmd extends DefaultServiceCmd {

	private String formKey = null;

	/**
	 * -1 until dealArguments runs. The value is echoed back as "oid" even when the document has no
	 * main-table row.
	 */
	private long OID = -1;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.formKey = TypeConvertor.toString(arguments.get("formKey"));
		this.OID = TypeConvertor.toLong(arguments.get("oid"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject dataObject = MetaUtil.getDataObject(metaFactory, metaFactory.getMetaForm(formKey));
		Document document = new LoadData(dataObject.getKey(), OID).load(context.getVE());
		DataTable table = document.get(dataObject.getMainTableKey());
		JSONObject row = new JSONObject();
		// Only the first row of the main table is answered. first() moves the cursor there, and
		// getObject(key) reads from the current row.
		if (table != null && table.size() > 0) {
			table.first();
			DataTableMetaData metaData = table.getMetaData();
			for (int i = 0; i < metaData.getColumnCount(); i++) {
				String key = metaData.getColumnInfo(i).getColumnKey();
				// With org.json, put with a null value removes the key. A column whose value is
				// null is therefore absent from the answer rather than sent as null.
				row.put(key, table.getObject(key));
			}
		}
		// Written after the columns, so it replaces a main-table column that is also named "oid".
		row.put("oid", OID);
		return row;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new UpdateViewCmd();
	}

	@Override
	public String getCmd() {
		return "UpdateView";
	}
}

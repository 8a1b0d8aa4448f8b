/*
 * Prepares a document from the client as a new copy. dealArguments resolves the document from its
 * JSON text with CmdUtil. doCmd loads the form and lets DocumentUtil.copyNew prepare the document
 * and return a list of keys. It then assigns a freshly allocated OID to the document and to the
 * first main-table row. It returns a JSON object holding the document and that key list.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.util.CmdUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * clear PK and set OID, use for copy new
 * 
 */
public class CopyNewCmd extends DefaultServiceCmd {

	private String formKey = null;
	private Document document = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		this.formKey = TypeConvertor.toString(params.get("formKey"));
		String docStr = TypeConvertor.toString(params.get("document"));
		this.document = CmdUtil.resolveDocument(context, docStr);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		DataTable dataTable;
		// get form
		MetaForm form = context.getVE().getMetaFactory().getMetaForm(this.formKey);
		// The main table key is taken from the form's data source, not from the document itself.
		MetaDataObject objectKey = form.getDataSource().getDataObject();
		// clear pk
		List list = DocumentUtil.copyNew(document, form);
		// new OID and set it
		long newOID = context.applyNewOID();
		// The new OID is set on the document and, below, in the OID column of the main table's
		// first row, so the two agree.
		document.setOID(newOID);
		// save OID to main table
		dataTable = document.get(objectKey.getMainTableKey());
		// If the main table is missing or has no rows, only the document OID is set.
		if (dataTable != null) {
			if (dataTable.first()) {
				dataTable.setLong("OID", newOID);
			}
		}
		JSONObject result = new JSONObject();
		result.put("document", document.toJSON());
		// ignoreKeys holds the list that copyNew returned.
		result.put("ignoreKeys", list);
		return result;
	}

	@Override
	public String getCmd() {
		return "";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new CopyNewCmd();
	}

}

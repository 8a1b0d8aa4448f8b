/*
 * Sets the Status field of a document's main-table row and saves the document. The document, its
 * data object key and the target status come from the constructor or from dealArguments, which
 * rebuilds the document from JSON. The status is either an integer or a status key. doCmd resolves
 * a key through the data object's status collection to its integer value before writing it, then
 * saves through SaveData and returns that result.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import org.json.JSONObject;

public class ConvertStatusCmd extends DefaultServiceCmd {

	private String dataObjectKey = "";
	private Document document = null;
	/**
	 * -1 is the default when no status is given; it is an Integer, so doCmd writes -1 as is.
	 */
	private Object status = -1;

	public ConvertStatusCmd() {
	}

	public ConvertStatusCmd(String dataObjectKey, Document document, Object status) {
		this.dataObjectKey = dataObjectKey;
		this.document = document;
		this.status = status;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		this.dataObjectKey = (String) params.get("dataObjectKey");
		MetaDataObject metaDataObject  = context.getVE().getMetaFactory().getDataObject(this.dataObjectKey);
		JSONObject doc = new JSONObject(TypeConvertor.toString(params.get("document")));
		// The document is created with OID -1 and then filled from the JSON.
		this.document = new Document(metaDataObject,-1L);		
		this.document.fromJSON(doc);
		// When isKey is the text "true", status is kept as given and treated as a key. Otherwise,
		// including when isKey is missing, status is parsed as an integer, which throws
		// NumberFormatException for null or non-numeric text.
		boolean isNum = Boolean.parseBoolean((String) params.get("isKey"));
		if (isNum) {
			this.status = params.get("status");
		} else {
			this.status =Integer.parseInt((String) params.get("status"));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaDataObject metaDataObject = this.document.getMetaDataObject();
		MetaTable metaTable = metaDataObject.getMainTableNotNull();
		DataTable dataTable = this.document.get(metaTable.getKey());
		// Only the first row is changed. If the main table has no rows, Status is not set, but the
		// document is still saved.
		if (dataTable.first()) {
			int statusValue = -1;
			if (this.status instanceof String) {
				// A String status is looked up by key in the data object's status collection and
				// replaced by that status's integer value.
				MetaStatus metaStatus = (MetaStatus) (Object) MetaUtil.getStatusCollection(context.getVE().getMetaFactory(),metaDataObject).get((String) this.status);
				statusValue = metaStatus.getValue();
			} else {
				// Any non-String status must be an Integer; for example, the parsed text "3" is
				// written as 3.
				statusValue =  (Integer) this.status;
			}
			dataTable.setInt("Status", statusValue);
		}
		return new SaveData(metaDataObject, null, this.document).save(context);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ConvertStatusCmd();
	}

	@Override
	public String getCmd() {
		return "ConvertStatus";
	}

}

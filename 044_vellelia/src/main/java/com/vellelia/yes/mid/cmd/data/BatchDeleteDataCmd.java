/*
 * Deletes a batch of documents of one data object, one object ID at a time. The IDs are gathered
 * into a sorted set, either through setOIDList or from a JSON array string parsed in dealArguments
 * along with the object key. doCmd walks the set in ascending order, loads each document through
 * DocProxy in its own child context and hands it to DeleteData. It returns true after the last
 * deletion.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.io.doc.DocProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.DeleteData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import org.json.JSONArray;

public class BatchDeleteDataCmd extends DefaultServiceCmd {

	private String objectKey;

	/**
	 * The TreeSet drops duplicate IDs and keeps them ascending, so [5, 3, 5] is deleted as 3 then
	 * 5. IDs from setOIDList and from dealArguments pile up in the same set.
	 */
	private TreeSet<Long> OIDTreeSet = new TreeSet<Long>();

	public IServiceCmd<DefaultContext> newInstance() {
		return new BatchDeleteDataCmd();
	}

	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}

	public void setOIDList(ArrayList<Long> values){
    	this.OIDTreeSet.addAll(values);
    }
	
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> datas) throws Throwable {
		this.objectKey = TypeConvertor.toString(datas.get("ObjectKey"));
		String OIDListStr = TypeConvertor.toString(datas.get("OIDListStr"));

		// OIDListStr must be a JSON array of numbers; a malformed string or a non-numeric element
		// makes org.json throw before any document is deleted.
		JSONArray arr = new JSONArray(OIDListStr);

		Long value;
		for (int i = 0; i < arr.length(); i++) {
			value = arr.getLong(i);
			this.OIDTreeSet.add(value);

		}

	}

	@Override
	public Object doCmd(DefaultContext parentContext) throws Throwable {

		for (Long OID : this.OIDTreeSet) {

			// Each ID gets a fresh DefaultContext derived from the caller's, so the load and the
			// delete of each document run in a context of their own.
			DefaultContext context = new DefaultContext(parentContext);
			MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(this.objectKey);
			FilterMap filter = new FilterMap();
			filter.setOID(OID.longValue());

			// tables with source type 1 are not loaded
			for (Iterator iterator = dataObject.getTableCollection().iterator(); iterator.hasNext();) {
				MetaTable metaTable = (MetaTable) iterator.next();
				if (metaTable.getSourceType() == 1)
					filter.setIgnoreLoad(metaTable.getKey(), true);
			}
			Document document = new DocProxy((Number) null, dataObject).loadData(context, filter, null);

			new DeleteData(this.objectKey, document).delete(context);

		}
		return true;
	}

	public String getCmd() {
		return "";
	}

}

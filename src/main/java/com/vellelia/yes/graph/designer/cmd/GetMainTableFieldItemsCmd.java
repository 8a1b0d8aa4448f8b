/*
 * Service command "GetMainTableFieldItems" that lists the columns of a data object's main table.
 * When "formKey" is non-empty, the data object comes from that form's data source, preferring a
 * referenced object key over the object embedded in the source. Otherwise the data object is
 * fetched by "dataObjectKey". doCmd then finds the table whose key equals the object's main table
 * key and emits one key, value and caption object per column, in the table's column order.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMainTableFieldItemsCmd extends DefaultServiceCmd {

	private String formKey = "";
	private String dataObjectKey = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.dataObjectKey =  TypeConvertor.toString(args.get("dataObjectKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		MetaDataObject metaDataObject = null;
		MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
		if (!this.formKey.isEmpty()) {
			MetaDataSource dataSource = metaForm.getDataSource();
			if (dataSource != null) {
				// A non-empty reference key wins and the data object is loaded from the factory by
				// that key; a null or empty one falls back to the object held by the data source
				// itself.
				String refDataOjectKey = dataSource.getRefObjectKey();
				if (refDataOjectKey != null && !refDataOjectKey.isEmpty()) {
					metaDataObject = metaFactory.getDataObject(refDataOjectKey);
				} else {
					metaDataObject = dataSource.getDataObject();
				}
			}
		} else {
			// 没有formKey时，按dataObjectKey取数据对象
			metaDataObject = metaFactory.getDataObject(this.dataObjectKey);
		}

		String mainTableKey = metaDataObject.getMainTableKey();

		JSONArray dataArray = new JSONArray();
		MetaTableCollection metaTableCollection = metaDataObject.getTableCollection();
		if (metaTableCollection != null) {
			// Every table is compared with the main table key, so only a matching table
			// contributes columns; if none match, the array stays empty.
			for (int i = 0; i < metaTableCollection.size(); i++) {
				MetaTable metaTable = metaTableCollection.get(i);
				if (mainTableKey.equals(metaTable.getKey())) {
					for (Iterator<MetaColumn> iterator = metaTable.iterator(); iterator.hasNext();) {
						MetaColumn metaColumn = iterator.next();
						JSONObject metaColumnObject = new JSONObject();
						metaColumnObject.put("key", metaColumn.getKey());
						metaColumnObject.put("value", metaColumn.getKey());
						// Joins key and caption with a space, e.g. column key Amount with caption
						// Total gives "Amount Total".
						metaColumnObject.put("caption", metaColumn.getKey() + " " + metaColumn.getCaption());
						dataArray.put(metaColumnObject);
					}
				}
			}
		}

		return dataArray;
	}

	@Override
	public String getCmd() {
		return "GetMainTableFieldItems";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetMainTableFieldItemsCmd();
	}
}

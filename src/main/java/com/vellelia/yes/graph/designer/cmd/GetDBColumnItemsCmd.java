/*
 * Lists the tables of a form's data object as JSON picker entries. doCmd reaches the data object
 * through the form's data source and uses the object named by the source's reference key when
 * there is one, or else the one embedded in the source. It then emits one entry per table.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetDBColumnItemsCmd extends DefaultServiceCmd {

	private String formKey = "";
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		formKey = TypeConvertor.toString(paras.get("formKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		
		//1.先取DataObject
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		// getMetaForm's result is used directly, so formKey must name a form the meta factory
		// knows.
		MetaDataSource dataSource = metaFactory.getMetaForm(formKey).getDataSource();
		MetaDataObject dataObject = null;
		if(dataSource != null){
			String dataObjectKey = dataSource.getRefObjectKey();
			// A null or empty reference key means the data object is defined inside the data
			// source itself.
			if(dataObjectKey != null && !dataObjectKey.isEmpty()){
				dataObject = metaFactory.getDataObject(dataObjectKey);
			}else{
				dataObject = dataSource.getDataObject();
			}
		}
		
		JSONArray arrays = new JSONArray();
		
		// A form with no data source, data object or table collection gives an empty array rather
		// than failing.
		MetaTableCollection tableCollection = dataObject == null ? null : dataObject.getTableCollection();
		if(tableCollection != null){
			for(int i=0;i<tableCollection.size();i++){
				
				MetaTable table = tableCollection.get(i);
				
				JSONObject jsonObject = new JSONObject();
				// The entry shape matches GetAllFormItems: key and value are the table key, and
				// caption is the key, a space and the table caption.
				jsonObject.put("key", table.getKey());
				jsonObject.put("value", table.getKey());
				jsonObject.put("caption", table.getKey()+" "+table.getCaption());
				
				arrays.put(jsonObject);
			}
		}
		return arrays;
	}

	@Override
	public String getCmd() {
		return "GetDBColumnItems";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetDBColumnItemsCmd();
	}

}

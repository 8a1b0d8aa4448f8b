/*
 * Builds the list of status choices for a form or data object as a JSON array, each entry holding
 * key, value and caption. dealArguments stores both keys; doCmd then resolves a data object from
 * them, fetches its status collection through MetaUtil, and converts each status into an entry.
 * When no data object can be resolved, the statuses of the factory's common definition are used
 * instead, and null is returned if that is missing too.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetStatusItemsCmd extends DefaultServiceCmd {
	
	private String formKey = "", dataObjectKey = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		formKey = TypeConvertor.toString(arguments.get("formKey"));
		dataObjectKey = TypeConvertor.toString(arguments.get("dataObjectKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory mf = context.getVE().getMetaFactory();
		MetaDataObject dataObj = getDataObject(mf);
		MetaStatusCollection statusItems = getStatusCollection(mf, dataObj);
		if (statusItems != null) {
			Iterator<MetaStatus> it = statusItems.iterator();
			JSONArray arr = new JSONArray();
			while (it.hasNext()) {
				MetaStatus item = it.next();
				JSONObject json = new JSONObject();
				json.put("key", item.getKey());
				// The status key doubles as the value, and the caption puts the key first: a
				// status with key A and caption Open gives "A Open".
				json.put("value", item.getKey());
				json.put("caption", item.getKey() + " " + item.getCaption());
				arr.put(json);
			}
			return arr;
		}
		return null;
	}

	private MetaDataObject getDataObject(IMetaFactory mf) throws Throwable {
		MetaDataObject dataObj = null;
		// A non-empty form key takes precedence; dataObjectKey is read only when formKey is empty,
		// and with both empty the result is null.
		if (!formKey.isEmpty()) {
			MetaForm form = mf.getMetaForm(formKey);
			MetaDataSource dataSource = form.getDataSource();
			// A form without a data source yields null here, which sends getStatusCollection to
			// the common-definition fallback.
			if (dataSource != null) {
	    		String refObjectKey = dataSource.getRefObjectKey();
	    		if (refObjectKey != null && !refObjectKey.isEmpty()) { //如果数据源是引用数据对象，则获取对应的子数据对象，否则获其本身
					dataObj = mf.getDataObject(refObjectKey);
					
	    		} else {
					dataObj = dataSource.getDataObject();
	    		}
	    	}
			
		} else if (!dataObjectKey.isEmpty()) {
			dataObj = mf.getDataObject(dataObjectKey);
		}
		return dataObj;
	}
	
    private MetaStatusCollection getStatusCollection(IMetaFactory mf, MetaDataObject dataObj) throws Throwable {
		if (dataObj == null) {
			MetaCommonDef metaCommonDef = mf.getCommondDef("");
			if (metaCommonDef != null) {
				return metaCommonDef.getStatusCollection();
			}
			return null;
		} else {
			return MetaUtil.getStatusCollection(mf, dataObj);
		}
    }
	
	@Override
	public String getCmd() {
		return "GetStatusItems";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetStatusItemsCmd();
	}
}

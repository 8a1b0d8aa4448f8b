/*
 * GetQueryCols command: it lists the query columns of the data object behind a form's data source
 * as a JSON array of objects with key and caption. formKey is set only in dealArguments, which
 * must run before doCmd.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetQueryColumnsCmd extends DefaultServiceCmd {

	private String formKey = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		this.formKey = TypeConvertor.toString(params.get("formKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		Iterator<?> it = context.getVE().getMetaFactory().getMetaForm(this.formKey).getDataSource().getDataObject()
				.getQueryColumns().iterator();

		JSONArray dataJson = new JSONArray();

		while (it.hasNext()) {
			MetaColumn col = (MetaColumn) it.next();
			JSONObject colJson = new JSONObject();
			colJson.put("key", col.getKey());
			colJson.put("caption", col.getCaption());
			// enable and visible are always true; no column metadata is read for them.
			colJson.put("enable", true);
			colJson.put("visible", true);

			dataJson.put(colJson);
		}

		return dataJson;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetQueryColumnsCmd();
	}

	@Override
	public String getCmd() {
		return "GetQueryCols";
	}
}

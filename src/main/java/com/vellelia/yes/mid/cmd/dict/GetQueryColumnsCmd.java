/*
 * Lists the query columns of a form's data object as JSON objects, under the command name
 * GetQueryCols. dealArguments reads only the form key. doCmd walks the query columns of the data
 * object behind the form's data source and returns one object per column.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetQueryColumnsCmd extends DefaultServiceCmd{

	private String formKey = null; //当前表单的Key

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.formKey = TypeConvertor.toString(arguments.get("formKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaDataObject metaDataObject = context.getVE().getMetaFactory().getMetaForm(this.formKey).getDataSource().getDataObject();
		Iterator<MetaColumn> iterator = metaDataObject.getQueryColumns().iterator();
		JSONArray ja = new JSONArray();
		while (iterator.hasNext()){ 
			MetaColumn col = iterator.next();
			JSONObject jo = new JSONObject();
			jo.put("key", col.getKey());
			jo.put("caption", col.getCaption());
			// Every column is reported as enabled and visible, and no per-column state is read
			// here.
			jo.put("enable", true);
			jo.put("visible", true);
			ja.put(jo);
		}
		return ja;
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

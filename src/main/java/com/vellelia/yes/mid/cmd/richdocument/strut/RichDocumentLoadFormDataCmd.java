/*
 * Applies per-table filters and then hands the context and filter map to
 * MidContextTool.loadObject, replying with the dirty JSON. dealArguments also reads
 * tableFilterMap, whose table member maps table keys to filter values. Each String value becomes a
 * SqlString set as that table's filter, and other values are skipped. The filter map passed to
 * loadObject is the one parsed by the base class, null when no filterMap parameter was sent.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Map;

import org.json.JSONObject;

public class RichDocumentLoadFormDataCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "RichDocumentLoadFormDataCmd";

	public void dealArguments(DefaultContext context, StringHashMap<Object> param) throws Throwable {
		super.dealArguments(context, param);
		
		if (param.containsKey("tableFilterMap")) {
			String tableKeyMap = TypeConvertor.toString(param.get("tableFilterMap"));
			JSONObject tableFilterList = new JSONObject(tableKeyMap);
			Map<String, Object> tableKeys = JSONUtil.toMap(((JSONObject) tableFilterList.get("table")).toString());
			for (String tableKey : tableKeys.keySet()) {
				if(tableKeys.get(tableKey) instanceof String) {
					Object filterStr = tableKeys.get(tableKey);
					SqlString sqlString = SqlStringUtil.ToSqlString(filterStr);
					MidContextTool.setTableFilterByKey((RichDocumentContext) context, tableKey, sqlString);
				}
			}
		}
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		MidContextTool.loadObject(richContext,this.filterMap);

		return super.getDirtyJSON();
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new RichDocumentLoadFormDataCmd();
	}

	public String getCmd() {
		return CMD;
	}
}

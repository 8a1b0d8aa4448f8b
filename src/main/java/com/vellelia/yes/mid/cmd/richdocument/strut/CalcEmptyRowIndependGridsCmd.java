/*
 * Reads an optional grid key and an optional JSON object of per-grid new-empty-row flags. It then
 * asks the document to add empty rows to its independent grids and returns the dirty JSON.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CalcEmptyRowIndependGridsCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "CalcEmptyRowIndependGridsCmd";

	private String gridKey;
	/**
	 * Stays null when the parameter is absent or blank, and the document gets null.
	 */
	private HashMap<String, Boolean> gridNewEmptyRows;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> parasMap) throws Throwable {
		super.dealArguments(context, parasMap);
		if (parasMap.containsKey("gridKey")) {
			gridKey = (String) parasMap.get("gridKey");
		}
		if (parasMap.containsKey("gridNewEmptyRows")) {
			String gridEmptyRowStr = (String) parasMap.get("gridNewEmptyRows");
			if (!StringUtil.isBlankOrNull(gridEmptyRowStr)) {
				gridNewEmptyRows = new HashMap<String, Boolean>();
				// Expected shape is {"table": {"GridA": true, ...}}; only the "table" object is
				// read, so JSONObject.get throws when it is missing.
				JSONObject gridEmptyRowObj = new JSONObject(gridEmptyRowStr);
				JSONObject gridEmptyRowTableObj = (JSONObject) gridEmptyRowObj.get("table");
				Map<?, ?> gridEmptyRowMap = JSONUtil.toMap(gridEmptyRowTableObj.toString());
				for (Map.Entry<?, ?> emptyRowEntry : gridEmptyRowMap.entrySet()) {
					// Each value goes through TypeConvertor.toBoolean, so each entry holds a
					// Boolean.
					gridNewEmptyRows.put((String) emptyRowEntry.getKey(), TypeConvertor.toBoolean(emptyRowEntry.getValue()));
				}
			}
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		document.calcEmptyRowIndependGrids(context, gridKey, gridNewEmptyRows);
		return super.getDirtyJSON();
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new CalcEmptyRowIndependGridsCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}
}

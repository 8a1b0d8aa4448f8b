/*
 * Runs the "BatchCalcGridUIProcess" command for selected rows of one grid. dealArguments reads the
 * grid key and a comma-separated list of row bookmarks into fields, so it must run before doCmd.
 * doCmd then builds a CalcUtil over the inherited document and form key and returns the check-rule
 * and enable results as nested JSON.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess.CalcUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

public class BatchCalcGridUIProcessCmd extends RichDocumentDefaultCmd {
	
	/**
	 * getCmd returns this value to identify the command.
	 */
	public static final String CMD = "BatchCalcGridUIProcess";
	private String gridKey;
	private int[] gridBookmarks;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		super.dealArguments(context, paras);
		this.gridKey = (String) paras.get("gridKey");
		// gridBookmarks must be present and comma-separated, e.g. "3,7,12" becomes {3, 7, 12}. If
		// it is missing, split throws a NullPointerException.
		String[] bookmarkArray = ((String)paras.get("gridBookmarks")).split(",");
		int[] bookmarkIntArray = new int[bookmarkArray.length];
		for (int i=0; i<bookmarkIntArray.length; i++) {
			bookmarkIntArray[i] = TypeConvertor.toInteger(bookmarkArray[i]);
		}
		// A parameter of "" splits into one empty piece, so this array has length one, not zero.
		this.gridBookmarks = bookmarkIntArray;
	}

	/**
	 * Builds {"gridCellItems": {"gridCellCheckRuleItems": {gridKey: ...}, "gridCellEnableItems":
	 * {gridKey: ...}}} for just the listed rows of one grid.
	 */
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		CalcUtil util = new CalcUtil(context, document, metaFormKey, false, false, true, false);
		JSONObject gridItems = new JSONObject();
		
		JSONObject gridCellCheckRuleItems = new JSONObject();
		// Both calculations get the same key and bookmarks, so each result sits under the same
		// gridKey in its own map.
		gridCellCheckRuleItems.put(gridKey, util.calcGridCheckRule(gridKey, gridBookmarks));
		JSONObject gridCellEnableItems = new JSONObject();
		gridCellEnableItems.put(gridKey, util.calcGridEnable(gridKey, gridBookmarks));
		gridItems.put("gridCellCheckRuleItems", gridCellCheckRuleItems);
		gridItems.put("gridCellEnableItems", gridCellEnableItems);
		
		JSONObject result = new JSONObject();
		result.put("gridCellItems", gridItems);
		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// Each new instance starts with its own unset gridKey and gridBookmarks.
		return new BatchCalcGridUIProcessCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}
	
}

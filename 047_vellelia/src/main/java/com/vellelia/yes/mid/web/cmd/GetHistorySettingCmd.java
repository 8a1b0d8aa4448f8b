/*
 * Returns the current user's history settings as a JSON object with six keys. When the metadata
 * defines a form with key HistorySetting, it reads the user's row from HistorySettingHead and
 * copies its columns into the JSON. When the form is not defined, or the query yields no rows, it
 * returns fixed defaults instead. No request arguments are read; the only input is the user ID
 * taken from the context.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Objects;

import org.json.JSONObject;

public class GetHistorySettingCmd extends DefaultServiceCmd {

	/**
	 * Command name that getCmd reports for this command.
	 */
	public static final String CMD = "GetHistorySetting";
	
	/**
	 * Keys of the returned JSON; both result builders use the same keys, so the caller sees the
	 * same shape whether values come from the database or from the defaults.
	 */
	private static final String NODE_KEY_ENABLE = "enable";
	private static final String NODE_KEY_FIRE_LENGTH = "fireLength";
	private static final String NODE_KEY_MAX_MATCH_COUNT = "maxMatchCount";
	private static final String NODE_KEY_MAX_ITEM_COUNT = "maxItemCount";
	private static final String NODE_KEY_MIN_ITEM_LENGTH = "minItemLength";
	private static final String NODE_KEY_MAX_ITEM_LENGTH = "maxItemLength";
	
	private static final String HISTORYSETTING_FORMKEY = "HistorySetting";
	/**
	 * The single placeholder is bound to the current user ID in doCmd.
	 */
	private static final String HISTORYSETTING_QUERY_SQL = "SELECT * FROM HistorySettingHead WHERE userID = ?";
	
	/**
	 * Left empty because the command takes no arguments.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Without the form in metadata the table is not queried at all, and the defaults are
		// returned.
		if(!context.getVE().getMetaFactory().hasMetaForm(HISTORYSETTING_FORMKEY)) {
			return getDefaultResult();
		}
		
		long currUserID = context.getUserID();
		DataTable dt = null;
		// The assignment sits inside the condition; a null result and an empty table both fall
		// through to the defaults.
		if(Objects.nonNull(dt = context.getDBManager().execPrepareQuery(HISTORYSETTING_QUERY_SQL, currUserID)) &&
				dt.size() > 0) {
			return getOperatorResult(dt);
		}
		else {
			return getDefaultResult();
		}
		
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetHistorySettingCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}
	
	/**
	 * Fixed defaults: enabled, fireLength 0, maxMatchCount 10, maxItemCount 200, minItemLength 1,
	 * maxItemLength 255.
	 */
	private JSONObject getDefaultResult() {
		JSONObject json = new JSONObject();
		json.put(NODE_KEY_ENABLE, true);
		json.put(NODE_KEY_FIRE_LENGTH, 0);
		json.put(NODE_KEY_MAX_MATCH_COUNT, 10);
		json.put(NODE_KEY_MAX_ITEM_COUNT, 200);
		json.put(NODE_KEY_MIN_ITEM_LENGTH, 1);
		json.put(NODE_KEY_MAX_ITEM_LENGTH, 255);
		return json;
	}
	
	/**
	 * Each getter takes only a column name and no row index; column names are mapped to camel-case
	 * keys, e.g. column MaxItemCount becomes key maxItemCount.
	 */
	private JSONObject getOperatorResult(DataTable dt) {
		JSONObject json = new JSONObject();
		json.put(NODE_KEY_ENABLE, dt.getBoolean("Enable"));
		json.put(NODE_KEY_FIRE_LENGTH, dt.getInt("FireLength"));
		json.put(NODE_KEY_MAX_MATCH_COUNT, dt.getInt("MaxMatchCount"));
		json.put(NODE_KEY_MAX_ITEM_COUNT, dt.getInt("MaxItemCount"));
		json.put(NODE_KEY_MIN_ITEM_LENGTH, dt.getInt("MinItemLength"));
		json.put(NODE_KEY_MAX_ITEM_LENGTH, dt.getInt("MaxItemLength"));
		return json;
		
	}

}

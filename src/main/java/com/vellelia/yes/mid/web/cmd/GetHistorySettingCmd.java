/*
 * Returns the history input settings as a JSON object with six keys. doCmd loads the data of the
 * HistorySetting form and reads the first row of its main table. If the form, its data source, its
 * data object, the main table key or any row is missing, fixed defaults come back instead. No
 * request arguments are read.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class GetHistorySettingCmd extends DefaultServiceCmd{
	public static final String CMD = "GetHistorySetting";
	
	private final static String NODE_KEY_ENABLE = "enable";
	private final static String NODE_KEY_FIRE_LENGTH = "fireLength";
	private final static String NODE_KEY_MAX_MATCH_COUNT = "maxMatchCount";
	private final static String NODE_KEY_MAX_ITEM_COUNT = "maxItemCount";
	private final static String NODE_KEY_MIN_ITEM_LENGTH = "minItemLength";
	private final static String NODE_KEY_MAX_ITEM_LENGTH = "maxItemLength";
	/**
	 * Key of the form whose main table holds the settings row.
	 */
	private static String HISTORYSETTING_FORMKEY="HistorySetting";

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetHistorySettingCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory factory  = context.getVE().getMetaFactory();
		// Each check below falls back to the defaults, so a missing or incomplete settings form
		// never stops the command.
		if (!factory.hasMetaForm(HISTORYSETTING_FORMKEY)) {
			return getDefaultResult();
		}
		MetaForm form = factory.getMetaForm(HISTORYSETTING_FORMKEY);
		MetaDataSource dataSource = form.getDataSource();
		if (dataSource == null) {
			return getDefaultResult();
		}
		MetaDataObject dataObject = dataSource.getDataObject();
		if (dataObject == null) {
			return getDefaultResult();
		}
		String mainTableKey = dataObject.getMainTableKey();
		if (StringUtils.isBlank(mainTableKey)) {
			return getDefaultResult();
		}
		// No filter values are set on the map, so the load is not narrowed by any filter values.
		FilterMap  filterMap = new FilterMap();
		LoadFormData loadFormData = new LoadFormData(HISTORYSETTING_FORMKEY, filterMap,null);
		// The load result is looked up by table key; only the main table is used.
		DataTable dataTable = loadFormData.load(context, null).get(mainTableKey);
		if (Objects.isNull(dataTable) || dataTable.size() <= 0) {
			return getDefaultResult();
		}		
		return getOperatorResult(dataTable);
	}
	
	/**
	 * Defaults: enable true, fireLength 0, maxMatchCount 10, maxItemCount 200, minItemLength 1,
	 * maxItemLength 255.
	 */
	private JSONObject getDefaultResult() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(NODE_KEY_ENABLE, true);
		jsonObject.put(NODE_KEY_FIRE_LENGTH, 0);
		jsonObject.put(NODE_KEY_MAX_MATCH_COUNT, 10);
		jsonObject.put(NODE_KEY_MAX_ITEM_COUNT, 200);
		jsonObject.put(NODE_KEY_MIN_ITEM_LENGTH, 1);
		jsonObject.put(NODE_KEY_MAX_ITEM_LENGTH, 255);
		return jsonObject;
	}
	
	/**
	 * Only row 0 is read, and each column maps to one JSON key, for example column "FireLength" to
	 * key fireLength; extra rows are ignored.
	 */
	private JSONObject getOperatorResult(DataTable datatable) {
		JSONObject operatorResult = new JSONObject();
		operatorResult.put(NODE_KEY_ENABLE, datatable.getBoolean(0, "Enable"));
		operatorResult.put(NODE_KEY_FIRE_LENGTH, datatable.getInt(0, "FireLength"));
		operatorResult.put(NODE_KEY_MAX_MATCH_COUNT, datatable.getInt(0, "MaxMatchCount"));
		operatorResult.put(NODE_KEY_MAX_ITEM_COUNT, datatable.getInt(0, "MaxItemCount"));
		operatorResult.put(NODE_KEY_MIN_ITEM_LENGTH, datatable.getInt(0, "MinItemLength"));
		operatorResult.put(NODE_KEY_MAX_ITEM_LENGTH, datatable.getInt(0, "MaxItemLength"));
		return operatorResult;
	}	
}

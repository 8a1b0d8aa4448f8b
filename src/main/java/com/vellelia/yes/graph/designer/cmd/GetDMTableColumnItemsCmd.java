/*
 * Returns the column keys of the BPM table held in the meta setting as a flat JSON array. doCmd
 * steps from the setting to the BPM setting to the BPM table and returns an empty array as soon as
 * any of them is null.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaBPMMColumn;
import com.vellelia.yigo.meta.setting.MetaBPMMTable;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;

public class GetDMTableColumnItemsCmd extends DefaultServiceCmd {

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaSetting bindSetting = metaFactory.getSetting();
		JSONArray arrays = new JSONArray();
		if(bindSetting == null) return arrays;
		
		MetaBPMSetting bpmSetting = bindSetting.getBPMSetting();
		if(bpmSetting == null) return arrays;
		
		MetaBPMMTable bpmmTable = bpmSetting.getBPMMTable();
		if(bpmmTable == null) return arrays;
		
		// Columns are read by index, so the output keeps the table's column order.
		for(int i=0;i<bpmmTable.size();i++){
			MetaBPMMColumn bPMMColumn = bpmmTable.get(i);
			String value = bPMMColumn.getKey();
			// Unlike the other item commands, each entry is a bare key string, not a
			// key/value/caption object, so a table with columns A and B gives ["A","B"].
			arrays.put(value);
		}
		return arrays;
	}

	@Override
	public String getCmd() {
		return "GetDMTableColumnItems";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetDMTableColumnItemsCmd();
	}

}

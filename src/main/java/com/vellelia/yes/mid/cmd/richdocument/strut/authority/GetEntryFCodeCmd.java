/*
 * Service command that maps a menu entry key, taken from the submitted "entrykey" value, to its
 * function code in EAU_EntryFCodeRelation. dealArguments must run before doCmd, because doCmd
 * queries with the key stored on the instance.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.authority;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

public class GetEntryFCodeCmd extends RichDocumentDefaultCmd {
	public static final String CMD = "GetEntryFCodeCmd";
	
	private String sql = " Select EntryFCode from EAU_EntryFCodeRelation where EntryKey = ? ";
	
	/**
	 * Stays empty when the submission has no entrykey, so the query then looks for an empty
	 * EntryKey.
	 */
	private String entryKey = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> submitData) throws Throwable {
		if (submitData.containsKey("entrykey")) {
			this.entryKey = TypeConvertor.toString(submitData.get("entrykey"));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Returns null without querying when the metadata defines no EntryFCodeRelation form.
		if (!context.getVE().getMetaFactory().hasMetaForm("EntryFCodeRelation")) {
			return null;
		}
		IDBManager dbManager = context.getDBManager();
		
		DataTable dt =  dbManager.execPrepareQuery(sql, this.entryKey);
		
		String fcode = null;
		
		// Only a single matching row counts; with none or with duplicates the result is null and a
		// warning names the key.
		if (dt != null && dt.size() == 1) {
			fcode = dt.getString(0, "EntryFCode");
		} else {
			LogSvr.getInstance().warn("根据菜单标识"+ 
					entryKey + "未找到功能代码");
		}
		
		return fcode;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// A fresh instance matters here, because entryKey is per-instance state set by
		// dealArguments.
		return new GetEntryFCodeCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

}

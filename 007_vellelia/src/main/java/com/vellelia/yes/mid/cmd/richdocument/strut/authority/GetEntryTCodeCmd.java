/*
 * Finds the transaction code linked to a menu entry. dealArguments keeps the "entrykey" argument
 * in a field, and doCmd then queries EAU_EntryTCodeRelation with that key. It returns the
 * EntryTCode of the single matching row, so dealArguments must run on the same instance before
 * doCmd.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.authority;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 获取配置后的菜单默认事务码
 */
public class GetEntryTCodeCmd extends RichDocumentDefaultCmd {
	
	public static final String CMD = "GetEntryTCodeCmd";
	
	private String sql = " Select EntryTCode from EAU_EntryTCodeRelation where EntryKey = ? ";
	
	/**
	 * Stays empty when the arguments lack "entrykey", so the query then looks for an empty entry
	 * key.
	 */
	private String entryKey = "";
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		// Unlike the other commands here, this method does not call super.dealArguments, so only
		// the entry key is read from args.
		if(args.containsKey("entrykey")){
			Object obj = args.get("entrykey");
			entryKey = TypeConvertor.toString(obj);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		if (!context.getVE().getMetaFactory().hasMetaForm("EntryTCodeRelation")) {
			return null;
		}
		String entryTCode = null;
		DataTable entryTCodeDataTable = context.getDBManager().execPrepareQuery(sql, new Object[] {entryKey});
		// No matching row and several matching rows both end with null and a logged warning.
		if (entryTCodeDataTable != null && entryTCodeDataTable.size() == 1) {
			entryTCode = entryTCodeDataTable.getString(0, "EntryTCode");
		} else {
			LogSvr.getInstance().warn("根据菜单标识" + entryKey + "未找到事务码");
		}
		
		return entryTCode;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetEntryTCodeCmd();
	}

	@Override
	public String getCmd() {
		return GetEntryTCodeCmd.CMD;
	}
	
}

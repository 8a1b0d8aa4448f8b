/*
 * Looks up the entry transaction code stored for a menu entry key. The key comes from the
 * constructor or from the "entrykey" argument, which overrides it when present. doCmd returns null
 * without querying when the EntryTCodeRelation form is not defined. It returns a code only when
 * exactly one row matches; zero or several rows log a warning and give null.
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
 * 根据菜单标识查询入口事务码
 */
public class GetEntryTCodeCmd extends RichDocumentDefaultCmd {
	public static final String CMD = "GetEntryTCode";
	private String entryTCodeQuerySql = " Select EntryTCode from EAU_EntryTCodeRelation where EntryKey = ? ";
	private String entryKey = "";

	public GetEntryTCodeCmd() {

	}

	public GetEntryTCodeCmd(String entryKey) {
		this.entryKey = entryKey;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argumentsMap) throws Throwable {
		if (argumentsMap.containsKey("entrykey")) {
			entryKey = TypeConvertor.toString(argumentsMap.get("entrykey"));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		if (!context.getVE().getMetaFactory().hasMetaForm("EntryTCodeRelation")) { // 无入口事务码关系单据时不查询
			return null;
		}

		String entryTCode = null;

		DataTable dt = context.getDBManager().execPrepareQuery(entryTCodeQuerySql, new Object[] { entryKey });
		if (dt != null && dt.size() == 1) {
			entryTCode = dt.getString(0, "EntryTCode");
		} else {
			LogSvr.getInstance().warn("根据菜单标识" + entryKey + "未找到事务码");
		}
		return entryTCode;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// This uses the no-argument constructor, so the key starts empty until dealArguments
		// supplies entrykey.
		return new GetEntryTCodeCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}
}

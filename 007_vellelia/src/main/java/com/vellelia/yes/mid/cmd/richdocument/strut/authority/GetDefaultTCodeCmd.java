/*
 * Looks up the transaction code set as the default for opening the current form. doCmd queries
 * EGS_TCode by the context's form key with OpenFormDefaultTCode equal to 1 and returns that row's
 * Code. The result is null when the metadata has no TCode form or when the query does not give
 * exactly one row.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.authority;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 获取配置后的表单默认事务码
 */
public class GetDefaultTCodeCmd extends RichDocumentDefaultCmd {
	
	public static final String CMD = "GetDefaultTCodeCmd";
	
	private String sql = " Select Code from EGS_TCode where formKey = ? and OpenFormDefaultTCode = ?";
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		super.dealArguments(context, args);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Without the TCode form in the metadata the query is skipped and null is returned, with
		// no warning logged.
		if (!context.getVE().getMetaFactory().hasMetaForm("TCode")) {
			return null;
		}
		
		String tCode = null;
		DataTable tCodeDataTable = context.getDBManager().execPrepareQuery(sql, new Object[] {context.getFormKey(), 1});
		// Exactly one row is needed. With two matching rows neither is picked, so the result is
		// null and a warning is logged, just as with no match.
		if (tCodeDataTable != null && tCodeDataTable.size() == 1) {
			tCode = tCodeDataTable.getString(0, "Code");
		} else {
			LogSvr.getInstance().warn("根据表单标识" + context.getFormKey() + "未找到功能代码");
		}
		
		return tCode;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetDefaultTCodeCmd();
	}

	@Override
	public String getCmd() {
		return GetDefaultTCodeCmd.CMD;
	}
	
}

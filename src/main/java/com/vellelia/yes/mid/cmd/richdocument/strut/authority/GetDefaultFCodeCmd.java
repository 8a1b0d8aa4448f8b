/*
 * Service command that finds the default function code for the form in the current context. It
 * looks in EGS_TCode for the row whose formKey matches and whose OpenFormDefaultTCode flag is 1,
 * and returns that row's Code or null.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.authority;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

public class GetDefaultFCodeCmd extends RichDocumentDefaultCmd {
	public static final String CMD = "GetDefaultFCodeCmd";
	
	private String sql = " Select Code from EGS_TCode where formKey = ? and OpenFormDefaultTCode = ?";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> submitData) throws Throwable {
		super.dealArguments(context, submitData);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Returns null without querying when the metadata defines no TCode form.
		if (!context.getVE().getMetaFactory().hasMetaForm("TCode")) {
			return null;
		}
		IDBManager dbManager = context.getDBManager();
		
		DataTable dt =  dbManager.execPrepareQuery(sql, context.getFormKey(), 1);
		
		String fcode = null;
		
		// Exactly one row is required; zero matches or several matches both give null and a
		// warning, so two default codes for one form disable the lookup.
		if (dt != null && dt.size() == 1) {
			fcode = dt.getString(0, "Code");
		} else {
			LogSvr.getInstance().warn("根据表单标识"+ 
					context.getFormKey() + "未找到功能代码");
		}
		
		return fcode;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetDefaultFCodeCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

}

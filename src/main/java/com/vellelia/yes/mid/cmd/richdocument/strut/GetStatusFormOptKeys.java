/*
 * Service command that lists operation keys as one semicolon-separated string. It adds an
 * ActiveFormKey_OptKey pair for each row of EGS_FormOptProgress, then BillKey_BillSave for each
 * distinct BillKey in EGS_SystemObjectType.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class GetStatusFormOptKeys extends RichDocumentDefaultCmd {

	public static final String CMD = "GetStatusFormOptKeys";
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		StringBuffer rebuffer = new StringBuffer();
		
		DataTable formDt = context.getDBManager().execPrepareQuery("SELECT ActiveFormKey,OptKey FROM EGS_FormOptProgress");
		for(int i = 0;i < formDt.size();i ++) {
			String tempActiveFormKey = formDt.getString(i, "ActiveFormKey");
			String tempOptKey = formDt.getString(i, "OptKey");
			// Each entry is prefixed with a separator; e.g. rows (F1, Save) and bill B1 build
			// ";F1_Save;B1_BillSave".
			rebuffer.append(";");
			rebuffer.append(tempActiveFormKey);
			rebuffer.append("_");
			rebuffer.append(tempOptKey);
		}
		
		DataTable obtDT = context.getDBManager().execPrepareQuery("SELECT DISTINCT BillKey FROM EGS_SystemObjectType");
		for(int i = 0;i < obtDT.size();i ++) {
			String billKey = obtDT.getString(i, "BillKey");
			rebuffer.append(";");
			rebuffer.append(billKey);
			rebuffer.append("_");
			rebuffer.append("BillSave");
		}
		
		if(rebuffer.length() == 0) {
			return "";
		}
		// Strips the leading separator; with no rows in either table the result is an empty
		// string.
		return rebuffer.toString().substring(1);
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetStatusFormOptKeys();
	}

}

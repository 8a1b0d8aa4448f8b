/*
 * Copies organization-variable values entered in the UI into the role's parameter-file rights
 * table. doCmd matches each row of EAuthorityOrgVariableValue against
 * SYS_Role_ParameterFileRights_Query by data-element key and org variable ID. It writes the value
 * and OID into matched rows whose ObjectStatus is S, then stores the table back as dirty.
 */
package com.vellelia.erp.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;

public class SetAuthorityOrgVariableValueCmd extends RichDocumentDefaultCmd {
	public static final String CMD = "SetAuthorityOrgVariableValue";

	

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> values) throws Throwable {
		super.dealArguments(context, values);
	}
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		RichDocumentContext rtDocContext = (RichDocumentContext)context.getParentContext();
		RichDocument doc = rtDocContext.getRichDocument();
		boolean changed = false;
		DataTable dt = doc.get("SYS_Role_ParameterFileRights_Query");
		// An empty rights table is left alone; otherwise changed is set even if no UI row matches.
		if(dt.first()) {
			// 首先从UI获取输入的OM值
			DataTable uiDt = context.getDocument().get("EAuthorityOrgVariableValue");
			for (int i = 0; i < uiDt.size(); i++) {
				String omValue = uiDt.getString(i, "AuthorityFieldValue");
				Long omTypeOID = uiDt.getLong(i, "AuthorityOrgVariableID");
				String omValueOID = uiDt.getString(i, "AuthorityFieldValueOID");
				String dataElementKey = uiDt.getString(i, "AuthFieldValueDataElementKey");
				// 按数据元素键和组织变量ID筛选出符合条件的行
				String filterCon = "AuthFieldValueDataElementKey =='" + dataElementKey + "' && AuthorityOrgVariableID =='" + omTypeOID + "'";
				ArrayList<Integer> filterIndex = dt.filter(filterCon);
				for (int j = 0; j < filterIndex.size(); j++) {
					// 仅更新ObjectStatus为S的行
					if(dt.getString(filterIndex.get(j), "ObjectStatus").equalsIgnoreCase("S")) {
						// 若清空的话则更新前端OID为空
						if(omValue.isEmpty()) omValueOID = "";
						// Example: value "" with OID 100 writes "" to both columns, and the blank
						// applies to every row matched by this UI row.
						dt.setString(filterIndex.get(j), "AuthorityFieldValue", omValue);
						dt.setString(filterIndex.get(j), "AuthorityFieldValueOID", omValueOID);
					}
				}
			}
			changed = true;
		}
		
		if(changed) {
			// An empty condition is applied before the table goes back into the document,
			// replacing the per-row conditions used in the loop.
			dt.filter("");
			doc.remove("SYS_Role_ParameterFileRights_Query");
			doc.add("SYS_Role_ParameterFileRights_Query", dt);
			doc.addDirtyTableFlag("SYS_Role_ParameterFileRights_Query");
		}
		
		return rtDocContext.getDirtyJSON();
	}
	
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SetAuthorityOrgVariableValueCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

}

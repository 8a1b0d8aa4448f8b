/*
 * Grants full values to the selectable authority fields in the role's parameter-file rights table.
 * doCmd narrows the table to AuthorityField rows with status S outside instance S_TCODE_1. It
 * writes "*" into the value and its OID for rows that are neither organisation-scoped nor activity
 * fields. If any row changed, it clears the filter, puts the table back under the same key and
 * flags it dirty, so the returned dirty JSON carries the change.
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

public class FullDelegationRightsCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "FullDelegationRights";

	@Override
	public void dealArguments(DefaultContext defaultContext, StringHashMap<Object> param) throws Throwable {
		super.dealArguments(defaultContext, param);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		RichDocumentContext rdContext = (RichDocumentContext) context;
		RichDocument richDocument = rdContext.getRichDocument();
		DataTable table = richDocument.get("SYS_Role_ParameterFileRights_Query");
		boolean flag = false;
		// An empty table changes nothing and the dirty JSON is returned as is.
		if (table.first()){
			// filter returns the matching row indices and leaves the table filtered until it is
			// cleared below.
			ArrayList<Integer> array = table.filter("RightsKeyItemKey=='AuthorityField' && InstanceKey!='S_TCODE_1' && ObjectStatus =='"+"S"+"'");
			for(int i = 0;i<array.size();i++){
				String objectStatus = table.getString(array.get(i),"ObjectStatus");
				Long authorityOrgVariableID = table.getLong(array.get(i),"AuthorityOrgVariableID");
				//1.是选择“S”类型的权限行,2.不是组织范围相关的字段(authorityOrgVariableID等于0),3.不是活动类型字段(AuthorityActivityID不处理)
				String authFieldValueDataElementKey = table.getString(array.get(i),"AuthFieldValueDataElementKey");
				// Example: a row with AuthorityOrgVariableID 0 and data element X becomes "*"; a
				// row with ID 12, or with data element AuthorityActivityID, keeps its value.
				if(objectStatus.equalsIgnoreCase("S") && authorityOrgVariableID <= 0 && !"AuthorityActivityID".equalsIgnoreCase(authFieldValueDataElementKey)){
					table.setString(array.get(i), "AuthorityFieldValue", "*");
					table.setString(array.get(i), "AuthorityFieldValueOID", "*");
					flag = true;
				}
			}
		}
		//重新设置表
		if(flag){
			// Clearing the filter first makes the table put back hold all its rows visible, not
			// just the matched ones.
			table.filter("");
			richDocument.remove("SYS_Role_ParameterFileRights_Query");
			richDocument.add("SYS_Role_ParameterFileRights_Query", table);
			richDocument.addDirtyTableFlag("SYS_Role_ParameterFileRights_Query");
		}
		return rdContext.getDirtyJSON();
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new FullDelegationRightsCmd();
	}
	@Override
	public String getCmd() {
		return CMD;
	}
}

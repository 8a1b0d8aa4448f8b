/*
 * Copies organisation variable values from this context's EAuthorityOrgVariableValue table into
 * SYS_Role_ParameterFileRights_Query in the parent context's rich document. For each source row it
 * finds the query rows with the same AuthorityFieldValueItemKey and overwrites their
 * AuthorityFieldValue and AuthorityFieldValueOID, but only where ObjectStatus is S in either case.
 * When the query table has rows, it is then put back and flagged dirty, and the parent context's
 * dirty JSON is returned.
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
    public void dealArguments(DefaultContext mContext, StringHashMap<Object> argsMap) throws Throwable {
        super.dealArguments(mContext, argsMap);
    }

    @Override
    public Object doCmd(DefaultContext mContext) throws Throwable {
        DefaultContext contextImpl = mContext;
        DefaultContext parentContext = contextImpl.getParentContext();
        RichDocument mDocument = ((RichDocumentContext)parentContext).getRichDocument();
        boolean dirtyTable = false;
        // The target table comes from the parent context's document, while the source table comes
        // from this context's own document.
        DataTable sysDataTable = mDocument.get("SYS_Role_ParameterFileRights_Query");
        // With an empty query table nothing changes, and the dirty JSON is returned without this
        // table flagged.
        if (sysDataTable.first()) {
            //遍历模版表
            DataTable document = contextImpl.getDocument().get("EAuthorityOrgVariableValue");
            for(int i = 0; i < document.size(); i++){
                String AuthorityFieldValue = document.getString(i, "AuthorityFieldValue");
                String AuthorityFieldValueOID = document.getString(i, "AuthorityFieldValueOID");
                String AuthorityFieldValueItemKey = document.getString(i, "AuthorityFieldValueItemKey");
                /*------
                 * 先按AuthorityFieldValueItemKey过滤取出行索引，然后在循环设值
                 *------*/
                String filterStr = "AuthorityFieldValueItemKey =='"+ AuthorityFieldValueItemKey +"'";
                // The filter returns the indexes of the matching rows; for example item key ORG
                // gives the filter AuthorityFieldValueItemKey =='ORG'.
                ArrayList<Integer> filterItem = sysDataTable.filter(filterStr);
                //循环修改值
                for(int j = 0; j < filterItem.size(); j++){
                    // Rows with any other ObjectStatus keep their values.
                    if(sysDataTable.getString(filterItem.get(j), "ObjectStatus").equalsIgnoreCase("S")){
                        sysDataTable.setString(filterItem.get(j), "AuthorityFieldValue", AuthorityFieldValue);
                        //同时修改AuthorityFieldValueOID字段
                        sysDataTable.setString(filterItem.get(j), "AuthorityFieldValueOID", AuthorityFieldValueOID);
                    }
                }
            }
            dirtyTable = true;
        }
        if (dirtyTable) {
            // filter("") clears the filter left by the last pass before the table goes back into
            // the document.
            sysDataTable.filter("");
            mDocument.remove("SYS_Role_ParameterFileRights_Query");
            mDocument.add("SYS_Role_ParameterFileRights_Query", sysDataTable);
            mDocument.addDirtyTableFlag("SYS_Role_ParameterFileRights_Query");
        }
        return ((RichDocumentContext)parentContext).getDirtyJSON();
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

/*
 * Returns the dictionary item IDs granted to an operator or a role for the dictionary named by
 * itemKey, under "DictRightsData". The rights table is derived from the dictionary's bound table
 * name by adding a suffix. Which suffix is used depends on whether userID is -1.
 */
package com.vellelia.yes.mid.cmd.rights.load;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadDictRightsDataCmd extends DefaultServiceCmd{

    /**
     * Names the dictionary's data object in metadata. It is used only to find the base table name.
     */
    private String itemKey = null;
    private long userID = -1;
    private long roleID = -1;

    public LoadDictRightsDataCmd(String itemKey, long userID, long roleID) {
        this.itemKey = itemKey;
        this.userID = userID;
        this.roleID = roleID;
    }

    public LoadDictRightsDataCmd() {
        super();
    }

    @Override
    public String getCmd() {
        return "LoadDictRightsData";
    }

    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new LoadDictRightsDataCmd();
    }

    /**
     * itemKey is stored as given. userID and roleID must parse as longs, or the call throws here.
     */
    @Override
    public void dealArguments(DefaultContext context, StringHashMap<java.lang.Object> args) throws Throwable {
        this.itemKey = (String) args.get("itemKey");
        this.userID = Long.parseLong((String)args.get("userID"));
        this.roleID = Long.parseLong((String)args.get("roleID"));
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
       
        // This base name is changed below before it is used. The main table itself is never
        // queried.
        String DBTableName = context.getVE().getMetaFactory().getDataObject(this.itemKey).getMainTable()
                .getBindingDBTableName();

        DataTable dataTable = new DataTable();
        // When userID is not -1, "_OR" is appended and rows are filtered by OperatorID. Otherwise
        // "_RR" is appended and rows are filtered by RoleID. For example, a base name DICT_A with
        // userID -1 and roleID 4 queries DICT_A_RR where RoleID = 4.
        if(this.userID != -1) {
            DBTableName += "_OR";
            String sql = "select DictID from " + DBTableName + " where OperatorID=?";
            dataTable = context.getDBManager().execPrepareQuery(sql,this.userID);
        } else {
            DBTableName += "_RR";
            String sql = "select DictID from " + DBTableName + " where RoleID=?";
            dataTable = context.getDBManager().execPrepareQuery(sql,this.roleID);
        }
        
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < dataTable.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            // Each DictID is converted to a long. An empty rights table gives an empty array.
            jsonObject.put("DictID", TypeConvertor.toLong(dataTable.getObject(i, "DictID")));
            jsonArray.put(jsonObject);
        }
        JSONObject result = new JSONObject();
        result.put("DictRightsData", jsonArray);
        return result;
    }
}

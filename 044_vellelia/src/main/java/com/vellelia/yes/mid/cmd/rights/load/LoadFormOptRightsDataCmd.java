/*
 * Returns the operation keys allowed on one form for an operator or a role, as {"OptRightsData":
 * [{"OptKey": ...}, ...]}. dealArguments fills the form key and IDs, and doCmd chooses the
 * operator or role table from userID and filters it by that form key.
 */
package com.vellelia.yes.mid.cmd.rights.load;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadFormOptRightsDataCmd  extends DefaultServiceCmd {

    /**
     * The form whose operation rights are read. It is null until set by a constructor or by
     * dealArguments.
     */
    private String formKey = null;
    private long userID = -1;
    private long roleID = -1;

    public LoadFormOptRightsDataCmd(String formKey, long userID, long roleID) {
        this.formKey = formKey;
        this.userID = userID;
        this.roleID = roleID;
    }

    public LoadFormOptRightsDataCmd() {
        super();
    }

    @Override
    public String getCmd() {
        return "LoadFormOptRightsData";
    }

    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new LoadFormOptRightsDataCmd();
    }

    /**
     * The IDs arrive as strings and are parsed here. A missing or non-numeric value throws, so
     * doCmd never runs with a partly filled command.
     */
    @Override
    public void dealArguments(DefaultContext context, StringHashMap<java.lang.Object> args) throws Throwable {
        this.formKey = (String)args.get("formKey");
        this.userID = Long.parseLong((String)args.get("userID"));
        this.roleID = Long.parseLong((String)args.get("roleID"));
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {        
        DataTable dataTable = new DataTable();
        // userID decides the source. For example, userID -1 with roleID 7 reads SYS_RoleOptRights
        // rows for role 7 on formKey.
        if(this.userID != -1) {
            String sql = "select OptKey from SYS_OperatorOptRights where OperatorID=? and FormKey=?";
            dataTable = context.getDBManager().execPrepareQuery(sql,this.userID,this.formKey);
        } else {
            String sql = "select OptKey from SYS_RoleOptRights where RoleID=? and FormKey=?";
            dataTable = context.getDBManager().execPrepareQuery(sql,this.roleID,this.formKey);
        }

        JSONArray jsonArray = new JSONArray();
        // Each row becomes an object with one key. Rows are added in the order the query returns
        // them.
        for (int i = 0; i < dataTable.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("OptKey", dataTable.getString(i, "OptKey"));
            jsonArray.put(jsonObject);
        }
        JSONObject result = new JSONObject();
        result.put("OptRightsData", jsonArray);
        return result;
    }
}

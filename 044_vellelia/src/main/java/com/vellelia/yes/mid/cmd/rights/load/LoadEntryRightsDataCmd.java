/*
 * Returns the entry keys granted to one operator or to one role, as a JSON object whose
 * "EntryRightsData" array holds one {"EntryKey": ...} object per row. newInstance supplies a blank
 * command, dealArguments copies the IDs from the request arguments into its fields, and doCmd
 * reads those fields to choose a rights table, query it and convert the rows.
 */
package com.vellelia.yes.mid.cmd.rights.load;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadEntryRightsDataCmd  extends DefaultServiceCmd {

    /**
     * -1 means "not given". doCmd compares only this field with -1 to choose the operator table
     * over the role table.
     */
    private long userID = -1;
    private long roleID = -1;

    public LoadEntryRightsDataCmd(long userID, long roleID) {
        this.userID = userID;
        this.roleID = roleID;
    }

    public LoadEntryRightsDataCmd() {
        super();
    }

    @Override
    public String getCmd() {
        return "LoadEntryRightsData";
    }

    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new LoadEntryRightsDataCmd();
    }

    /**
     * Both keys must hold decimal strings. A missing key passes null to Long.parseLong, which
     * throws NumberFormatException, and a value that is not a String fails the cast.
     */
    @Override
    public void dealArguments(DefaultContext context, StringHashMap<java.lang.Object> args) throws Throwable {
        this.userID = Long.parseLong((String)args.get("userID"));
        this.roleID = Long.parseLong((String)args.get("roleID"));
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {        
        DataTable dataTable = new DataTable();
        // Any userID other than -1 wins and roleID is then ignored. For example, userID 5 with
        // roleID 3 queries operator 5. roleID is used only when userID is -1, even if roleID is -1
        // as well.
        if(this.userID != -1) {
            String sql = "select EntryKey from SYS_OperatorEntryRights where OperatorID=?";
            dataTable = context.getDBManager().execPrepareQuery(sql, this.userID);
        } else {
            String sql = "select EntryKey from SYS_RoleEntryRights where RoleID=?";
            dataTable = context.getDBManager().execPrepareQuery(sql, this.roleID);
        }

        JSONArray jsonArray = new JSONArray();
        // With no matching rows the array is empty, but the "EntryRightsData" key is still
        // present.
        for (int i = 0; i < dataTable.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EntryKey", dataTable.getString(i, "EntryKey"));
            jsonArray.put(jsonObject);
        }
        JSONObject result = new JSONObject();
        result.put("EntryRightsData", jsonArray);
        return result;
    }
}

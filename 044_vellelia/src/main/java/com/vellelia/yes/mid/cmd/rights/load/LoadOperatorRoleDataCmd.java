/*
 * Lists the role IDs assigned to one operator as {"RoleIDArray": [{"RoleID": ...}, ...]}. There is
 * no role branch here: doCmd always filters by the operator ID that the constructor or
 * dealArguments supplied.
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

public class LoadOperatorRoleDataCmd extends DefaultServiceCmd{

    /**
     * Stays -1 unless set. The query then runs with SOID -1.
     */
    private long userID = -1;

    public LoadOperatorRoleDataCmd(long userID) {
        this.userID = userID;
    }

    public LoadOperatorRoleDataCmd() {
        super();
    }


    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new LoadOperatorRoleDataCmd();
    }


    /**
     * Requires "userID" as a numeric string. Otherwise Long.parseLong or the cast throws.
     */
    @Override
    public void dealArguments(DefaultContext context, StringHashMap<java.lang.Object> args) throws Throwable {
        this.userID = Long.parseLong((String) args.get("userID"));
    }


    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
        // The operator ID is matched against the SOID column. Each Role value is converted to a
        // long and emitted under the key RoleID.
        String sql = "select Role from SYS_OperatorRole where SOID=?";
        DataTable dataTable = context.getDBManager().execPrepareQuery(sql,this.userID);

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < dataTable.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("RoleID", TypeConvertor.toLong(dataTable.getObject(i, "Role")));
            jsonArray.put(jsonObject);
        }
        JSONObject result = new JSONObject();
        result.put("RoleIDArray", jsonArray);
        return result;
    }

    @Override
    public String getCmd() {
        return "LoadOperatorRoleData";
    }

}

/*
 * Reads every row of a dictionary's main database table and returns OID, ParentID, Status, Code
 * and Name for each row under "DictData". The table is not fixed: doCmd finds it at run time from
 * the metadata of the data object named by itemKey. The only argument dealArguments reads is
 * itemKey.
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

public class LoadDictDataCmd extends DefaultServiceCmd {

    /**
     * Names a data object in metadata. It is null until a constructor or dealArguments sets it.
     */
    private String itemKey = null;

    public LoadDictDataCmd(String itemKey) {
        this.itemKey = itemKey;
    }

    public LoadDictDataCmd() {
        super();
    }

    @Override
    public String getCmd() {
        return "LoadDictData";
    }

    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new LoadDictDataCmd();
    }

    @Override
    public void dealArguments(DefaultContext context, StringHashMap<java.lang.Object> args) throws Throwable {
        this.itemKey = (String) args.get("itemKey");
    }

    /**
     * The call chain resolves itemKey to its data object, then to the main table, then to the
     * bound database table name. So itemKey must name a data object that has a main table.
     */
    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
        String DBTableName = context.getVE().getMetaFactory().getDataObject(this.itemKey).getMainTable()
                .getBindingDBTableName();

        // There is no WHERE clause, so the query returns all rows of the table. The table must
        // have all five selected columns.
        String sql = "select OID,Status,ParentID,Code,Name from " + DBTableName;
        DataTable dataTable = context.getDBManager().execPrepareQuery(sql);

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < dataTable.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            // OID and ParentID become longs and Status becomes an integer. Code and Name are read
            // as strings.
            jsonObject.put("OID", TypeConvertor.toLong(dataTable.getObject(i, "OID")));
            jsonObject.put("ParentID", TypeConvertor.toLong(dataTable.getObject(i, "ParentID")));
            jsonObject.put("Status", TypeConvertor.toInteger(dataTable.getObject(i, "Status")));
            jsonObject.put("Code", dataTable.getString(i, "Code"));
            jsonObject.put("Name", dataTable.getString(i, "Name"));
            jsonArray.put(jsonObject);
        }
        JSONObject result = new JSONObject();
        result.put("DictData", jsonArray);
        return result;
    }

}

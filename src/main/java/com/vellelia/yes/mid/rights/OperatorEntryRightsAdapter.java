/*
 * Loads one operator's menu entry rights in one of two ways: calling loadEntryRights on the
 * proxy's rightsIO, or a LoadRightsData request with the LoadEntryRightsData command, whose JSON
 * reply is read into an EntryRights.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

/**
 * 操作员菜单权限适配器
 */
final class OperatorEntryRightsAdapter extends ServiceAdapter {
    private long operatorID;
    private MidOperatorRightsProxy proxy;

    OperatorEntryRightsAdapter(MidOperatorRightsProxy proxy, long operatorID) {
        this.proxy = proxy;
        this.operatorID = operatorID;
    }

    @Override
    public final Object defaultProcess(DefaultContext df) throws Throwable {
        return proxy.rightsIO.loadEntryRights(df, operatorID);
    }

    @Override
    public final StringHashMap<Object> getArguments() {
        StringHashMap<Object> paramMap = new StringHashMap<Object>();
        paramMap.put("service", "LoadRightsData");
        paramMap.put("cmd", "LoadEntryRightsData");
        // RoleEntryRightsAdapter sends the same service and command with a roleID key instead, so
        // this key name is the only difference between the two requests.
        paramMap.put("operatorID", this.operatorID);

        return paramMap;
    }

    @Override
    public final Object dealWithResult(DefaultContext df, Object value, Boolean oldProcess) throws Throwable {
        // A TRUE flag means the result is already an EntryRights object and is passed through
        // unchanged; otherwise it is JSON, and null JSON gives null.
        if (oldProcess == Boolean.TRUE) {
            return value;
        }
        // Because the flag test compares with the Boolean.TRUE instance, a null flag also lands
        // here. A value that is not a JSONObject throws ClassCastException.
        JSONObject jsonObject = (JSONObject) value;
        EntryRights entryRight = null;
        if (jsonObject != null) {
            entryRight = new EntryRights();
            entryRight.fromJSON(jsonObject);
        }
        return entryRight;
    }

}

/*
 * Loads the menu entry rights of one role rather than an operator. It goes either through the
 * rightsIO of a MidRoleRightsProxy or through a LoadRightsData request whose JSON reply is read
 * into an EntryRights. The role ID fixed at construction is the only input to both routes.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

/**
 * 角色菜单权限适配器
 */
final class RoleEntryRightsAdapter extends ServiceAdapter {
    private long roleID;
    private MidRoleRightsProxy proxy;

    RoleEntryRightsAdapter(MidRoleRightsProxy proxy, long roleID) {
        this.proxy = proxy;
        this.roleID = roleID;
    }

    @Override
    public final Object defaultProcess(DefaultContext df) throws Throwable {
        // This is the same method name the operator entry adapter calls, but here it runs on the
        // role proxy's rightsIO and is given a role ID.
        return proxy.rightsIO.loadEntryRights(df, this.roleID);
    }

    @Override
    public final StringHashMap<Object> getArguments() {
        StringHashMap<Object> paramMap = new StringHashMap<Object>();
        paramMap.put("service", "LoadRightsData");
        paramMap.put("cmd", "LoadEntryRightsData");
        // Only this key name tells this request apart from the operator entry request, which sends
        // the same service and command.
        paramMap.put("roleID", this.roleID);

        return paramMap;
    }

    @Override
    public final Object dealWithResult(DefaultContext df, Object value, Boolean oldProcess) throws Throwable {
        // A TRUE flag returns the object unchanged; otherwise a JSON reply becomes EntryRights and
        // a null reply becomes null.
        if (oldProcess == Boolean.TRUE) {
            return value;
        }
        JSONObject jsonObject = (JSONObject) value;
        EntryRights rights = null;
        if (jsonObject != null) {
            rights = new EntryRights();
            rights.fromJSON(jsonObject);
        }
        return rights;
    }

}

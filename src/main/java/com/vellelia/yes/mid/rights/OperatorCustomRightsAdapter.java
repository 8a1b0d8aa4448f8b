/*
 * Loads one operator's custom rights in one of two ways: a direct call on the proxy's rightsIO, or
 * a LoadRightsData service request whose JSON reply is turned into a CustomRights. The operator ID
 * fixed at construction is the only input to both. getArguments puts it in the request map next to
 * the service and command names.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

/**
 * 操作员自定义权限适配器
 */
final class OperatorCustomRightsAdapter extends ServiceAdapter {
    private long operatorID;
    /**
     * Kept only so defaultProcess can reach its rightsIO field.
     */
    private MidOperatorRightsProxy proxy;

    OperatorCustomRightsAdapter(MidOperatorRightsProxy proxy, long operatorID) {
        this.proxy = proxy;
        this.operatorID = operatorID;
    }

    @Override
    public final Object defaultProcess(DefaultContext df) throws Throwable {
        return proxy.rightsIO.loadCustomRights(df, operatorID);
    }

    @Override
    public final StringHashMap<Object> getArguments() {
        StringHashMap<Object> paramMap = new StringHashMap<Object>();
        paramMap.put("service", "LoadRightsData");
        paramMap.put("cmd", "LoadCustomRightsData");
        paramMap.put("operatorID", this.operatorID);

        return paramMap;
    }

    @Override
    public final Object dealWithResult(DefaultContext df, Object value, Boolean oldProcess) throws Throwable {
        // A TRUE flag means the result is already typed; otherwise the JSON is parsed, and a null
        // reply gives null.
        if (oldProcess == Boolean.TRUE) {
            return value;
        }
        // A null flag also reaches this line, because the check above matches only the
        // Boolean.TRUE instance. Any non-null value that is not a JSONObject fails this cast with
        // ClassCastException.
        JSONObject jsonObject = (JSONObject) value;
        CustomRights customRight = null;
        if (jsonObject != null) {
            customRight = new CustomRights();
            customRight.fromJSON(jsonObject);
        }
        return customRight;
    }

}

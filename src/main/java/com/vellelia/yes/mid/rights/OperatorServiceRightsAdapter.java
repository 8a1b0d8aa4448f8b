/*
 * Loads one operator's business operation rights in one of two ways: calling loadServiceRights on
 * the proxy's rightsIO, or a LoadRightsData request with the LoadServiceRightsData command, whose
 * JSON reply becomes a ServiceRights. The operator ID fixed at construction is the only input.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yes.struct.rights.ServiceRights;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

/**
 * 操作员业务操作权限适配器
 */
final class OperatorServiceRightsAdapter extends ServiceAdapter {
    private long operatorID;
    /**
     * Held only so defaultProcess can reach its rightsIO.
     */
    private MidOperatorRightsProxy proxy;

    OperatorServiceRightsAdapter(MidOperatorRightsProxy proxy, long operatorID) {
        this.proxy = proxy;
        this.operatorID = operatorID;
    }

    @Override
    public final Object defaultProcess(DefaultContext df) throws Throwable {
        return proxy.rightsIO.loadServiceRights(df, operatorID);
    }

    @Override
    public final StringHashMap<Object> getArguments() {
        StringHashMap<Object> paramMap = new StringHashMap<Object>();
        paramMap.put("service", "LoadRightsData");
        paramMap.put("cmd", "LoadServiceRightsData");
        paramMap.put("operatorID", this.operatorID);

        return paramMap;
    }

    @Override
    public final Object dealWithResult(DefaultContext df, Object value, Boolean oldProcess) throws Throwable {
        // A TRUE flag passes the result through unchanged; a null JSON reply gives null rather
        // than empty rights.
        if (oldProcess == Boolean.TRUE) {
            return value;
        }
        // A null flag also reaches this cast, because the check above matches only the
        // Boolean.TRUE instance. A value that is not a JSONObject throws ClassCastException.
        JSONObject jsonObject = (JSONObject) value;
        ServiceRights serviceRight = null;
        if (jsonObject != null) {
            serviceRight = new ServiceRights();
            serviceRight.fromJSON(jsonObject);
        }
        return serviceRight;
    }

}

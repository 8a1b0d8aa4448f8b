/*
 * Loads the rights one operator has on one form. It either calls loadFormRights directly through
 * the proxy's rightsIO or sends a LoadRightsData request carrying the operator ID and form key.
 * The JSON reply to that request is turned into a FormRights.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

/**
 * 操作员表单权限适配器
 */
final class OperatorFormRightsAdapter extends ServiceAdapter {

    private long operatorID;
    /**
     * Passed unchanged to both routes; the constructor does not check it for null or empty.
     */
    private String formKey;
    private MidOperatorRightsProxy proxy;

    OperatorFormRightsAdapter(MidOperatorRightsProxy proxy, long operatorID, String formKey) {
        this.proxy = proxy;
        this.operatorID = operatorID;
        this.formKey = formKey;
    }

    @Override
    public final Object defaultProcess(DefaultContext df) throws Throwable {
        return proxy.rightsIO.loadFormRights(df, operatorID, formKey);
    }

    @Override
    public final StringHashMap<Object> getArguments() {
        StringHashMap<Object> paramMap = new StringHashMap<Object>();
        paramMap.put("service", "LoadRightsData");
        paramMap.put("cmd", "LoadFormRightsData");
        paramMap.put("operatorID", this.operatorID);
        paramMap.put("formKey", this.formKey);

        return paramMap;
    }

    @Override
    public final Object dealWithResult(DefaultContext df, Object value, Boolean oldProcess) throws Throwable {
        // A TRUE flag passes the result through unchanged. Otherwise a FormRights is built from
        // the JSON, and null JSON gives null.
        if (oldProcess == Boolean.TRUE) {
            return value;
        }
        // A reply of any type other than JSONObject fails this cast with ClassCastException
        // instead of yielding null.
        JSONObject jsonObject = (JSONObject) value;
        FormRights fromRights = null;
        if (jsonObject != null) {
            fromRights = new FormRights();
            // fromJSON fills the new object in place. The formKey sent in the request is not set
            // on it here.
            fromRights.fromJSON(jsonObject);
        }

        return fromRights;
    }
}

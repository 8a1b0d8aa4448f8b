/*
 * Loads the dictionary rights of one operator for one item key. It does this either by a direct
 * call on the proxy's rightsIO or by a LoadRightsData service request whose JSON reply becomes a
 * DictRights. The operator ID and item key fixed at construction feed both routes, so one adapter
 * instance serves a single operator and item pair.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

/**
 * 操作员字典权限适配器
 */
final class OperatorDictRightsAdapter extends ServiceAdapter {
    private long operatorID;
    /**
     * Sent both to loadDictRights and as the itemKey request argument; the constructor does not
     * check it for null.
     */
    private String itemKey;
    private MidOperatorRightsProxy proxy;

    OperatorDictRightsAdapter(MidOperatorRightsProxy proxy, long operatorID, String itemKey) {
        this.proxy = proxy;
        this.operatorID = operatorID;
        this.itemKey = itemKey;
    }

    @Override
    public final Object defaultProcess(DefaultContext df) throws Throwable {
        return proxy.rightsIO.loadDictRights(df, this.operatorID, this.itemKey);
    }

    @Override
    public final StringHashMap<Object> getArguments() {
        StringHashMap<Object> paramMap = new StringHashMap<Object>();
        paramMap.put("service", "LoadRightsData");
        paramMap.put("cmd", "LoadDictRightsData");
        paramMap.put("itemKey", this.itemKey);
        paramMap.put("operatorID", this.operatorID);

        return paramMap;
    }

    @Override
    public final Object dealWithResult(DefaultContext df, Object value, Boolean oldProcess) throws Throwable {
        // A TRUE flag returns the object unchanged. Otherwise the JSON is read into a DictRights
        // built without an item key, so the key has to come from the JSON.
        if (oldProcess == Boolean.TRUE) {
            return value;
        }
        // A null flag reaches this cast as well, and a reply that is not a JSONObject throws
        // ClassCastException here.
        JSONObject jsonObject = (JSONObject) value;
        DictRights dictRight = null;
        if (jsonObject != null) {
            dictRight = new DictRights();
            dictRight.fromJSON(jsonObject);
        }
        return dictRight;
    }

}

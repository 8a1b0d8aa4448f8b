/*
 * Grants access to dictionary entries by ID for one dictionary item key, either through an
 * all-rights flag or an explicit list of IDs, and converts them to and from JSON. merge unions
 * another set of rights for the same key into this one, and clone builds a copy by merging into a
 * fresh instance. hasEmptRights is stored, serialized and OR-ed in merge, but hasRights does not
 * consult it.
 */
package com.vellelia.yes.struct.rights;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字典权限
 */
public class DictRights implements JSONSerializable {
    /**
     * Allowed IDs, ignored while hasAllRights is true; addDictID adds each ID only once.
     */
    private List<Long> ids = new ArrayList<Long>();
    private String itemKey = null;
    private boolean hasAllRights = false;
    private boolean hasEmptRights = false;

    public DictRights() {

    }

    public DictRights(String itemKey) {
        this.itemKey = itemKey;
    }

    /**
     * 判断是否有权限
     */
    public boolean hasRights(long oid) {
        if (hasAllRights) return true;
        // ID 0 passes even with an empty list; any other ID needs all rights or a list entry, so
        // with ids [5], hasRights(5) is true and hasRights(6) is false.
        if (oid == 0) return true;
        return ids.contains(oid);
    }

    /**
     * 获取当前权限的所有ID
     */
    public List<Long> getIDs() {
        return ids;
    }

    public int size() {
        return ids.size();
    }

    public JSONObject toJSON() throws SerializationException, JSONException {
        JSONObject jsonObj = new JSONObject();
        JSONHelper.writeToJSON(jsonObj, RightsJSONConstants.DICTRIGHTS_ITEMKEY, itemKey, "");

        // emptRights is written in every case, and ids only when not all rights are granted.
        jsonObj.put(RightsJSONConstants.DICTRIGHTS_EMPTRIGHTS, hasEmptRights);
        if (hasAllRights) {
            jsonObj.put(RightsJSONConstants.DICTRIGHTS_ALLRIGHTS, true); 
        } else {
            jsonObj.put(RightsJSONConstants.DICTRIGHTS_ALLRIGHTS, false); 
            JSONArray idsArray = new JSONArray();
            for (long id : ids) {
                idsArray.put(id);
            }
            jsonObj.put(RightsJSONConstants.DICTRIGHTS_IDS, idsArray);
        }
        return jsonObj;
    }

    public void fromJSON(JSONObject jsonObj) throws SerializationException, JSONException {
        itemKey = JSONHelper.readFromJSON(jsonObj, RightsJSONConstants.DICTRIGHTS_ITEMKEY, "");
        hasEmptRights = jsonObj.getBoolean(RightsJSONConstants.DICTRIGHTS_EMPTRIGHTS);
        hasAllRights = jsonObj.getBoolean(RightsJSONConstants.DICTRIGHTS_ALLRIGHTS);

        // The list is cleared only when ids are read, so with all rights the current IDs stay in
        // memory.
        if (!hasAllRights) {
            JSONArray idsArray = jsonObj.getJSONArray(RightsJSONConstants.DICTRIGHTS_IDS);
            ids.clear();
            for (int i=0; i<idsArray.length(); i++) {
                long id = idsArray.getLong(i);
                ids.add(id);
            }
        }
    }

    public void addDictID(long dictID) {
        // Once all rights are granted, IDs are no longer recorded.
        if (hasAllRights) return;
        if (!ids.contains(dictID)) {
            ids.add(dictID);
        }
    }

    public void addDictIDs(Collection<Long> collection) {
        if (hasAllRights) return;
        // Removing first and then adding moves IDs already present to the end instead of
        // duplicating them: ids [1,2] plus [2,3] gives [1,2,3].
        ids.removeAll(collection);
        ids.addAll(collection);
    }

    /**
     * Setting true does not clear ids; toJSON then omits them, and setting false later brings them
     * back into use.
     */
    public void setAllRights(boolean b) {
        this.hasAllRights = b;
    }

    public boolean hasAllRights() {
        return this.hasAllRights;
    }

    public boolean hasEmptRights() {
        return this.hasEmptRights;
    }

    public void setEmptRights(boolean b) {
        this.hasEmptRights = b;
    }

    public String getItemKey() {
        return itemKey;
    }

    public void merge(DictRights dr) {
        if (dr == null) return;
        // The item keys must be equal or a RuntimeException is thrown; this.itemKey must be
        // non-null.
        if (!this.itemKey.equals(dr.getItemKey())) {
            throw new RuntimeException("不同字典的权限无法合并.");
        }

        // emptRights is OR-ed before the all-rights checks, so it is carried over even when this
        // side already has all rights.
        if (dr.hasEmptRights) {
            hasEmptRights = true;
        }

        // All rights on either side make the result all rights; otherwise the IDs are unioned the
        // same way as in addDictIDs.
        if (hasAllRights) return;
        if (dr.hasAllRights()) {
            hasAllRights = true;
            return;
        }

        ids.removeAll(dr.getIDs());
        ids.addAll(dr.getIDs());		
    }

    public DictRights clone() {
        // Merging into a fresh instance copies the flags and IDs into the clone's own list, so
        // changing the clone's IDs leaves this one unchanged.
        DictRights clone = new DictRights(itemKey);
        clone.merge(this);
        return clone;
    }
}

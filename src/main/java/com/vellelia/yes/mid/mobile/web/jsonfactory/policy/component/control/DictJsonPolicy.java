/*
 * Builds the JSON for a dictionary field. It writes the selection flags into metaObj and writes
 * the display text, the value, the item or reference key, the root and the item filters at the top
 * level. The value is one item's JSON, or an array of item JSONs for multi-selection. Filters are
 * converted on three levels: transDictFilters maps each item key to the output of transItemFilter,
 * which numbers each filter and hands it to transFilter. When the dictionary's data object has
 * secondary type 4, the item key of its first relation layer is also added as rootItemKey.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.Dict;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.exception.StructException;
import com.vellelia.yigo.view.model.IForm;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DictJsonPolicy extends BaseComponentJsonPolicy {

    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
        super.impl(form, parentObj, jsonObj, component, flag);
        JSONObject metaObj = jsonObj.getJSONObject("metaObj");
        Dict dict = (Dict) component;
        metaObj.put("isDynamic", dict.isDynamic());
        metaObj.put("independent", dict.isIndependent());
        metaObj.put("multiSelect", dict.isAllowMultiSelection());
        metaObj.put("stateMask", dict.getStateMask());
        jsonObj.put("text", dict.getText());
        jsonObj.put("secondaryType",dict.getSecondaryType());
        // A StructException while reading or converting the value is printed and ignored. The
        // method then goes on to write the key, root and filter fields.
        try {
            Object v = dict.getValue();
            if (v != null) {
                // For single selection the value must be an ItemData, and for multi-selection a
                // List of ItemData. Any other type throws a ClassCastException, which this catch
                // does not cover.
                if (!dict.isAllowMultiSelection()) {
                    ItemData itemData = (ItemData) v;
                    jsonObj.put("value", itemData.toJSON());
                }
                else {
                    List<ItemData> list = (List<ItemData>) v;
                    JSONArray jsonArray = new JSONArray();
                    for (ItemData itemData : list)
                        jsonArray.put(itemData.toJSON());
                    // An empty selection list writes no value at all, not an empty array.
                    if (jsonArray.length() > 0)
                        jsonObj.put("value", jsonArray);
                }
            } else {
                jsonObj.put("value", v);
            }
        }
        catch (StructException e) {
            e.printStackTrace();
        }
        MetaDict metaDict = (MetaDict) dict.getMetaObject();
        // Static dictionaries send their item key and dynamic ones send the reference key from the
        // properties, so only one of the two is written.
        if (!dict.isDynamic()) {
            jsonObj.put("itemKey", metaDict.getItemKey());
        }
        else {
            jsonObj.put("refKey", metaDict.getProperties().getRefKey());
        }
        jsonObj.put("root", metaDict.getProperties().getRoot());
        // itemFilters carries whatever transDictFilters returns, which is null when the metadata
        // has no filters.
        jsonObj.put("itemFilters",transDictFilters(metaDict.getFilters()));
        // The item key is read with a null argument and used to look up the data object in the
        // form's meta factory. A null lookup result skips rootItemKey.
        String itemKey = dict.getItemKey(null);
		MetaDataObject dataObj = form.getVE().getMetaFactory().getDataObject(itemKey);
		// 二级类型 4: 取第一层的字典作为根
		if (dataObj != null && dataObj.getSecondaryType() == 4) {
			// Only the first relation entry is read, so a secondary-type-4 data object needs at
			// least one relation layer.
			String rootItemKey = ((MetaLayer) (Object) dataObj.getRelation().get(0)).getItemKey();
			jsonObj.put("rootItemKey", rootItemKey);
		}
    }
    
    /**
     * Returns null rather than an empty object when the collection is null. Otherwise each item
     * key maps to its filter array, and a repeated item key keeps only the last array put.
     */
    private JSONObject transDictFilters(MetaItemFilterCollection itemFilters){
        JSONObject itemFilterJons = null;
        if(itemFilters!= null){
        	itemFilterJons = new JSONObject();
            for(MetaItemFilter itemFilter: itemFilters){
            	itemFilterJons.put(itemFilter.getItemKey(),transItemFilter(itemFilter));
            }
        }
        return itemFilterJons;
    }
    
    /**
     * Numbers the filters from 0 in iteration order, so the third filter gets filterIndex 2. Every
     * filter in the group carries the same typeDefKey.
     */
    private JSONArray transItemFilter(MetaItemFilter itemFilter){
    	JSONArray filters = new JSONArray();
        MetaFilter metaFilter = null;
        Iterator<MetaFilter> it = itemFilter.iterator();
        String typeDefKey = itemFilter.getTypeDefKey();
        int i = 0;
        while (it.hasNext()) {
            metaFilter = it.next();
            filters.put(transFilter(metaFilter,i++,typeDefKey));
        }
        return filters;
    }
    
    private JSONObject transFilter(MetaFilter metaFilter,int index,String typeDefKey){
        JSONObject filterJson = new JSONObject();
        filterJson.put("cond",metaFilter.getCondition());
        // The depended field keys are passed to StringUtil.join with a comma as the separator.
        filterJson.put("dependency",StringUtil.join(",", metaFilter.getDependedFields().iterator()));
        filterJson.put("filterIndex",index);
        filterJson.put("typeDefKey",typeDefKey);
        JSONArray refValue = new JSONArray();
        JSONObject filterValueJson = null;
        // The filter's own type decides what each value sends as refVal: type 0 sends the
        // reference value key and type 2 sends the parameter value. For any other type, each value
        // object carries only its type.
        int filterType = metaFilter.getType();
        for (MetaFilterValue fieldValue : metaFilter) {
            filterValueJson = new JSONObject();
            filterValueJson.put("type", fieldValue.getType());
            if (filterType == 0) {
                filterValueJson.put("refVal", fieldValue.getRefValueKey());
            }
            else if(filterType == 2){
                filterValueJson.put("refVal", fieldValue.getParaValue());
            }
            refValue.put(filterValueJson);
        }
        // filterVals keeps the values in iteration order, and a filter with no values gets an
        // empty array.
        filterJson.put("filterVals",refValue);
        return filterJson;
    }

}

/*
 * Serializes a dictionary control. After the base output it writes the selection and state flags
 * into metaObj, then the display text, secondary type, selected value as item JSON, item or
 * reference key depending on whether the dictionary is dynamic, root and item filters. For data
 * objects of secondary type 4 it also writes a root item key. The filter helpers nest:
 * transDictFilters maps each item key to transItemFilter's array, which holds one transFilter
 * object per filter.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.Dict;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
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
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object obj) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, obj);
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		Dict dict = (Dict)component;
		
		metaObj.put("isDynamic", dict.isDynamic());
		metaObj.put("independent", dict.isIndependent());
		metaObj.put("multiSelect", dict.isAllowMultiSelection());
		metaObj.put("stateMask", dict.getStateMask());
		
		jsonObj.put("text", dict.getText());
		jsonObj.put("secondaryType", dict.getSecondaryType());

		// With multiple selection off, the value must be one ItemData; with it on, a List of
		// ItemData. A null value goes to put, which in org.json removes any existing "value" key.
		// A StructException is printed, and the remaining fields are still written.
		try {
			Object v = dict.getValue();
			if(v != null){
				if(dict.isAllowMultiSelection() == false){
					ItemData item = (ItemData)v;
					jsonObj.put("value", item.toJSON());
				}else{
					@SuppressWarnings("unchecked")
					List<ItemData> list = (List<ItemData>)v;
					JSONArray jsonArray = new JSONArray();
					for(ItemData item : list){
						jsonArray.put(item.toJSON());
					}
					
					// An empty selection list writes nothing here, so any "value" already on the
					// object stays.
					if (jsonArray.length() > 0) {
						jsonObj.put("value", jsonArray);
					}
				}
			}else
				jsonObj.put("value", v);
		} catch (StructException e) {
			e.printStackTrace();
		}
		
		MetaDict metaDict  = (MetaDict)dict.getMetaObject();
		// Static dictionaries send their item key; dynamic ones send the refKey from the meta
		// properties.
		if (!dict.isDynamic())
			jsonObj.put("itemKey", metaDict.getItemKey());
		else
			jsonObj.put("refKey", metaDict.getProperties().getRefKey());
		
		jsonObj.put("root",  metaDict.getProperties().getRoot() );
		
		// When the meta has no filters, transDictFilters returns null and put removes any
		// "itemFilters" key.
		jsonObj.put("itemFilters", transDictFilters( metaDict.getFilters()));
			
		
		// getDataObject may return null, which skips the root item key below.
		String itemKey = dict.getItemKey(null);
		MetaDataObject dataObj = form.getVE().getMetaFactory().getDataObject(itemKey);
		// for secondary type 4 the root item key comes from the first relation layer
		if(dataObj!=null&& dataObj.getSecondaryType() == 4){
		    // get(0) requires the relation list to have at least one entry.
		    String  rootItemKey = 	dataObj.getRelation().get(0).getItemKey() ;
		    jsonObj.put("rootItemKey", rootItemKey)	;
		}
			
	}
 
	/**
	 * Builds an object keyed by each filter's item key, holding that key's filter array. It
	 * returns null for a null collection, and a repeated item key keeps only the last array
	 * because put replaces it.
	 */
	private   JSONObject  transDictFilters(   MetaItemFilterCollection itemFilters ){
		JSONObject   itemFilterJons = null   ;
		if(itemFilters != null ){
			itemFilterJons = new JSONObject(); 
			for (MetaItemFilter itemFilter : itemFilters) {
				itemFilterJons.put(itemFilter.getItemKey(), 
						transItemFilter(itemFilter ) 
						) ;
			}
			
		}
		return itemFilterJons ;
	}
	
	/**
	 * Numbers the filters from 0 in iteration order and gives each one the item filter's
	 * typeDefKey, so three filters get filterIndex 0, 1 and 2.
	 */
	private JSONArray transItemFilter( MetaItemFilter itemFilter ){
		JSONArray filters = new JSONArray() ;
		
		MetaFilter  metaFilter = null  ;

		Iterator<MetaFilter>  it  =  itemFilter.iterator()   ;
		String typeDefKey=itemFilter.getTypeDefKey();
		int i=0;
		while(it.hasNext())
		{
			metaFilter = it.next() ;
			filters.put(transFilter(metaFilter,i++,typeDefKey));
		}
		return  filters ;
	}
	/**
	 * Converts one filter into its condition, the depended field keys passed to StringUtil.join
	 * with ",", its position, its type key, and one entry per filter value.
	 */
	private JSONObject transFilter(MetaFilter metaFilter,int index,String typeDefKey) {
		JSONObject filterJson = new JSONObject();
		filterJson.put("cond", metaFilter.getCondition());
		filterJson.put("dependency", StringUtil.join(",", metaFilter.getDependedFields().iterator()));
		filterJson.put("filterIndex", index);
		filterJson.put("typeDefKey", typeDefKey);

		JSONArray refValue = new JSONArray();
		JSONObject filterValueJson = null;
		int filterType = metaFilter.getType();
		for (MetaFilterValue fieldValue : metaFilter) {
			filterValueJson = new JSONObject();
			filterValueJson.put("type", fieldValue.getType());

			// Filter type 0 sends the reference value key, and types 2 and 3 send the parameter
			// value; any other type leaves the entry with only "type".
			if (filterType == 0) {
				filterValueJson.put("refVal", fieldValue.getRefValueKey());
			} else if (filterType == 2) {
				filterValueJson.put("refVal", fieldValue.getParaValue());
			} else if (filterType == 3) {
				filterValueJson.put("refVal", fieldValue.getParaValue());
			}
			refValue.put(filterValueJson);
		}
		filterJson.put("filterVals", refValue);
		return filterJson;
	}
}

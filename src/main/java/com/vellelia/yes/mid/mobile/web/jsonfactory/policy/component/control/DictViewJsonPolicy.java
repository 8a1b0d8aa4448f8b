/*
 * Serializes a dictionary-view component into the JSON object sent to the mobile client, on top of
 * the common fields the base policy writes first. impl reads the component's data model, columns,
 * selection, paging settings and event definitions from the component and its meta object, and
 * writes each as a key of jsonObj. The three private helpers turn the meta item filters into one
 * object keyed by item key, each value an array of filter objects holding their ordered value
 * lists. Most writes sit in a try block that prints and swallows any Throwable, so a failing step
 * stops only the keys after it; the event script bodies are written after that block.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.dictview.DictView;
import com.vellelia.yes.mid.mobile.web.form.component.control.dictview.DictViewItem;
import com.vellelia.yes.mid.mobile.web.form.component.control.dictview.DictViewModel;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DictViewJsonPolicy extends BaseComponentJsonPolicy {// 字典树Json策略

	/**
	 * Set from the component at the start of each impl call and read again after the try block to
	 * fetch the event scripts.
	 */
	protected DictView dictView = null;

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		try {
			dictView = (DictView) component;
			DictViewModel model = dictView.getDataModel();
			DictViewItem rootNode = model.getRoot();
			// 列头JSON
			Map<String, String> columns = dictView.getColumns();
			// Each column becomes {"key","caption"} in the map's iteration order, which is the
			// order the client receives; e.g. {"code":"Code"} gives
			// [{"key":"code","caption":"Code"}].
			JSONArray array = new JSONArray();
			JSONObject obj = null;
			for (String key : columns.keySet()) {
				obj = new JSONObject();
				obj.put("key", key);
				obj.put("caption", columns.get(key));
				array.put(obj);
			}
			jsonObj.put("colModel", array);
			// The root node and the whole model are serialized separately, so "root" holds only
			// the root item while "data" holds the model's full output.
			jsonObj.put("root", rootNode.toJSON());
			jsonObj.put("data", model.toJSON());
			DictViewItem selected = (DictViewItem) dictView.getSelectionItem();
			// "focusedNode" is left out when nothing is selected, and it carries only the selected
			// item's key.
			if (selected != null)
				jsonObj.put("focusedNode", selected.getKey());
			jsonObj.put("totalRowCount", dictView.getTotalRowCount());
			jsonObj.put("fuzzyValue", dictView.getFuzzyValue());

			/* 分页使用 */
			MetaDictView metaDictView = (MetaDictView) dictView.getMetaObject();
			// The page size comes from the meta definition, not from the runtime component.
			int nPageRowCount = metaDictView.getPageRowCount();// 读取分页数
			jsonObj.put("pageRowCount", nPageRowCount);
			jsonObj.put("isHiddenFuzzyBar", dictView.isHiddenFuzzyBar());
			jsonObj.put("itemKey", dictView.getItemKey());

			// Only presence flags are set here, and a missing handler leaves its flag absent
			// rather than false; the script text itself is written after the try block.
			if (metaDictView.getRowClick() != null)
				jsonObj.put("hasClick", true);
			if (metaDictView.getFocusRowChanged() != null)
				jsonObj.put("hasRowChanged", true);
			if (metaDictView.getRowDblClick() != null)
				jsonObj.put("hasDblClick", true);

			IDictFilter filter = dictView.getDictFilter();
			if (filter != null)
				jsonObj.put("dictFilter", filter.toJSON());

			// A null filter collection yields null, which org.json's put treats as removing the
			// key, so "itemFilters" is then absent.
			jsonObj.put("itemFilters", this.transDictFilters(metaDictView.getFilters(), dictView.getItemKey()));

			jsonObj.put("dictType", dictView.getType());

		} catch (Throwable e) {
			e.printStackTrace();
		}

		// These reads run even when the try block failed, as long as dictView was assigned; each
		// script body is trimmed before it is sent.
		MetaDictView meta = (MetaDictView) dictView.getMetaObject();
		MetaBaseScript click = meta.getRowClick();
		if (click != null)
			jsonObj.put("rowClick", click.getContent().trim());
		MetaBaseScript dbClick = meta.getRowDblClick();
		if (dbClick != null)
			jsonObj.put("rowDblClick", dbClick.getContent().trim());
		MetaBaseScript rowChange = meta.getFocusRowChanged();
		if (rowChange != null)
			jsonObj.put("focusRowChanged", rowChange.getContent().trim());
	}
	
	/**
	 * Builds {itemKey: [filter, ...]} and returns null when no collection exists. Filters sharing
	 * a key overwrite each other and the later one wins; e.g. keys "" and "A" under view key "A"
	 * leave only the second filter under "A".
	 */
	private JSONObject transDictFilters(MetaItemFilterCollection itemFilters, String itemKey) {
		JSONObject itemFilterJons = null ;
		if(itemFilters != null){
			itemFilterJons = new JSONObject() ;
			
			String key = "" ; 
			for(MetaItemFilter itemFilter : itemFilters){
				key = itemFilter.getItemKey() ;
				// A filter with a null or empty item key is filed under the view's own item key.
				if(key == null || key.isEmpty()) key = itemKey ;
				itemFilterJons.put(key, this.transItemFilter(itemFilter)) ;
			}
		}
		return itemFilterJons ;
	}
	
	/**
	 * Converts one item filter into an array in iterator order, numbering the entries 0, 1, 2 as
	 * filterIndex and tagging every entry with the item filter's typeDefKey.
	 */
	private JSONArray transItemFilter(MetaItemFilter itemFilter){
		JSONArray filters = new JSONArray() ;
		MetaFilter metaFilter = null ;
		Iterator<MetaFilter> it = itemFilter.iterator() ;
		int i = 0 ;
		String typeDefKey = itemFilter.getTypeDefKey() ;
		while(it.hasNext()){
			metaFilter = it.next() ;
			filters.put(this.transFilter(metaFilter, i++, typeDefKey)) ;
		}
		return filters ;
	}
	
	/**
	 * Writes condition, dependencies joined with commas by StringUtil.join, index and typeDefKey,
	 * then one object per filter value; e.g. depended fields a and b give dependency "a,b".
	 */
	private JSONObject transFilter(MetaFilter metaFilter, int index, String typeDefKey) {
		JSONObject filterJson = new JSONObject() ;
		filterJson.put("cond", metaFilter.getCondition()) ;
		filterJson.put("dependency", StringUtil.join(",", metaFilter.getDependedFields().iterator())) ;
		filterJson.put("filterIndex", index) ;
		filterJson.put("typeDefKey", typeDefKey) ;
		
		JSONArray refValue = new JSONArray() ;
		JSONObject filterValueJson = null ;
		// The branch below tests the filter's own type, while each value object reports the
		// value's type; only filter types 0 and 2 add "refVal", so any other type leaves value
		// objects holding just "type".
		int filterType = metaFilter.getType() ;
		for(MetaFilterValue fieldValue : metaFilter){
			filterValueJson = new JSONObject() ;
			filterValueJson.put("type", fieldValue.getType()) ;
			
			if(filterType == 0){//从值字段中取值
				filterValueJson.put("refVal", fieldValue.getRefValueKey()) ;
			}else if(filterType == 2){//从公式取值
				filterValueJson.put("refVal", fieldValue.getParaValue()) ;
			}
			
			refValue.put(filterValueJson) ;
		}
		
		filterJson.put("filterVals", refValue) ;
		return filterJson ;
	}
}

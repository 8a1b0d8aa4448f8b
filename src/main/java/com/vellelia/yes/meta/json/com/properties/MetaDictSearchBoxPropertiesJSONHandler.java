/*
 * Converts the properties of a dictionary search box between their object form and a flat JSON
 * object, one named key per property. fromJSONImpl fills an existing properties object from JSON,
 * and toJSONImpl writes the same keys back. Item filters and the click script are nested or
 * wrapped values that are handled only when present. On output, the "dependency" key is derived
 * from the root through getDepends.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yes.meta.json.util.UIJSONHandlerUtil;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictSearchBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MetaDictSearchBoxPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaDictSearchBoxProperties> {

	@Override
	public void fromJSONImpl(MetaDictSearchBoxProperties meta, JSONObject json) throws Throwable {
		// Each opt* read falls back to a default when its key is missing: an empty string, false
		// or 0. So an absent key overwrites the property with that default instead of leaving it
		// unchanged.
		meta.setItemKey(json.optString("itemKey"));
		meta.setDynamic(json.optBoolean("isDynamic"));
		meta.setCompDict(json.optBoolean("isCompDict"));
		meta.setRoot(json.optString("root"));
		// The JSON key "multiSelect" maps to allowMultiSelection. Keys here must stay identical to
		// those written in toJSONImpl, or values are lost on a round trip.
		meta.setAllowMultiSelection(json.optBoolean("multiSelect"));
		meta.setRefKey(json.optString("refKey"));
		meta.setIndependent(json.optBoolean("independent"));
		meta.setStateMask(json.optInt("stateMask"));
		meta.setItemKeySource(json.optString("itemKeySource"));
		meta.setItemKeySourceType(json.optInt("itemKeySourceType"));
		meta.setIgnoreRights(json.optBoolean("ignoreRights"));
		meta.setEditable(json.optBoolean("editable"));
		meta.setEditType(json.optInt("editType"));
		meta.setLoadType(json.optInt("loadType"));
		meta.setFormulaText(json.optString("formulaText"));
		meta.setTextField(json.optString("textField"));
		meta.setPromptText(json.optString("promptText"));
		meta.setPromptData(json.optBoolean("promptData"));
		meta.setQueryMatchType(json.optInt("queryMatchType"));
		
		// When "itemFilters" is absent or not an object, setFilters is not called, so any filters
		// the object already holds are kept.
		JSONObject o = json.optJSONObject("itemFilters");
		if(o != null) {
			MetaItemFilterCollection filterCollection = UIJSONHandlerUtil.unbuild(MetaItemFilterCollection.class, o);
			meta.setFilters(filterCollection);
		}
		meta.setPromptText(json.optString("promptText"));
		
		// A script object is created only for non-empty text. An absent or empty "onClick" leaves
		// the existing click handler untouched.
		String s = json.optString("onClick");
		if(s!= null && !s.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("OnClick");
			script.setContent(s);
			meta.setOnClick(script);
		}
	}
 
	@Override
	public void toJSONImpl(JSONObject json, MetaDictSearchBoxProperties meta, DefaultSerializeContext hook, String key) throws Throwable {
		JSONHelper.writeToJSON(json, "itemKey", meta.getItemKey());
		JSONHelper.writeToJSON(json, "isDynamic", meta.isDynamic());
		JSONHelper.writeToJSON(json, "isCompDict", meta.isCompDict());
		JSONHelper.writeToJSON(json, "root", meta.getRoot());
		JSONHelper.writeToJSON(json, "multiSelect", meta.isAllowMultiSelection());
		JSONHelper.writeToJSON(json, "refKey", meta.getRefKey());
		JSONHelper.writeToJSON(json, "independent", meta.isIndependent());
		JSONHelper.writeToJSON(json, "stateMask", Integer.valueOf(meta.getStateMask()));
		JSONHelper.writeToJSON(json, "itemKeySource", meta.getItemKeySource());
		JSONHelper.writeToJSON(json, "itemKeySourceType", Integer.valueOf(meta.getItemKeySourceType()));
		JSONHelper.writeToJSON(json, "ignoreRights", meta.isIgnoreRights());
		JSONHelper.writeToJSON(json, "editable", Boolean.valueOf(meta.isEditable()));
		JSONHelper.writeToJSON(json, "editType", Integer.valueOf(meta.getEditType()));
		JSONHelper.writeToJSON(json, "loadType", Integer.valueOf(meta.getLoadType()));
		JSONHelper.writeToJSON(json, "formulaText", meta.getFormulaText());
		JSONHelper.writeToJSON(json, "textField", meta.getTextField());
		JSONHelper.writeToJSON(json, "promptText", meta.getPromptText());
		JSONHelper.writeToJSON(json, "promptData", meta.isPromptData());
		JSONHelper.writeToJSON(json, "queryMatchType", Integer.valueOf(meta.getQueryMatchType()));
		
		MetaItemFilterCollection filters = meta.getFilters();
		// "formKey" and "fieldKey" are written only alongside the filters. formKey comes from the
		// serialize context and fieldKey from the key argument.
		if(filters != null) {
			JSONObject o = UIJSONHandlerUtil.build(filters, hook);
			JSONHelper.writeToJSON(json, "itemFilters", o);
			JSONHelper.writeToJSON(json, "formKey", hook.getFormKey());
			JSONHelper.writeToJSON(json, "fieldKey", key);
		}
		
		// If root is "Org", this writes "Org". With no root the list is empty and String.join
		// gives "".
		JSONHelper.writeToJSON(json, "dependency", String.join(",", this.getDepends(meta)));
		JSONHelper.writeToJSON(json, "promptText", meta.getPromptText());
		MetaBaseScript onClick = meta.getOnClick();
		if(onClick != null) {
			// The content is trimmed, so reading the JSON back yields the script text without
			// surrounding whitespace.
			JSONHelper.writeToJSON(json, "onClick", onClick.getContent().trim());
		}
	}
	
	/**
	 * Returns a list holding the root only when it is non-null and non-empty. The method is
	 * protected and not final, so a subclass can add more dependencies to the joined value.
	 */
	protected List<String> getDepends(MetaDictSearchBoxProperties meta) {
		List<String> depends = new ArrayList<String>();
		String root = meta.getRoot();
		if (root != null && !root.isEmpty()) {
			depends.add(root);
		}
		return depends;
	}

	@Override
	public MetaDictSearchBoxProperties newInstance() {
		return new MetaDictSearchBoxProperties();
	}

}

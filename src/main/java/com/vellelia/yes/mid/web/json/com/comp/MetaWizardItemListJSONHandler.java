/*
 * Converts a wizard item list to and from JSON. The table key, source type and filter field key
 * are plain values, while the optional root component, formula script and query definition are
 * each nested only when present. The query keeps its statement text as an extra "statement" key
 * inside the query object rather than as a separate top-level entry.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItemList;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaWizardItemListJSONHandler extends BaseComponentJSONHandler<MetaWizardItemList> {
	
	@Override
	public void fromJSONImpl(MetaWizardItemList meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		meta.setTableKey(json.optString("tableKey"));
		// optInt gives 0 when "sourceType" is missing or not numeric.
		meta.setSourceType(json.optInt("sourceType"));
		meta.setFilterFieldKey(json.optString("filterFieldKey"));
		JSONObject rootJSON = json.optJSONObject("root");
		if(rootJSON != null) {
			// The root is rebuilt through the untyped unbuild overload, unlike the class-specific
			// calls elsewhere in this handler.
			MetaComponent root = JSONHandlerUtil.unbuild(rootJSON);
			meta.setRoot(root);
		}
		String formulaItems = json.optString("formulaItems");
		// An empty or missing value creates no script, so a script whose content trims to nothing
		// on writing comes back as null.
		if(formulaItems != null && formulaItems.isEmpty() == false) {
			MetaBaseScript script = new MetaBaseScript("FormulaItems");
			script.setContent(formulaItems);
			meta.setFormulaItems(script);
		}
		JSONObject queryJSON = json.optJSONObject("query");
		if(queryJSON != null) {
			// If "statement" is missing, optString gives an empty string, so reading always
			// attaches a statement, even when writing left the key out.
			MetaQueryDef queryDef = JSONHandlerUtil.unbuild(MetaQueryDef.class, queryJSON);
			MetaStatement statement = new MetaStatement();
			statement.setContent(queryJSON.optString("statement"));
			queryDef.setStatement(statement);
			meta.setQueryDef(queryDef);
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObj, MetaWizardItemList meta, IJSONSerializeHook serializeHook) throws Throwable {
		super.toJSONImpl(ve, form, jsonObj, meta, serializeHook);
		JSONHelper.writeToJSON(jsonObj, "tableKey", meta.getTableKey());
		JSONHelper.writeToJSON(jsonObj, "sourceType", meta.getSourceType());
		JSONHelper.writeToJSON(jsonObj, "filterFieldKey", meta.getFilterFieldKey());
		MetaComponent root = meta.getRoot();
		if(root != null){
			JSONObject rootJSON = JSONHandlerUtil.build(ve, serializeHook, form, root);
			JSONHelper.writeToJSON(jsonObj, "root", rootJSON);
		}
		MetaBaseScript formulaItems = meta.getFormulaItems();
		if(formulaItems != null){
			JSONHelper.writeToJSON(jsonObj, "formulaItems", formulaItems.getContent().trim());
		}
		MetaQueryDef queryDef = meta.getQueryDef();
		if(queryDef != null){
			// The statement is added to the built query object itself, which is where fromJSONImpl
			// reads it back.
			JSONObject queryJSON = JSONHandlerUtil.build(ve, serializeHook, form, queryDef);
			MetaStatement statement = queryDef.getStatement();
			// A query definition without a statement writes no "statement" key.
			if(statement != null) {
				queryJSON.put("statement", statement.getContent());
			}
			JSONHelper.writeToJSON(jsonObj, "query", queryJSON);
		}
	}

	@Override
	public MetaWizardItemList newInstance() {
		return new MetaWizardItemList();
	}
	
}

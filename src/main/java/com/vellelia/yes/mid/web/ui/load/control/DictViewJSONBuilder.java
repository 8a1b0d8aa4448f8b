/*
 * Turns a dictionary view control's metadata into JSON by adding its formula item key, page size,
 * row event scripts, item filters and column list to the base component JSON. Filters are built
 * through the shared root builder, and every field they depend on is registered on that same
 * builder as a relation of this control's key, so this call leaves state on the root builder.
 * Optional parts are added only when present.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumn;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class DictViewJSONBuilder extends BaseComponentJSONBuilder<MetaDictView>  {

	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, MetaForm meta, MetaDictView target)
			throws Throwable {
		JSONObject json = super.getMetaJSON(ve, rootBuilder, meta, target);
		json.put("formulaItemKey", target.getFormulaItemKey());
		json.put("pageRowCount", target.getPageRowCount());
		
		MetaBaseScript rowClickScript = target.getRowClick();
		// Each script is optional and only its text content is written, so a missing script leaves
		// its key out.
		if (rowClickScript != null) {
			JSONHelper.writeToJSON(json, "rowClick", rowClickScript.getContent(), "");
		}
		
		MetaBaseScript rowDblClickScript = target.getRowDblClick();
		if (rowDblClickScript != null) {
			JSONHelper.writeToJSON(json, "rowDblClick", rowDblClickScript.getContent(), "");
		}
		
		MetaBaseScript focusRowChangedScript = target.getFocusRowChanged();
		if (focusRowChangedScript != null) {
			JSONHelper.writeToJSON(json, "focusRowChanged", focusRowChangedScript.getContent(), "");
		}
		
		// The null check comes first so that isEmpty is never called on a missing filter list.
		if (target.getFilters() != null && !target.getFilters().isEmpty()) {
			json.put("itemFilters", rootBuilder.build(ve, rootBuilder, meta, target.getFilters()));

			//处理过滤器中的依赖
			for (Iterator<MetaItemFilter> iter = target.getFilters().iterator(); iter.hasNext(); ) {
				MetaItemFilter filter = iter.next();
				for (Iterator<MetaFilter> iterator = filter.iterator(); iterator.hasNext();) {
					MetaFilter mt = iterator.next();
					// Makes one call per MetaFilter across all item filters, each keyed by this
					// dict view's key; two item filters of three filters each give six calls.
					rootBuilder.addRelations(target.getKey(), mt.getDependedFields());
				}
				
			}
		}
		
		MetaDictViewColumnCollection columnCollection = target.getColumnCollection();
		if (columnCollection != null && columnCollection.size() > 0) {
			JSONArray columns = new JSONArray();
			for (Iterator<MetaDictViewColumn> iter = columnCollection.iterator(); iter.hasNext(); ) {
				MetaDictViewColumn column = iter.next();
				JSONObject columnJson = new JSONObject();
				columnJson.put("key", column.getKey());
				// The caption is looked up for the current locale under this form's key, the
				// DictViewColumn category and the column key, with the column's own caption passed
				// as the last argument.
				columnJson.put("caption", MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(), meta.getKey(), "DictViewColumn", column.getKey(), column.getCaption()));
				if (column.getWidth() != null) {
					columnJson.put("width", column.getWidth().toString());
				}	
				
				columns.put(columnJson);
			}
			
			json.put("columns", columns);
		}
		
		return json;
	}

	
}

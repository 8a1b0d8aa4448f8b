/*
 * Converts a grid cell type definition between its metadata object and a JSON object, in both
 * directions. fromJSONImpl fills a MetaCellTypeDef from the entries key, caption, cellType,
 * condition and editOptions. toJSONImpl writes those entries back and adds a few derived ones. The
 * numeric cell type drives both directions: through PropertiesJSONHandlerMap it picks the handler
 * that reads or writes the type-specific editOptions, so that step must come after the type is
 * known.
 */
package com.vellelia.yes.mid.web.json.dynamic;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yes.mid.web.json.PropertiesJSONHandlerMap;
import com.vellelia.yes.mid.web.json.com.properties.BasePropertiesJSONHandler;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeDef;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaCellTypeDefJSONHandler extends AbstractJSONHandler<MetaCellTypeDef> {
	
	@Override
	public MetaCellTypeDef newInstance() {
		return new MetaCellTypeDef();
	}

	@Override
	public void fromJSONImpl(MetaCellTypeDef meta, JSONObject jsonObj) throws Throwable {
		meta.setKey(jsonObj.optString("key"));
		meta.setCaption(jsonObj.optString("caption"));
		// The type must be set here, before the editOptions step below, because the properties
		// builder is looked up from meta.getType(); optInt gives 0 when cellType is absent.
		meta.setType(jsonObj.optInt("cellType"));
		
		JSONObject json = jsonObj.optJSONObject("condition");
		if (json != null) {
			// The condition is rebuilt only from the nested condition object; the flat tableKey
			// and columnKey entries that toJSONImpl also writes are not read here.
			meta.setCondition(JSONHandlerUtil.unbuild(MetaCondition.class, json));
		}
		/*处理属性*/
		JSONObject propJsonObj = jsonObj.optJSONObject("editOptions");
		// If no builder is registered for the type, or editOptions is absent, the properties stay
		// unset and any editOptions content is dropped.
		BasePropertiesJSONHandler builder = PropertiesJSONHandlerMap.getBuilder(meta.getType());
		if(propJsonObj != null && builder != null){
			meta.setProperties(builder.fromJSON(propJsonObj));
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonResult, MetaCellTypeDef defType, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jsonResult, "key", defType.getKey());
		JSONHelper.writeToJSON(jsonResult, "caption", defType.getCaption());
		JSONHelper.writeToJSON(jsonResult, "cellType", defType.getType());
		MetaCondition condition = defType.getCondition();
		if (condition != null) {
			// The condition's table and column keys are written flat, and also as the full
			// "condition" object that fromJSONImpl reads.
			JSONHelper.writeToJSON(jsonResult, "tableKey", condition.getTableKey());
			JSONHelper.writeToJSON(jsonResult, "columnKey", condition.getColumnKey());
			JSONHelper.writeToJSON(jsonResult, "condition", JSONHandlerUtil.build(ve, hook, form, condition));
		}
		
		// Derived from the cell type alone and never read back by fromJSONImpl.
		JSONHelper.writeToJSON(jsonResult, "isAlwaysShow", MetaGridCell.isAlwaysShow(defType.getType()));
		
		BasePropertiesJSONHandler builder = PropertiesJSONHandlerMap.getBuilder(defType.getType());
		/*序列化属性的值*/
		if(builder != null){
			JSONObject colJsonObj = builder.toJSON(ve, form, defType.getProperties(), hook, defType.getKey());
			// The editOptions object gets its own copy of the definition key and cell type, added
			// to the builder's output.
			JSONHelper.writeToJSON(colJsonObj, "key", defType.getKey());
			JSONHelper.writeToJSON(colJsonObj, "cellType", defType.getType());
			JSONHelper.writeToJSON(jsonResult, "editOptions", colJsonObj);
		}
	}

}

/*
 * Converts a dynamic grid cell type definition to JSON and back. The write side emits the key,
 * caption and type, the condition both flattened and nested through JSONHandlerUtil, and an
 * "editOptions" object made by whichever properties handler PropertiesJSONHandlerMap returns for
 * the cell type. The read side rebuilds the condition from the nested object only. It uses the
 * same type lookup to pick the handler for "editOptions", so the cell type decides which
 * properties class is built.
 */
package com.vellelia.yes.meta.json.dynamic;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yes.meta.json.PropertiesJSONHandlerMap;
import com.vellelia.yes.meta.json.com.properties.BasePropertiesJSONHandler;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeDef;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaCellTypeDefJSONHandler extends AbstractJSONHandler<MetaCellTypeDef> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaCellTypeDef def, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "key", def.getKey());
		JSONHelper.writeToJSON(json, "caption", def.getCaption());
		JSONHelper.writeToJSON(json, "cellType", def.getType());
		MetaCondition condition = def.getCondition();
		// The condition's table and column keys are written flat, and also as the nested
		// "condition" object that the read side expects.
		if(condition != null) {
			JSONHelper.writeToJSON(json, "tableKey", condition.getTableKey());
			JSONHelper.writeToJSON(json, "columnKey", condition.getColumnKey());
			JSONHelper.writeToJSON(json, "condition", JSONHandlerUtil.build(ve, hook, metaForm, condition));
		}
		// This flag is derived from the type on write; fromJSONImpl never reads it back.
		JSONHelper.writeToJSON(json, "isAlwaysShow", MetaGridCell.isAlwaysShow(def.getType()));

		// When the map has no handler for this type, no "editOptions" key is written and the
		// definition's properties are left out of the output.
		BasePropertiesJSONHandler<AbstractMetaObject> propertesbuilder = PropertiesJSONHandlerMap.getBuilder(def.getType());
		if(propertesbuilder != null) {
			JSONObject o = propertesbuilder.toJSON(ve, metaForm, def.getProperties(), hook, def.getKey());
			JSONHelper.writeToJSON(o, "key", def.getKey());
			JSONHelper.writeToJSON(o, "cellType", def.getType());
			JSONHelper.writeToJSON(json, "editOptions", o);
		}
	}

	@Override
	public MetaCellTypeDef newInstance() {
		return new MetaCellTypeDef();
	}

	@Override
	public void fromJSONImpl(MetaCellTypeDef def, JSONObject json) throws Throwable {
		def.setKey(json.optString("key"));
		def.setCaption(json.optString("caption"));
		// The type must be set before the lookup below, because getBuilder chooses its handler
		// from def.getType().
		def.setType(json.optInt("cellType"));
		JSONObject o = json.optJSONObject("condition");
		if(o != null) {
			MetaCondition condition = JSONHandlerUtil.unbuild(MetaCondition.class, o);
			def.setCondition(condition);
		}
		o = json.optJSONObject("editOptions");
		BasePropertiesJSONHandler<AbstractMetaObject> propertesbuilder = PropertiesJSONHandlerMap.getBuilder(def.getType());
		// Edit options are applied only when both the object and a handler for the type exist;
		// otherwise the properties stay as newInstance left them.
		if(o != null && propertesbuilder != null) {
			AbstractMetaObject properties = propertesbuilder.fromJSON(o);
			def.setProperties(properties);
		}
	}

}

/*
 * Serializes a group of cell type definitions as a single JSON object. "formKey" holds the form
 * key, and every other property is one definition stored under its own key; each definition is
 * built and read through JSONHandlerUtil.
 */
package com.vellelia.yes.meta.json.dynamic;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeDef;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeGroup;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Set;

import org.json.JSONObject;

public class MetaCellTypeGroupJSONHandler extends AbstractJSONHandler<MetaCellTypeGroup> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaCellTypeGroup group, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "formKey", group.getFormKey());
		for(MetaCellTypeDef def : group) {
			JSONObject o = JSONHandlerUtil.build(ve, hook, metaForm, def);
			// Definitions are keyed by getKey, so if two share a key, only the later one survives
			// in the output.
			json.put(def.getKey(), o);
		}
	}

	@Override
	public MetaCellTypeGroup newInstance() {
		return new MetaCellTypeGroup();
	}

	@Override
	public void fromJSONImpl(MetaCellTypeGroup group, JSONObject json) throws Throwable {
		group.setFormKey(json.optString("formKey"));
		Set<String> keySet = json.keySet();
		// Every key except "formKey" is read as a definition.
		for(String key : keySet) {
			if("formKey".equals(key)) {
				continue;
			}
			// Each remaining entry becomes one definition added to the group, in the order keySet
			// yields the keys.
			MetaCellTypeDef def = JSONHandlerUtil.unbuild(MetaCellTypeDef.class, json.optJSONObject(key));
			group.add(def);
		}
	}

}

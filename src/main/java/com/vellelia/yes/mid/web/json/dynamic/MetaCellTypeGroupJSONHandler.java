/*
 * Converts a group of cell type definitions to and from one JSON object. Its formKey entry names
 * the form, and every other entry holds one definition under that definition's key. Each
 * definition is read and written through JSONHandlerUtil.unbuild and build with the
 * MetaCellTypeDef type.
 */
package com.vellelia.yes.mid.web.json.dynamic;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeDef;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeGroup;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class MetaCellTypeGroupJSONHandler extends AbstractJSONHandler<MetaCellTypeGroup> {

	@Override
	public MetaCellTypeGroup newInstance() {
		return new MetaCellTypeGroup();
	}

	@Override
	public void fromJSONImpl(MetaCellTypeGroup meta, JSONObject jsonObj) throws Throwable {
		meta.setFormKey(jsonObj.optString("formKey"));
		
		// Every top-level key other than "formKey" is taken as a cell type definition.
		for (String key : jsonObj.keySet()) {
			if ("formKey".equals(key)) {
				continue;
			}
			// optJSONObject gives null for a non-object value. The entry's property name is not
			// stored, so the definition's key comes from its inner key field.
			JSONObject json = jsonObj.optJSONObject(key);
			meta.add(JSONHandlerUtil.unbuild(MetaCellTypeDef.class, json));
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonResult, MetaCellTypeGroup meta, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jsonResult, "formKey", meta.getFormKey());
		
		for (Iterator<MetaCellTypeDef> it = meta.iterator(); it.hasNext();) {
			MetaCellTypeDef defType = it.next();
			JSONObject jsonObj = JSONHandlerUtil.build(ve, hook, form, defType);
			// JSONObject.put replaces an existing entry, so two definitions with the same key
			// leave only the later one in the output.
			jsonResult.put(defType.getKey(), jsonObj);
		}
	}

}

/*
 * Extends dictionary property output with a reference key. The parent DictPropertiesJSONBuilder
 * fields are written first. A non-empty refKey is then added to the JSON and registered on the
 * root builder as a relation from this control's key to the referenced key.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class DynamicDictPropertiesJSONBuilder extends DictPropertiesJSONBuilder {

	@Override
    protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jso, MetaForm form, MetaDictProperties prop, String parentKey) throws Throwable{
		// Calling super first puts the dictionary fields in place before refKey is added. A null
		// or empty refKey leaves the output the same as a plain dictionary's.
		super.loadImpl(ve, rootJSONBuilder, jso, form, prop, parentKey);
		String refKey = prop.getRefKey();
		if (refKey != null && !refKey.isEmpty()) {
			jso.put("refKey", refKey);
		    // The pair (parentKey, refKey) is recorded on the shared root builder, so the link is
		    // kept beyond this one JSON object.
		    rootJSONBuilder.addRelation(parentKey, refKey);
		}
	}
}

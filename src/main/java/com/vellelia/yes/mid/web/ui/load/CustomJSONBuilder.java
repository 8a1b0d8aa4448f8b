/*
 * Extends the base component output for a custom component. super.load writes the shared component
 * fields first, and then the component's own tag string is added under the tag key of the same
 * JSON object.
 */
package com.vellelia.yes.mid.web.ui.load;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaCustom;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class CustomJSONBuilder extends BaseComponentJSONBuilder<MetaCustom> {
	
	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jsonObject, MetaForm form, MetaCustom meta) throws Throwable {
		super.load(ve, rootBuilder, jsonObject, form, meta);
		JSONHelper.writeToJSON(jsonObject, "tag", meta.getTag(), "");
	}
}

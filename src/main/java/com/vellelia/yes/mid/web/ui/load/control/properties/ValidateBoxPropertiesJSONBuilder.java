/*
 * Adds a validate box control's prompt text to the properties JSON for a form, as the
 * type-specific step the generic properties builder hands to loadImpl.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaValidateBoxProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class ValidateBoxPropertiesJSONBuilder
				extends PropertiesJSONBuilder<MetaValidateBoxProperties> {

	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject paramPropJson,
			MetaForm form, MetaValidateBoxProperties params, String operation) throws Throwable {
		// The prompt text from params goes under the key promptText, with the empty string passed
		// to JSONHelper as the default value.
		JSONHelper.writeToJSON(paramPropJson, "promptText", params.getPromptText(), "");
		
	}
}

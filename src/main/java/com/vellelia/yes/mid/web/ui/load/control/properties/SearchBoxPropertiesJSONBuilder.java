/*
 * Copies a search box's provider key, provider formula key and provider dependency into the
 * control's JSON object as strings.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSearchBoxProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class SearchBoxPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaSearchBoxProperties> {
	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject json, MetaForm form, MetaSearchBoxProperties properties, String componentKey) throws Throwable {
		// All three values share an empty-string default; no provider is looked up here, and only
		// the keys are passed on.
		JSONHelper.writeToJSON(json, "providerKey", properties.getProviderKey(), "");
		JSONHelper.writeToJSON(json, "providerFormulaKey", properties.getProviderFormulaKey(), ""); 
		JSONHelper.writeToJSON(json, "providerDependency", properties.getProviderDependency(), ""); 
	}
}

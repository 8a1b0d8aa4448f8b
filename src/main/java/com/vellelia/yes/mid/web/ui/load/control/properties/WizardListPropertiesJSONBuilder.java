/*
 * Handles wizard list controls within the generic properties-to-JSON loading, adding no keys of
 * its own.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaWizardListProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * The type argument means loadImpl receives MetaWizardListProperties as params.
 */
public class WizardListPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaWizardListProperties> {

	/**
	 * Leaves paramPropJson exactly as the caller passed it in.
	 */
	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject paramPropJson,
			MetaForm form, MetaWizardListProperties params, String operation) throws Throwable {
	
	}
}

/*
 * Serializes a combo box with the shared component handler. The constructor sets the inherited
 * propertiesJSONHandler to a combo-box properties handler after super() returns, so it replaces
 * any value the base constructor assigned. Reading is not overridden and runs entirely in the base
 * class.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.com.properties.MetaComboBoxPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Combo box handler that uses the combo box properties handler.
 */
public class MetaComboBoxJSONHandler extends BaseComponentJSONHandler<MetaComboBox> {

	public MetaComboBoxJSONHandler() {
		super();
		this.propertiesJSONHandler = new MetaComboBoxPropertiesJSONHandler();
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaComboBox component, IJSONSerializeHook hook) throws Throwable {
		// Only delegates, so no combo-box keys are added beyond what the base handler writes.
		super.toJSONImpl(ve, form, json, component, hook);
	}

	@Override
	public MetaComboBox newInstance() {
		return new MetaComboBox();
	}
}

/*
 * Component JSON handler for MetaComboBox, built on the mid.web.json BaseComponentJSONHandler
 * rather than the meta.json base that the neighbouring handlers extend. The constructor installs
 * the combo box properties handler, newInstance supplies a fresh MetaComboBox, and toJSONImpl adds
 * nothing beyond calling the base serialization.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.com.properties.MetaComboBoxPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaComboBoxJSONHandler extends BaseComponentJSONHandler<MetaComboBox> {

	public MetaComboBoxJSONHandler() {
		this.propertiesJSONHandler = new MetaComboBoxPropertiesJSONHandler();
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaComboBox meta, IJSONSerializeHook hook)
			throws Throwable {
		super.toJSONImpl(ve, metaForm, json, meta, hook);

	}

	@Override
	public MetaComboBox newInstance() {
		return new MetaComboBox();
	}
}

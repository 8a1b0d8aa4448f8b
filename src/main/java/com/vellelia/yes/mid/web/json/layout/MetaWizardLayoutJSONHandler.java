/*
 * Serializes a wizard layout using only the parent layout handler: both directions delegate
 * unchanged and no wizard-specific keys are written or read. The handler adds only newInstance,
 * which supplies a MetaWizardLayout for the parent's shared logic to fill in.
 */
package com.vellelia.yes.mid.web.json.layout;

import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaComponentLayoutJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaWizardLayout;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaWizardLayoutJSONHandler extends MetaComponentLayoutJSONHandler{

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaComponentLayout<? extends MetaLayoutItem> layout, 
			IJSONSerializeHook hook) throws Throwable {
		// The whole JSON form comes from the parent handler; wizard-specific fields would have to
		// be written here, after this call.
		super.toJSONImpl(ve, form, json, layout, hook);
	}

	@Override
	public void fromJSONImpl(MetaComponentLayout<? extends MetaLayoutItem> layout, JSONObject json) throws Throwable {
		// Reading delegates in the same way, so a wizard layout round-trips only the common layout
		// properties.
		super.fromJSONImpl(layout, json);
	}

	@Override
	public MetaComponentLayout<? extends MetaLayoutItem> newInstance() {
		// Returning the wizard subtype lets JSON read through this handler produce a
		// MetaWizardLayout and not a plain component layout.
		return new MetaWizardLayout();
	}
}

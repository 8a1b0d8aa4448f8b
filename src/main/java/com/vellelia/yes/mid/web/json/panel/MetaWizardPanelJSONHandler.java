/*
 * Adds the wizard panel's finish script to the base panel handler's JSON conversion. The script is
 * stored in JSON as its trimmed content only and is rebuilt on reading as a script named Finish.
 */
package com.vellelia.yes.mid.web.json.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.MetaWizardPanel;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaWizardPanelJSONHandler extends BasePanelJSONHandler<MetaWizardPanel> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObj, MetaWizardPanel metaObj, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, jsonObj, metaObj, hook);
		
		MetaBaseScript script;
		// No key is written when there is no finish script; otherwise surrounding whitespace is
		// trimmed from its content.
		if ((script = metaObj.getFinish()) != null) {
			JSONHelper.writeToJSON(jsonObj, "finish", script.getContent().trim());
		}
	}

	@Override
	public void fromJSONImpl(MetaWizardPanel metaObj, JSONObject jsonObj) throws Throwable {
		super.fromJSONImpl(metaObj, jsonObj);
		String str;
		// An absent or empty finish value leaves the panel without a finish script rather than
		// creating an empty one.
		if ((str = jsonObj.optString("finish")) != null && !str.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("Finish");
			script.setContent(str);
			metaObj.setFinish(script);
		}
	}
	
	@Override
	public MetaWizardPanel newInstance() {
		return new MetaWizardPanel();
	}

}

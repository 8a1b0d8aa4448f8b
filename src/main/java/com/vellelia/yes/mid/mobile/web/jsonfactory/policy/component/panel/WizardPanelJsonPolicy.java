/*
 * Adds a wizard panel's finish script to the shared panel output, taking it from the meta
 * definition and trimming surrounding whitespace before storing it under finish.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.WizardPanel;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.panel.MetaWizardPanel;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class WizardPanelJsonPolicy extends BasePanelJsonPolicy {
	@Override
	public void impl(IForm _form, JSONObject dataObj, JSONObject jsonObj, BaseComponent baseComponent, Object param) throws Throwable {
		super.impl(_form, dataObj, jsonObj, baseComponent, param);
		jsonObj.getJSONObject("metaObj");
		
		WizardPanel wizardPanel = (WizardPanel) baseComponent;
		MetaWizardPanel metawizardPanel = (MetaWizardPanel) wizardPanel.getMetaObject();
		
		MetaBaseScript finish = metawizardPanel.getFinish();
		// With no finish script defined, the finish key is left out of the top-level object.
		if (finish != null) {
			jsonObj.put("finish", finish.getContent().trim());
		}
	}
}

/*
 * Adds wizard-panel data after the shared panel keys. It casts the metadata to MetaWizardPanel and
 * copies the trimmed finish script text onto parentObj when one is defined.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.WizardPanel;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.panel.MetaWizardPanel;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class WizardPanelJsonPolicy extends BasePanelJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject childObj, JSONObject parentObj,BaseComponent comp,Object textResProvider)throws Throwable {
				
		super.impl(form, childObj, parentObj, comp, textResProvider);
		parentObj.getJSONObject("metaObj");
	
		WizardPanel panel = (WizardPanel)comp;
		// The metadata must be a MetaWizardPanel; any other type throws ClassCastException.
		MetaWizardPanel metawizardPanel = (MetaWizardPanel) panel.getMetaObject();
		MetaBaseScript finish = metawizardPanel.getFinish();
		if(finish!= null) {
			// Trimmed like the base panel's check and leave scripts.
			parentObj.put("finish", finish.getContent().trim());
		}
	}

}

/*
 * A component collection policy whose `impl` writes nothing to childObj or parent. Unlike the
 * panel policies, it extends BaseJsonPolicy directly.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.mid.web.form.component.panel.ComponentCollection;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class ComponentCollectionJsonPolicy extends BaseJsonPolicy<ComponentCollection> {

	@Override
	public void impl(IForm form, JSONObject childObj, JSONObject parent,
			ComponentCollection model, Object textResProvider)	{
	}

}

/*
 * Converts a wizard layout item in the same shape as the tab item handler: the inherited key and
 * tagName plus a "caption" string.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutWizardItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaLayoutWizardItemJSONHandler extends MetaLayoutItemJSONHandler<MetaLayoutWizardItem> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaLayoutWizardItem metaObject,
			IJSONSerializeHook hook) throws Throwable {
		// super must run first so that key and tagName sit in the same JSON object as the caption.
		super.toJSONImpl(ve, form, jsonObject, metaObject, hook);
		JSONHelper.writeToJSON(jsonObject, "caption", metaObject.getCaption());

	}

	@Override
	public void fromJSONImpl(MetaLayoutWizardItem metaObject, JSONObject jsonObject) throws Throwable {
		super.fromJSONImpl(metaObject, jsonObject);
		// Unlike the optional sizes in the other handlers, the caption is always overwritten; an
		// absent key sets it to an empty string.
		metaObject.setCaption(jsonObject.optString("caption"));
	}

	@Override
	public MetaLayoutWizardItem newInstance() {
		return new MetaLayoutWizardItem();
	}
}

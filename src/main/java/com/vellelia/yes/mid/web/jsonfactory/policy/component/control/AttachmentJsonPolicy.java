/*
 * Serializes an attachment control for the client: after the shared base serialization, it adds
 * the maximum upload size and the preview flag to the metaObj section.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.Attachment;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class AttachmentJsonPolicy extends BaseComponentJsonPolicy {
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object obj) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, obj);
		// Relies on super.impl having added "metaObj"; org.json's getJSONObject throws
		// JSONException when the key is absent.
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		Attachment attachment = (Attachment)component;
		// -1 is the default value passed to writeToJSON along with the size.
		JSONHelper.writeToJSON(metaObj, "maxSize", attachment.getMaxSize(),-1);
		JSONHelper.writeToJSON(metaObj, "preview", attachment.isPreview(),false);
	}
}

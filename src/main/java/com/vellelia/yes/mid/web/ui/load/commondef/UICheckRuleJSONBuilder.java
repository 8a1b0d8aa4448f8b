/*
 * Copies a UI check rule's content and error text into the JSON object passed in, under two fixed
 * keys.
 */
package com.vellelia.yes.mid.web.ui.load.commondef;

import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class UICheckRuleJSONBuilder extends AbstractJSONBuilder<MetaUICheckRule>{
	public void load(final VE ve, final IRootJSONBuilder<AbstractMetaObject> root, final JSONObject json, final MetaForm metaForm, final MetaUICheckRule checkRule) throws Throwable {
		json.put("content", checkRule.getContent());
		// The JSON key is "errorMsg" though the value comes from getErrorInfo, so the key names
		// differ from the getter names.
		json.put("errorMsg", checkRule.getErrorInfo());
	}
}

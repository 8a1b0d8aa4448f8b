/*
 * Extends the text editor's JSON output with two password-only flags: safe input and whether the
 * switch icon is shown.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class PasswordEditorPropertiesJSONBuilder extends TextEditorPropertiesJSONBuilder {
	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject json, MetaForm form, MetaTextEditorProperties properties, String componentKey) throws Throwable {
		// The text editor builder writes its keys into the same JSON object first, so this
		// override only adds to them.
		super.loadImpl(ve, rootBuilder, json, form, properties, componentKey);
		// The cast throws ClassCastException unless the properties passed in really are
		// MetaPasswordEditorProperties.
		MetaPasswordEditorProperties passwordEditorProperties = (MetaPasswordEditorProperties) properties;
		JSONHelper.writeToJSON(json, "safeInput", passwordEditorProperties.isSafeInput(), false);
		JSONHelper.writeToJSON(json, "showSwitchIcon", passwordEditorProperties.isShowSwitchIcon(), true);
	}
}

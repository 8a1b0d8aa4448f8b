/*
 * Writes a score bar's count, normal and selected icons, and half-score flag into the control's
 * JSON object.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaScoreBarProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class ScoreBarPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaScoreBarProperties> {
	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject json, MetaForm form, MetaScoreBarProperties properties, String componentKey) throws Throwable {
		// 6 is the default passed for count and true the default passed for supportHalf; ve,
		// rootBuilder, form and componentKey go unused.
		JSONHelper.writeToJSON(json, "count", properties.getCount(), 6); 
		JSONHelper.writeToJSON(json, "icon", properties.getIcon(), ""); 
		JSONHelper.writeToJSON(json, "selectIcon", properties.getSelectIcon(), ""); 
		JSONHelper.writeToJSON(json, "supportHalf", properties.isSupportHalf(), true); 
	}
}

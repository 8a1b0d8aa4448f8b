/*
 * Writes the properties every panel kind shares into the JSON for the mobile client, after the
 * base component policy has filled in its own part. The panel policies in this package extend it
 * and add their keys afterwards. The layout value goes on the top-level object, while the title,
 * overflow and background image settings go into the nested metaObj.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.common.def.ScrollType;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class BasePanelJsonPolicy extends BaseComponentJsonPolicy {

	public void impl(IForm _form, JSONObject dataObj, JSONObject jsonObj, BaseComponent baseComponent, Object param) throws Throwable {
		super.impl(_form, dataObj, jsonObj, baseComponent, param);
		// org.json's getJSONObject throws when the key is absent, so this lookup depends on
		// super.impl having already put metaObj on jsonObj.
		JSONObject metaJsonObj = jsonObj.getJSONObject("metaObj"); 
		
		BasePanel p = (BasePanel) baseComponent;
		JSONHelper.writeToJSON(jsonObj, "layout", p.getLayout(), "auto");
		
		JSONHelper.writeToJSON(metaJsonObj, "title", p.getTitle(), "");
		JSONHelper.writeToJSON(metaJsonObj, "overflowX", ScrollType.toString(p.getOverflowX()), "");
		JSONHelper.writeToJSON(metaJsonObj, "overflowY", ScrollType.toString(p.getOverflowY()), "");
		JSONHelper.writeToJSON(metaJsonObj, "backImage", p.getBackImage(), "");
		JSONHelper.writeToJSON(metaJsonObj, "backImagePosition", DirectionType.toString(p.getBackImagePosition()), "");
		JSONHelper.writeToJSON(metaJsonObj, "isBackImageRepeatX", p.isBackImageRepeatX(), false);
		JSONHelper.writeToJSON(metaJsonObj, "isBackImageRepeatY", p.isBackImageRepeatY(), false);
	}

}

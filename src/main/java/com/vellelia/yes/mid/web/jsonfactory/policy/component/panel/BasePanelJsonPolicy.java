/*
 * Writes the properties shared by all panel components. The base component policy runs first, then
 * the layout is put on parentObj. Title, scroll overflow and background image settings go into
 * metaObj, each with a default value. Last, the trimmed check and leave script text from the panel
 * metadata is copied onto parentObj when present. Every overriding subclass in this package calls
 * this method before writing its own keys.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.common.def.ScrollType;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class BasePanelJsonPolicy extends BaseComponentJsonPolicy {

	public void impl(IForm form, JSONObject childObj, JSONObject parentObj,BaseComponent component,
			Object textResProvider)throws Throwable {

		super.impl(form, childObj, parentObj, component, textResProvider);
		
		// getJSONObject throws JSONException if the base policy did not create "metaObj".
		JSONObject metaObj = parentObj.getJSONObject("metaObj");
		
		BasePanel basePanel = (BasePanel)component;
		
		
		JSONHelper.writeToJSON(parentObj, "layout", basePanel.getLayout(), "auto");
		
		JSONHelper.writeToJSON(metaObj, "title", basePanel.getTitle(), "");
		// The overflow and image-position codes are turned into strings through their type helpers
		// before writing, with "" as the default.
		JSONHelper.writeToJSON(metaObj, "overflowX", ScrollType.toString(basePanel.getOverflowX()),"");
		JSONHelper.writeToJSON(metaObj, "overflowY", ScrollType.toString(basePanel.getOverflowY()),"");
		JSONHelper.writeToJSON(metaObj, "backImage", basePanel.getBackImage(),"");
		JSONHelper.writeToJSON(metaObj, "backImagePosition", DirectionType.toString(basePanel.getBackImagePosition()),"");
		JSONHelper.writeToJSON(metaObj, "isBackImageRepeatX", basePanel.isBackImageRepeatX(),false);
		JSONHelper.writeToJSON(metaObj, "isBackImageRepeatY", basePanel.isBackImageRepeatY(),false);
		
		// The metadata object must be a MetaPanel; any other type throws ClassCastException here.
		MetaPanel panel = (MetaPanel) basePanel.getMetaObject();
		MetaBaseScript check = panel.getCheck();
		if(check!= null) {
			parentObj.put("check", check.getContent().trim());
		}
		MetaBaseScript leave = panel.getLeave();
		if(leave!= null) {
			parentObj.put("leave", leave.getContent().trim());
		}
	}
	
	
}

/*
 * Fills a navigation bar's JSON with its title, colours, background image, button flags and
 * elevation, then adds optional left and right button objects and an array of child items. Each
 * button becomes a small nested object holding only its icon and content. Each child is handed
 * back to the root builder, so child items are serialized by the builder registered for their
 * type.
 */
package com.vellelia.yes.mid.web.ui.load.navigationbar;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaNavigationBar;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationBarJSONBuilder extends AbstractJSONBuilder<MetaNavigationBar>{

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jsonObj, MetaForm metaForm, MetaNavigationBar obj) throws Throwable {
		JSONHelper.writeToJSON(jsonObj, "title", obj.getTitle(), "");
		JSONHelper.writeToJSON(jsonObj, "backColor", obj.getBackColor(), "");		
		JSONHelper.writeToJSON(jsonObj, "foreColor", obj.getForeColor(), "");
		JSONHelper.writeToJSON(jsonObj, "backImage", obj.getBackImage(), "");
		JSONHelper.writeToJSON(jsonObj, "hasLeftButton", obj.getHasLeftButton(), "");
		JSONHelper.writeToJSON(jsonObj, "hasRightButton", obj.getHasRightButton(), "");
		// Elevation is turned into text with TypeConvertor so it can be written with the same
		// empty-string default as the fields above.
		JSONHelper.writeToJSON(jsonObj, "elevation", TypeConvertor.toString(obj.getElevation()), "");
		
		if(null!=obj.getLeftButton()) {
			JSONObject leftButton = new JSONObject();
			JSONHelper.writeToJSON(leftButton, "icon", obj.getLeftButton().getIcon(), "");
			JSONHelper.writeToJSON(leftButton, "content", obj.getLeftButton().getContent(), "");
			jsonObj.put("leftButton", leftButton);
		}
		if(null!=obj.getRightButton()) {
			JSONObject rightButton = new JSONObject();
			JSONHelper.writeToJSON(rightButton, "icon", obj.getRightButton().getIcon(), "");
			JSONHelper.writeToJSON(rightButton, "content", obj.getRightButton().getContent(), "");
			jsonObj.put("rightButton", rightButton);
		}
		// A bar with no children gets no "items" key; otherwise children are appended in index
		// order, so child 0 is first in the array.
		if(obj.size()>0) {
			JSONArray jsonArray= new JSONArray();
			for(int i=0;i<obj.size();i++) {
				jsonArray.put(rootBuilder.build(ve, rootBuilder, metaForm, obj.get(i)));
			}
			jsonObj.put("items", jsonArray);
		}
	}

}

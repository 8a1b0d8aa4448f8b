/*
 * Shared JSON conversion for panel components, built on the base component handler. toJSONImpl
 * first lets the parent write the common component keys. It then adds overflow, background image
 * and animation settings, the optional check and leave scripts, every child component under
 * "items" in index order, and a "layout" object built from a new layout. fromJSONImpl mirrors the
 * scalar keys and scripts and re-adds the children in array order, but does not read "layout";
 * subclasses handle that. Subclasses supply newInstance and may add keys of their own after
 * calling these methods.
 */
package com.vellelia.yes.mid.web.json.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BasePanelJSONHandler<T extends MetaPanel> extends BaseComponentJSONHandler<T>{
    
    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm,  JSONObject jso, T metaObj, IJSONSerializeHook hook) throws Throwable {
        super.toJSONImpl(ve, metaForm, jso, metaObj, hook);
        // receiveFocus is always written as false and is not read back in fromJSONImpl.
        JSONHelper.writeToJSON(jso, "receiveFocus", false);
        JSONHelper.writeToJSON(jso, "overflowX", metaObj.getOverflowX());
        JSONHelper.writeToJSON(jso, "overflowY", metaObj.getOverflowY());
        JSONHelper.writeToJSON(jso, "backImage", metaObj.getBackImage());
        JSONHelper.writeToJSON(jso, "backImagePosition", metaObj.getBackImagePosition());
        JSONHelper.writeToJSON(jso, "isBackImageRepeatX", metaObj.isBackImageRepeatX());
        JSONHelper.writeToJSON(jso, "isBackImageRepeatY", metaObj.isBackImageRepeatY());
        JSONHelper.writeToJSON(jso, "layoutAnim", metaObj.getLayoutAnim());
        MetaBaseScript metaBaseScriptCheck = metaObj.getCheck();
        if (metaBaseScriptCheck != null) {
        	// Script text is trimmed on write; the read side rebuilds a script only for non-empty
        	// text.
        	JSONHelper.writeToJSON(jso, "check", metaBaseScriptCheck.getContent().trim());
        }
        MetaBaseScript metaBaseScriptLeave = metaObj.getLeave();
        if (metaBaseScriptLeave != null) {
        	JSONHelper.writeToJSON(jso, "leave", metaBaseScriptLeave.getContent().trim());
        }
        JSONArray metaComponentsJsonArr = new JSONArray();
        int count = metaObj.getComponentCount();
        for(int i=0; i<count; i++){
        	metaComponentsJsonArr.put(JSONHandlerUtil.build(ve, hook, metaForm, metaObj.getComponent(i)));
        }
        JSONHelper.writeToJSON(jso, "items", metaComponentsJsonArr);
        // newLayout creates the layout object on each call; its built JSON then gets the layout
        // type and tag name before it is stored under "layout".
        MetaComponentLayout metaComponentLayout = metaObj.newLayout();
        if(metaComponentLayout != null){
        	JSONObject jsonObjTmp = JSONHandlerUtil.build(ve, hook, metaForm, metaComponentLayout);
        	JSONHelper.writeToJSON(jsonObjTmp, "type", metaComponentLayout.getLayoutType());
        	JSONHelper.writeToJSON(jsonObjTmp, "tagName", metaComponentLayout.getTagName());
        	JSONHelper.writeToJSON(jso, "layout", jsonObjTmp);
        }
    }
    
    @Override
    public void fromJSONImpl(T metaObj, JSONObject jsonObj) throws Throwable {
        super.fromJSONImpl(metaObj, jsonObj);
        metaObj.setOverflowX(jsonObj.optInt("overflowX"));
        metaObj.setOverflowY(jsonObj.optInt("overflowY"));
        metaObj.setBackImage(jsonObj.optString("backImage"));
        metaObj.setBackImagePosition(jsonObj.optInt("backImagePosition"));
        metaObj.setBackImageRepeatX(jsonObj.optBoolean("isBackImageRepeatX"));
        metaObj.setBackImageRepeatY(jsonObj.optBoolean("isBackImageRepeatY"));
        metaObj.setLayoutAnim(jsonObj.optString("layoutAnim"));
        String checkContent = jsonObj.optString("check");
        // optString yields an empty string for a missing key, so the empty check is what stops an
        // absent check script from being created; the script is named "Check".
        if(checkContent != null && !checkContent.isEmpty()) {
        	MetaBaseScript check = new MetaBaseScript("Check");
        	check.setContent(checkContent);
			metaObj.setCheck(check);
		}
        String leaveContent = jsonObj.optString("leave");
        if(leaveContent != null && !leaveContent.isEmpty()) {
        	MetaBaseScript leave = new MetaBaseScript("Leave");
        	leave.setContent(leaveContent);
			metaObj.setLeave(leave);
		}
        JSONArray metaComponentJsonArr = jsonObj.optJSONArray("items");
    	int len = metaComponentJsonArr.length();
    	for(int i=0; i<len; i++) {
    		// Each element goes to the single-argument unbuild, and addComponent appends in array
    		// order, matching the index order used by toJSONImpl.
    		metaObj.addComponent(JSONHandlerUtil.unbuild(metaComponentJsonArr.optJSONObject(i)));
    	}
    }
}

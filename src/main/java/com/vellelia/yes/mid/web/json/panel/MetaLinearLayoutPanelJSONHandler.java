/*
 * Adds one integer orientation field to the shared panel conversion, calling the base handler
 * first on both paths so the common panel keys and child items come before it.
 */
package com.vellelia.yes.mid.web.json.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.MetaLinearLayoutPanel;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Linear layout panel; adds "orientation" to the base panel fields on both write and read.
 */
public class MetaLinearLayoutPanelJSONHandler extends BasePanelJSONHandler<MetaLinearLayoutPanel>{
    
    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm,  JSONObject jso, MetaLinearLayoutPanel metaObj, IJSONSerializeHook hook) throws Throwable {
        super.toJSONImpl(ve, metaForm, jso, metaObj, hook);
        JSONHelper.writeToJSON(jso, "orientation", metaObj.getOrientation());
    }
    
    @Override
    public void fromJSONImpl(MetaLinearLayoutPanel metaObj, JSONObject jsonObj) throws Throwable {
        // The base read runs first and throws when "items" is missing, so in that case orientation
        // is never set.
        super.fromJSONImpl(metaObj, jsonObj);
        // An absent "orientation" reads as 0.
        metaObj.setOrientation(jsonObj.optInt("orientation"));
    }
    
    
    @Override
    public MetaLinearLayoutPanel newInstance() {
        return new MetaLinearLayoutPanel();
    }
}

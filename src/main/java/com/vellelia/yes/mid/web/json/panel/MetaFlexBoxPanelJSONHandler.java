/*
 * Panel handler for the flex box panel that adds one key, repeatCount, to the base panel
 * conversion.
 */
package com.vellelia.yes.mid.web.json.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.FlexBoxPanel.MetaFlexBoxPanel;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaFlexBoxPanelJSONHandler extends BasePanelJSONHandler<MetaFlexBoxPanel>{
    
    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm,  JSONObject jso, MetaFlexBoxPanel metaObj, IJSONSerializeHook hook) throws Throwable {
        super.toJSONImpl(ve, metaForm, jso, metaObj, hook);
        // Written after the base keys; on read, optInt turns a missing repeatCount into 0.
        JSONHelper.writeToJSON(jso, "repeatCount", metaObj.getRepeatCount());
    }
    
    @Override
    public void fromJSONImpl(MetaFlexBoxPanel metaObj, JSONObject jsonObj) throws Throwable {
        super.fromJSONImpl(metaObj, jsonObj);
        metaObj.setRepeatCount(jsonObj.optInt("repeatCount"));
    }
    
    
    @Override
    public MetaFlexBoxPanel newInstance() {
        return new MetaFlexBoxPanel();
    }
}

/*
 * Writes a hyperlink control's static URL, target show type, formula URL and optional click script
 * into its JSON object.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class HyperLinkPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaHyperLinkProperties> {

    @Override
    protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject obj, MetaForm metaForm, MetaHyperLinkProperties properties, String key) throws Throwable {
        JSONHelper.writeToJSON(obj, "url", properties.getURL(), "");
        // The target show type is written under the name "targetType" as a number, with -1 as the
        // default.
        JSONHelper.writeToJSON(obj, "targetType", properties.getTargetShowType(), -1);
        JSONHelper.writeToJSON(obj, "formulaURL", properties.getFormulaURL(), "");
        
        //事件
        MetaBaseScript onClick = properties.getOnClick();
		// "onClick" is written only when a click script exists.
		if(onClick!=null) {
			JSONHelper.writeToJSON(obj, "onClick", onClick.getContent(), "");
		}
    }

}

/*
 * Writes a number-info editor's settings to JSON: the editor format, the IME options, and the
 * focus script's body when one is set. The IME options are first turned into text by
 * EditorImeOptions.toString. Every value is passed to JSONHelper.writeToJSON with an empty-string
 * default.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.common.def.EditorImeOptions;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberInfoEditorProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class NumberInfoEditorPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaNumberInfoEditorProperties> {
    @Override
    protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jso, MetaForm form, MetaNumberInfoEditorProperties prop, String parentKey) throws Throwable {
    	JSONHelper.writeToJSON(jso, "format", prop.getEditorFormat() ,"");
    	// The IME option value is converted to its string form before writing, so the client
    	// receives text rather than the raw option value.
    	JSONHelper.writeToJSON(jso, "imeOptions", EditorImeOptions.toString(prop.getImeOptions()) ,"");  
        MetaBaseScript onFocus = prop.getOnFocus();
        // Only null is checked here, so a present script has its content written as is.
        if (onFocus != null) {
        	JSONHelper.writeToJSON(jso, "onFocus", onFocus.getContent() ,"");
        }
    }
}

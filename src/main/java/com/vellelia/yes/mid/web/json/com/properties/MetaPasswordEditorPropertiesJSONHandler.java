/*
 * Extends the text editor handler for password fields. In each direction, the inherited
 * text-editor logic runs first on the same JSON object, then the target is cast to the password
 * type and the password-specific keys are handled. The overrides keep the parent's text-editor
 * signatures, so the cast depends on callers passing a password properties object, and newInstance
 * supplies one when deserializing.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaPasswordEditorPropertiesJSONHandler extends MetaTextEditorPropertiesJSONHandler {

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaTextEditorProperties target, IJSONSerializeHook hook, String dataSource) throws Throwable {
        super.toJSONImpl(ve, metaForm, json, target, hook, dataSource);
        // A plain text editor properties object passed here throws ClassCastException.
        MetaPasswordEditorProperties properties = (MetaPasswordEditorProperties)target;
        JSONHelper.writeToJSON(json, "safeInput", properties.isSafeInput());
        JSONHelper.writeToJSON(json, "showSwitchIcon", properties.isShowSwitchIcon());
        JSONHelper.writeToJSON(json, "style", properties.getStyle());

        JSONHelper.writeToJSON(json, "showPlainText", properties.isShowPlainText());
        // Spacing is sent as its string form, and fromJSONImpl turns it back with DefSize.parse,
        // so that string form and the parser must stay compatible.
        JSONHelper.writeToJSON(json, "spacing", properties.getSpacing().toString());
    }

    @Override
    public void fromJSONImpl(MetaTextEditorProperties target, JSONObject json) throws Throwable {
        super.fromJSONImpl(target, json);
        MetaPasswordEditorProperties p = (MetaPasswordEditorProperties)target;
        // A missing flag reads as false and a missing "style" as 0, so those keys overwrite the
        // target even when absent.
        p.setSafeInput(json.optBoolean("safeInput"));
        p.setShowSwitchIcon(json.optBoolean("showSwitchIcon"));
        p.setStyle(json.optInt("style"));

        p.setShowPlainText(json.optBoolean("showPlainText"));
        p.setSpacing(DefSize.parse(json.optString("spacing")));
    }

    @Override
    public MetaTextEditorProperties newInstance() {
        return new MetaPasswordEditorProperties();
    }
}

/*
 * Moves countdown view settings between a properties object and a flat JSON object, in both
 * directions, under the same keys. toJSONImpl writes the style, step, maximum time, repeat flag
 * and end caption directly, then adds the click and finish script text only when each script
 * exists. fromJSONImpl reads those keys back with org.json defaults and wraps any non-empty script
 * text in a new script object.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountDownViewProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Converts countdown view properties between their JSON form and the meta object.
 */
public class MetaCountDownViewPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaCountDownViewProperties> {

    @Override
    public void toJSONImpl(VE ve, MetaForm form, JSONObject props, MetaCountDownViewProperties control, IJSONSerializeHook hook, String key) throws Throwable {
        // Unlike the combo box prompt, every value here is written as stored, with no hook lookup,
        // so endCaption is never replaced by a localized string.
        JSONHelper.writeToJSON(props, "style", control.getStyle());
        JSONHelper.writeToJSON(props, "stepper", control.getStepper());
        JSONHelper.writeToJSON(props, "maxTime", control.getMaxTime());
        JSONHelper.writeToJSON(props, "repeat", control.isRepeat());
        JSONHelper.writeToJSON(props, "endCaption", control.getEndCaption());


        // When a script is absent no key is written; fromJSONImpl then reads "" and leaves the
        // control's script unset.
        MetaBaseScript onClickScript = control.getOnClick();
        if (control.getOnClick() != null) {
            // The onClick content is trimmed on output, but the onFinish content below is written
            // as it is.
            JSONHelper.writeToJSON(props, "onClick", onClickScript.getContent().trim());
        }
        MetaBaseScript onFinishScript = control.getOnFinish();
        if (control.getOnFinish() != null) {
            JSONHelper.writeToJSON(props, "onFinish", onFinishScript.getContent());
        }
    }

    @Override
    public void fromJSONImpl(MetaCountDownViewProperties control, JSONObject propertiesJSON) throws Throwable {
        // A missing numeric key becomes 0, a missing repeat flag becomes false and a missing
        // endCaption becomes "", all through the opt readers.
        control.setStyle(propertiesJSON.optInt("style"));
        control.setStepper(propertiesJSON.optInt("stepper"));
        control.setMaxTime(propertiesJSON.optInt("maxTime"));
        control.setRepeat(propertiesJSON.optBoolean("repeat"));
        control.setEndCaption(propertiesJSON.optString("endCaption"));

        String strOnClick = propertiesJSON.optString("onClick");
        // optString yields "" for a missing key, so a script is created only when the text is
        // non-empty.
        if (strOnClick != null && !strOnClick.isEmpty()) {
            MetaBaseScript script;

            // The script is named "OnClick"; an empty or absent text skips this branch, so any
            // onClick script already on the control is kept.
            script = new MetaBaseScript("OnClick");
            script.setContent(strOnClick);
            control.setOnClick(script);
        }

        // Only emptiness is tested, so a whitespace-only onFinish text still creates a script, and
        // because onFinish is written untrimmed that whitespace survives a round trip.
        String strOnFinish = propertiesJSON.optString("onFinish");
        if (strOnFinish != null && !strOnFinish.isEmpty()) {
            MetaBaseScript script;

            // The onFinish script is created under the name "OnFinish".
            script = new MetaBaseScript("OnFinish");
            script.setContent(strOnFinish);
            control.setOnFinish(script);
        }
    }

    @Override
    public MetaCountDownViewProperties newInstance() {
        return new MetaCountDownViewProperties();
    }
}

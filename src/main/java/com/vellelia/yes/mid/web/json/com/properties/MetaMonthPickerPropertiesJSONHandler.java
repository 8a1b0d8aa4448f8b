/*
 * Writes a month picker's date format, prompt text and edit type under "format", "promptText" and
 * "editType", and fromJSONImpl reads those three keys back onto the target.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMonthPickerProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaMonthPickerPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaMonthPickerProperties> {

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaMonthPickerProperties target, IJSONSerializeHook hook, String dataSource) throws Throwable {
        JSONHelper.writeToJSON(json, "format", target.getDateFormat());
        JSONHelper.writeToJSON(json, "promptText", target.getPromptText());
        JSONHelper.writeToJSON(json, "editType", Integer.valueOf(target.getEditType()));
    }

    @Override
    public void fromJSONImpl(MetaMonthPickerProperties target, JSONObject json) throws Throwable {
        // A missing key overwrites the target with "" for the strings or 0 for the edit type.
        target.setDateFormat(json.optString("format"));
        target.setPromptText(json.optString("promptText"));
        target.setEditType(json.optInt("editType"));
    }

    @Override
    public MetaMonthPickerProperties newInstance() {
        return new MetaMonthPickerProperties();
    }
}

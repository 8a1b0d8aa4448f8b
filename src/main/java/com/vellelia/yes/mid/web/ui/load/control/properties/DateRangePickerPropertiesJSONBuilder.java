/*
 * Writes a date range picker's settings into the control's JSON object: format, minimum and
 * maximum time, link style, prompt text, date-only flag and edit type. The form and root builder
 * are not used, so no relations are recorded.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDateRangePickerProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class DateRangePickerPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaDateRangePickerProperties> {

    @Override
    protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject obj, MetaForm metaForm, MetaDateRangePickerProperties properties, String key) throws Throwable {
        JSONHelper.writeToJSON(obj, "format", properties.getDateFormat(), "yyyy-MM-dd HH:mm:ss");
        // The minimum and maximum times are copied as stored, with an empty string as each
        // default; they are not parsed or checked against the format here.
        JSONHelper.writeToJSON(obj, "minTime", properties.getMinTime(), "");
        JSONHelper.writeToJSON(obj, "maxTime", properties.getMaxTime(), "");
        JSONHelper.writeToJSON(obj, "linkStyle", properties.getLinkStyle(), "");
        JSONHelper.writeToJSON(obj, "promptText", properties.getPromptText(), "");
        JSONHelper.writeToJSON(obj, "onlyDate", properties.isOnlyDate(), false);
        // The edit type integer becomes a name through SelectEditType.format, with "Pop" as the
        // default.
        JSONHelper.writeToJSON(obj, "editType", SelectEditType.format(properties.getEditType()), "Pop");
        
    }

}

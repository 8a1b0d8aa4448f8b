/*
 * Writes a date picker's display format, date-only flag, prompt text and edit type into the
 * control's JSON object, each with a default. The full date-time pattern is the default format.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class DatePickerPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaDatePickerProperties> {

    @Override
    protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject obj, MetaForm metaForm, MetaDatePickerProperties properties, String key) throws Throwable {
        JSONHelper.writeToJSON(obj, "format", properties.getDateFormat(), "yyyy-MM-dd HH:mm:ss");
        JSONHelper.writeToJSON(obj, "onlyDate", properties.isOnlyDate(), false);
        JSONHelper.writeToJSON(obj, "promptText", properties.getPromptText(), "");
        // 编辑方式
        int editType = properties.getEditType();
        // The integer edit type is turned into its name by SelectEditType.format, with "Pop" as
        // the default, as the select-style controls do.
        JSONHelper.writeToJSON(obj, "editType", SelectEditType.format(editType), "Pop");
       
    }

}

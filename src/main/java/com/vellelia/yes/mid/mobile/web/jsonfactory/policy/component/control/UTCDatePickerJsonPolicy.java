/*
 * Serializes a UTC date picker. Its current value and format string go onto the top-level jsonObj,
 * while the date-only flag goes into "metaObj".
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.UTCDatePicker;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class UTCDatePickerJsonPolicy extends BaseComponentJsonPolicy {
    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
        super.impl(form, parentObj, jsonObj, component, flag);
        JSONObject metaObj = jsonObj.getJSONObject("metaObj");

        UTCDatePicker datePicker = (UTCDatePicker)component;

        // The value becomes text through string concatenation, so a value of 42 becomes "42" and a
        // null value becomes "" rather than being left out.
        JSONHelper.writeToJSON(jsonObj,"value", datePicker.getValue() == null ? "" : ("" + datePicker.getValue()),null);
        JSONHelper.writeToJSON(metaObj,"isOnlyDate",datePicker.isOnlyDate(),false);
        JSONHelper.writeToJSON(jsonObj,"formatStr",datePicker.getFormat(),"");


    }
}

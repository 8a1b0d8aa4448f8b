/*
 * Adds date picker data to the base JSON. The current value goes at the top level as
 * epoch-millisecond text, and the date-only and no-time-zone flags go into metaObj.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.DatePicker;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import java.util.Date;

import org.json.JSONObject;

public class DatePickerJsonPolicy extends BaseComponentJsonPolicy {

    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
        super.impl(form, parentObj, jsonObj, component, flag);
        JSONObject metaObj = jsonObj.getJSONObject("metaObj");
        DatePicker datePicker = (DatePicker) component;
        // A null value becomes an empty string. Otherwise the value must be a java.util.Date,
        // whose millisecond time is turned into text, so a Date 1.5 seconds after the epoch gives
        // "1500".
        JSONHelper.writeToJSON(jsonObj, "value", datePicker.getValue() == null ? "" : ((Date) datePicker.getValue()).getTime()+ "", null);
        JSONHelper.writeToJSON(metaObj, "isOnlyDate", datePicker.isOnlyDate(), false);
        JSONHelper.writeToJSON(metaObj, "isNoTimeZone", datePicker.isNoTimeZone(), false);
    }

}

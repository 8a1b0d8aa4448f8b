/*
 * Extends the base component JSON with the checkbox's checked state, written into metaObj.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.CheckBox;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class CheckBoxJsonPolicy extends BaseComponentJsonPolicy {
    
    /**
     * Holds the component from the latest impl call and is overwritten on every call.
     */
    protected CheckBox checkBox = null;

    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
        super.impl(form, parentObj, jsonObj, component, flag);
        JSONObject metaObj = jsonObj.getJSONObject("metaObj");
        this.checkBox = (CheckBox) component;
        // Written with a plain put, so checked appears in metaObj whether it is true or false.
        metaObj.put("checked", checkBox.isChecked());
    }

}

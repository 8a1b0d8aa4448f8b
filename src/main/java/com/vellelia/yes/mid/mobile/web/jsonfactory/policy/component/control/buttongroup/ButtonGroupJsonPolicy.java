/*
 * Adds a button group's button type to the top-level jsonObj, passed with an empty string
 * alongside it. This happens after the shared base policy has written the common fields for the
 * same component.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.buttongroup;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.buttongroup.ButtonGroup;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class ButtonGroupJsonPolicy extends BaseComponentJsonPolicy {
    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
        super.impl(form, parentObj, jsonObj, component, flag);

        // The cast throws ClassCastException if the component is not a ButtonGroup.
        ButtonGroup buttonGroup = (ButtonGroup) component;

        JSONHelper.writeToJSON(jsonObj,"buttonType",buttonGroup.getButtonType(),"");
    }
}

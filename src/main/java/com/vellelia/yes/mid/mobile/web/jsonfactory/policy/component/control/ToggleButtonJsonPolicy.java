/*
 * Adds a toggle button's icon to the top-level jsonObj after the base policy has written the
 * shared component fields; nothing is put into "metaObj".
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.ToggleButton;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class ToggleButtonJsonPolicy extends BaseComponentJsonPolicy {
    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
        super.impl(form, parentObj, jsonObj, component, flag);

        // A component that is not a ToggleButton makes this cast throw ClassCastException.
        ToggleButton toggleButton = (ToggleButton)component;

        JSONHelper.writeToJSON(jsonObj,"icon",toggleButton.getIcon(),null);



    }
}

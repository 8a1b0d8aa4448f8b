/*
 * Serializes a table view exactly as a panel: impl only calls BasePanelJsonPolicy.impl and writes
 * no keys of its own.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel.BasePanelJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class TableViewJsonPolicy extends BasePanelJsonPolicy {


    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
        super.impl(form, parentObj, jsonObj, component, flag);
    }
}

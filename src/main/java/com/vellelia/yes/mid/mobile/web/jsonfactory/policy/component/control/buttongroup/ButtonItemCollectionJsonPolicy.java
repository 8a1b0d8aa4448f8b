/*
 * Provides a JSON policy for button item collections whose impl writes nothing, so neither
 * parentObj nor jsonObj is changed.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.buttongroup;

import com.vellelia.yes.mid.mobile.web.form.component.control.buttongroup.ButtonItemCollection;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class ButtonItemCollectionJsonPolicy extends BaseJsonPolicy<ButtonItemCollection>{
    /**
     * Unlike the component policies, this impl declares no checked exceptions.
     */
    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, ButtonItemCollection model, Object flag) {
    }
}

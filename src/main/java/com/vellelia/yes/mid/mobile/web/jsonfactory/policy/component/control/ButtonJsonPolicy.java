/*
 * Adds button settings to the base component JSON. The icon, the text visibility and the primary
 * and secondary icons go into metaObj, while the click script text goes at the top level as
 * clickContent.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.Button;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class ButtonJsonPolicy extends BaseComponentJsonPolicy {
    
    /**
     * Holds the component from the most recent impl call, so on a reused policy instance it only
     * ever reflects the last button handled.
     */
    protected Button button = null;

    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
        super.impl(form, parentObj, jsonObj, component, flag);
        JSONObject metaObj = jsonObj.getJSONObject("metaObj");
        this.button = (Button) component;
        JSONHelper.writeToJSON(metaObj, "icon", button.getIcon(), "");
        JSONHelper.writeToJSON(metaObj, "showText", button.isShowText(), true);
        JSONHelper.writeToJSON(metaObj, "primaryIcon", button.getPrimaryIcon(), "");
        JSONHelper.writeToJSON(metaObj, "secondaryIcon", button.getSecondaryIcon(), "");
        MetaButton metaBtn = (MetaButton) button.getMetaObject();
        // A button with no onClick definition gets an empty string. Otherwise the script content
        // is trimmed, so "  x  " is sent as "x".
        JSONHelper.writeToJSON(jsonObj, "clickContent", metaBtn.getOnClick() == null ? "" : metaBtn.getOnClick().getContent().trim(), "");
    }

}

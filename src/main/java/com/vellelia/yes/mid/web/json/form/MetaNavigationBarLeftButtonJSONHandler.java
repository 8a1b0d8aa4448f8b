/*
 * Converts the navigation bar's left button. MetaBaseScriptJSONHandler handles the fields of its
 * script base, and this handler adds only the "icon" string.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaNavigationBarLeftButton;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaNavigationBarLeftButtonJSONHandler extends MetaBaseScriptJSONHandler<MetaNavigationBarLeftButton> {

    @Override
    public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaNavigationBarLeftButton metaObject,
            IJSONSerializeHook hook) throws Throwable {
        // The base fields are written first, and the icon is added to the same object.
        super.toJSONImpl(ve, form, jsonObject, metaObject, hook);
        JSONHelper.writeToJSON(jsonObject, "icon", metaObject.getIcon());
    }

    @Override
    public void fromJSONImpl(MetaNavigationBarLeftButton metaObject, JSONObject jsonObject) throws Throwable {
        super.fromJSONImpl(metaObject, jsonObject);
        // The icon is always set; an absent key makes it an empty string.
        metaObject.setIcon(jsonObject.optString("icon"));
    }

    @Override
    public MetaNavigationBarLeftButton newInstance() {
        return new MetaNavigationBarLeftButton();
    }

}

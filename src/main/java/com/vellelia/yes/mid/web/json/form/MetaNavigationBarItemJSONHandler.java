/*
 * Converts a navigation bar item: its key, caption, an integer location and an optional root
 * component. The root is a nested MetaComponent, so it goes through JSONHandlerUtil, which builds
 * it with the same VE, form and hook and unbuilds it from the nested object without a target
 * class.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaNavigationBarItem;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaNavigationBarItemJSONHandler extends AbstractJSONHandler<MetaNavigationBarItem> {
    @Override
    public void fromJSONImpl(MetaNavigationBarItem metaObject, JSONObject jsonObject) throws Throwable {
        metaObject.setKey(jsonObject.optString("key"));
        metaObject.setCaption(jsonObject.optString("caption"));
        // An absent location reads as 0.
        metaObject.setLocation(jsonObject.optInt("location"));
        JSONObject rootJsonObj = jsonObject.optJSONObject("root");
        // Without a "root" object, the item keeps its existing root.
        if (rootJsonObj != null) {
            metaObject.setRoot(JSONHandlerUtil.unbuild(rootJsonObj));
        }
    }

    @Override
    public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaNavigationBarItem metaObject,
            IJSONSerializeHook hook) throws Throwable {
        JSONHelper.writeToJSON(jsonObject, "key", metaObject.getKey());
        JSONHelper.writeToJSON(jsonObject, "caption", metaObject.getCaption());
        JSONHelper.writeToJSON(jsonObject, "location", metaObject.getLocation());
        MetaComponent root =  metaObject.getRoot();
        // A null root writes no "root" key, matching the null check on the read side.
        if (metaObject.getRoot() != null) {
            // This uses put directly rather than JSONHelper, storing the nested object returned by
            // build.
            jsonObject.put("root", JSONHandlerUtil.build(ve, hook, form, root));
        }
    }

    @Override
    public MetaNavigationBarItem newInstance() {
        return new MetaNavigationBarItem();
    }
}

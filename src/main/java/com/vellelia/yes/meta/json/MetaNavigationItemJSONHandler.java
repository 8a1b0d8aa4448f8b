/*
 * Converts a navigation list item to and from JSON. The same seven fields map in both directions
 * under matching key names, with the onClick key tied to getOnclick and setOnclick.
 */
package com.vellelia.yes.meta.json;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaNavigationItemJSONHandler extends AbstractJSONHandler<MetaNavigationItem> {

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaNavigationItem meta, IJSONSerializeHook hook) throws Throwable {
        JSONHelper.writeToJSON(json, "key", meta.getKey());
        JSONHelper.writeToJSON(json, "caption", meta.getCaption());
        JSONHelper.writeToJSON(json, "icon", meta.getIcon());
        JSONHelper.writeToJSON(json, "entryKey", meta.getEntryKey());
        JSONHelper.writeToJSON(json, "entryFilter", meta.isEntryFilter());
        JSONHelper.writeToJSON(json, "imageScaleType", meta.getImageScaleType());
        JSONHelper.writeToJSON(json, "onClick", meta.getOnclick());
    }

    @Override
    public void fromJSONImpl(MetaNavigationItem meta, JSONObject json) throws Throwable {
        meta.setKey(json.optString("key"));
        meta.setCaption(json.optString("caption"));
        meta.setIcon(json.optString("icon"));
        meta.setEntryKey(json.optString("entryKey"));
        // entryFilter is set only when the key is present, so an absent key keeps the item's
        // current value instead of forcing false. The other fields take optString's "" or optInt's
        // 0 when their keys are absent.
        if (json.has("entryFilter")) {
            meta.setEntryFilter(json.optBoolean("entryFilter"));
        }
        meta.setImageScaleType(json.optInt("imageScaleType"));
        meta.setOnclick(json.optString("onClick"));
    }

    /**
     * Supplies a fresh item with no fields set.
     */
    @Override
    public MetaNavigationItem newInstance() {
        return new MetaNavigationItem();
    }
}

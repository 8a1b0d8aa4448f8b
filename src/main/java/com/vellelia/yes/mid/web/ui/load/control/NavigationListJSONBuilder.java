/*
 * Writes a navigation list's display settings, item entries and list row into a JSON object that
 * the caller supplies. Unlike the component builders, it returns nothing and fills the object in
 * place.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationItem;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationList;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationListJSONBuilder extends AbstractJSONBuilder<MetaNavigationList> {

    @Override
    public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> root, JSONObject json, MetaForm form, MetaNavigationList metaObj) throws Throwable {
        // Each setting is passed with a default: style 1, source 0, entryPath empty,
        // allEntryFilter true, columnCount 3 and imageScaleType 0.
        JSONHelper.writeToJSON(json, "style", metaObj.getStyle(), 1);
        JSONHelper.writeToJSON(json, "source", metaObj.getSource(), 0);
        JSONHelper.writeToJSON(json, "entryPath", metaObj.getEntryPath(), "");
        JSONHelper.writeToJSON(json, "allEntryFilter", metaObj.isAllEntryFilter(), true);
        JSONHelper.writeToJSON(json, "columnCount", metaObj.getColumnCount(), 3);
        JSONHelper.writeToJSON(json, "imageScaleType", metaObj.getImageScaleType(), 0);

        // A null item collection leaves out the items key entirely, while an empty collection
        // writes an empty array.
        if (metaObj.getItemCollection() != null) {
            JSONArray items = new JSONArray();
            for (int i = 0; i < metaObj.getItemCollection().size(); ++i) {
                MetaNavigationItem item = metaObj.getItemCollection().get(i);
                // Items keep the collection's index order, and each item serializes itself through
                // its own toJSON.
                items.put(item.toJSON());
            }
            json.put("items", items);
        }

        // The list row serializes itself and is stored as a nested value under listRow.
        json.put("listRow", metaObj.getListRow().toJSON());
    }

}

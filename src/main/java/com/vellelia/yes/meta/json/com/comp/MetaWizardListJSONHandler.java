/*
 * Serializes a wizard list component as the shared component fields plus its wizard items. Both
 * directions call the super method first, so the base fields are handled before the items. On
 * output, the item collection is built by JSONHandlerUtil.buildKeyCollection into an "items"
 * array. On input, that array is unbuilt into a MetaWizardItem list and wrapped in a new
 * MetaWizardItemCollection.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItemCollection;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardList;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaWizardListJSONHandler extends BaseComponentJSONHandler<MetaWizardList> {
    @Override
    public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaWizardList meta, IJSONSerializeHook hook) throws Throwable {
        super.toJSONImpl(ve, form, json, meta, hook);
        MetaWizardItemCollection items = meta.getItemCollection();
        // A null collection writes no "items" key at all. An empty collection still writes an
        // array.
        if (items != null) {
            // Items are built with the same ve, hook and form as the list, so hook lookups also
            // apply inside each item.
            JSONArray arr = JSONHandlerUtil.buildKeyCollection(ve, hook, form, (GenericKeyCollection<?>) items);
            JSONHelper.writeToJSON(json, "items", arr);
        }
    }

    @Override
    public void fromJSONImpl(MetaWizardList meta, JSONObject json) throws Throwable {
        super.fromJSONImpl(meta, json);
        JSONArray arr = json.optJSONArray("items");
        // A missing "items" array leaves the item collection as the new instance has it. An empty
        // array installs an empty collection.
        if (arr != null) {
            // A fresh collection replaces the one on meta, so reading does not append to items
            // already present.
            MetaWizardItemCollection items = new MetaWizardItemCollection();
            List<MetaWizardItem> item = JSONHandlerUtil.unbuild(MetaWizardItem.class, arr);
            items.addAll(item);
            meta.setItemCollection(items);
        }
    }

    @Override
    public MetaWizardList newInstance() {
        return new MetaWizardList();
    }
}

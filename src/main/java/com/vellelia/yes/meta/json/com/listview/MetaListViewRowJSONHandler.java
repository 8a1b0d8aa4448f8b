/*
 * Converts the row description of a list view to and from JSON, covering separator style, radius,
 * color, offset, the select, highlight and back colors, the top margin and the row's action
 * collection. toJSONImpl writes plain properties directly and hands each action to its own handler
 * through JSONHandlerUtil.buildKeyCollection. fromJSONImpl reverses this, parsing the offset text
 * with DefSize.parse and rebuilding actions through JSONHandlerUtil.unbuild.
 */
package com.vellelia.yes.meta.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewRow;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowAction;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowActionCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaListViewRowJSONHandler extends AbstractJSONHandler<MetaListViewRow> {

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaListViewRow meta, IJSONSerializeHook hook) throws Throwable {
        JSONHelper.writeToJSON(json, "separatorStyle", meta.getSeparatorStyle());
        JSONHelper.writeToJSON(json, "separatorRadius", meta.getSeparatorRadius());
        JSONHelper.writeToJSON(json, "separatorColor", meta.getSeparatorColor());
        JSONHelper.writeToJSON(json, "selectColor", meta.getSelectColor());
        JSONHelper.writeToJSON(json, "highlightColor", meta.getHighlightColor());
        JSONHelper.writeToJSON(json, "backColor", meta.getBackColor());
        JSONHelper.writeToJSON(json, "topMargin", meta.getTopMargin());
        {
            DefSize offset = meta.getSeparatorOffset();
            if (offset != null) {
                // The offset is written in its DefSize string form, and the key is omitted
                // entirely when no offset is set.
                JSONHelper.writeToJSON(json, "separatorOffset", offset.toString(), "");
            }
        }
        {
            MetaRowActionCollection collection = meta.getActionCollection();
            if (collection != null) {
                JSONArray array = JSONHandlerUtil.buildKeyCollection(ve, hook, metaForm, collection);
                JSONHelper.writeToJSON(json, "actionCollection", array);
            }
        }
    }

    @Override
    public void fromJSONImpl(MetaListViewRow meta, JSONObject json) throws Throwable {
        // Missing string keys become "" and a missing separatorRadius becomes 0, so each of these
        // fields is overwritten on every call; topMargin is kept as text rather than a number.
        meta.setSeparatorStyle(json.optString("separatorStyle"));
        meta.setSeparatorRadius(json.optInt("separatorRadius"));
        meta.setSeparatorColor(json.optString("separatorColor"));
        meta.setSelectColor(json.optString("selectColor"));
        meta.setHighlightColor(json.optString("highlightColor"));
        meta.setBackColor(json.optString("backColor"));
        meta.setTopMargin(json.optString("topMargin"));

        {
            // An empty or missing offset leaves the current offset unchanged; non-empty text is
            // parsed back into a DefSize, the reverse of the toString call used when writing.
            String s = json.optString("separatorOffset");
            if (s != null && !s.isEmpty()) {
                meta.setSeparatorOffset(DefSize.parse(s));
            }
        }
        {
            // A present "actionCollection" array replaces the actions with a fresh collection,
            // even when empty; an absent key keeps the existing one.
            JSONArray array = json.optJSONArray("actionCollection");
            if (array != null) {
                MetaRowActionCollection actionCollection = new MetaRowActionCollection();
                List<MetaRowAction> list = JSONHandlerUtil.unbuild(MetaRowAction.class, array);
                actionCollection.addAll(list);
                meta.setActionCollection(actionCollection);
            }
        }
    }

    @Override
    public MetaListViewRow newInstance() {
        return new MetaListViewRow();
    }

}

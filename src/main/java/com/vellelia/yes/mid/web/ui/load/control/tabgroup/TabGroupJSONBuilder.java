/*
 * Turns a tab group's metadata into client JSON. It starts from the base component JSON and adds
 * group-level keys for direction, indicator and tab mode, then an items array with one object per
 * tab item. Each item object holds a nested format object, which may in turn hold a font object.
 * Every value goes through JSONHelper.writeToJSON along with a default value. Items are read by
 * index, so the array keeps the collection's order.
 */
package com.vellelia.yes.mid.web.ui.load.control.tabgroup;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.common.def.TabMode;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 标签页分组
 */
public class TabGroupJSONBuilder extends BaseComponentJSONBuilder<MetaTabGroup> {

    /**
     * The superclass JSON is reused so the common component keys stay in the result. The meta
     * argument is dereferenced straight away, so it must not be null.
     */
    @Override
    public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, MetaForm metaForm, MetaTabGroup meta) throws Throwable {
        JSONObject jsonObj = super.getMetaJSON(ve, rootJSONBuilder, metaForm, meta);
        // The direction and tab mode enums are turned into their text names before writing. Their
        // defaults are "bottom" and "Fixed".
        JSONHelper.writeToJSON(jsonObj, "direction", DirectionType.toString(meta.getDirection()), "bottom");
        JSONHelper.writeToJSON(jsonObj, "indicatorColor", meta.getIndicatorColor(), "");
        // The null guard keeps toString from being called on a missing height. When the height is
        // null, the indicatorHeight key is not written at all.
        if(meta.getIndicatorHeight() != null)
            JSONHelper.writeToJSON(jsonObj, "indicatorHeight", meta.getIndicatorHeight().toString(), "");
        JSONHelper.writeToJSON(jsonObj, "tabMode", TabMode.toString(meta.getTabMode()), "Fixed");
        JSONArray itemArray = new JSONArray();
        for (int i = 0; i < meta.getItemCollection().size(); i++) {
            MetaTabItem item  = meta.getItemCollection().get(i);
            JSONObject jsonObj_Item  = new JSONObject();
            JSONHelper.writeToJSON(jsonObj_Item, "key", item.getKey(), "");
            JSONHelper.writeToJSON(jsonObj_Item, "text", item.getText(), "");
            JSONHelper.writeToJSON(jsonObj_Item, "icon", item.getIcon(), "");
            JSONHelper.writeToJSON(jsonObj_Item, "formKey", item.getFormKey(), "");
            JSONHelper.writeToJSON(jsonObj_Item, "selectedIcon", item.getSelectedIcon(), "");
            JSONHelper.writeToJSON(jsonObj_Item, "clickAnim", item.getClickAnim(), "");
            JSONHelper.writeToJSON(jsonObj_Item, "visible", item.getVisible(), "");
            JSONHelper.writeToJSON(jsonObj_Item, "visibleDependency", item.getVisibleDependency(), "");
            // onClick carries the action's content text, or an empty string when the item has no
            // action, so getContent is only called on a non-null action.
            JSONHelper.writeToJSON(jsonObj_Item, "onClick", item.getAction() == null ? "" : item.getAction().getContent(), "");

            MetaFormat format = item.getFormat();
            // A format object is created for every item, so each item always has a "format" key,
            // even when the item has no format. In that case the object is empty.
            JSONObject jsonObj_format  = new JSONObject();
            if (format != null) {
                JSONHelper.writeToJSON(jsonObj_format, "foreColor", format.getForeColor(), "");
                JSONHelper.writeToJSON(jsonObj_format, "backColor", format.getBackColor(), "");
                JSONHelper.writeToJSON(jsonObj_format, "highlightBackColor", format.getHighlightBackColor(), "");
                // The alignments are numeric and use -1 as their default, unlike the text fields
                // above, which default to an empty string.
                JSONHelper.writeToJSON(jsonObj_format, "hAlign", format.getHAlign(), -1);
                JSONHelper.writeToJSON(jsonObj_format, "vAlign", format.getVAlign(), -1);
                MetaFont font = null;
                // A font object is built only when a format exists, and it stays empty when the
                // format has no font. Items with no format get no "font" key at all.
                JSONObject jsonObj_font  = new JSONObject();
                // The assignment inside the condition reads the font once and tests it in the same
                // step.
                if((font = format.getFont()) != null) {
                    JSONHelper.writeToJSON(jsonObj_font, "name", font.getName(), "");
                    JSONHelper.writeToJSON(jsonObj_font, "size", font.getSize(), -1);
                    JSONHelper.writeToJSON(jsonObj_font, "bold", font.isBold(), false);
                    JSONHelper.writeToJSON(jsonObj_font, "italic", font.isItalic(), false);
                }
                jsonObj_format.put("font", jsonObj_font);
            }
            jsonObj_Item.put("format", jsonObj_format);
            itemArray.put(jsonObj_Item);
        }
        // "items" is always written, and it is an empty array when the tab group has no items.
        jsonObj.put("items", itemArray);
        return jsonObj;
    }

}

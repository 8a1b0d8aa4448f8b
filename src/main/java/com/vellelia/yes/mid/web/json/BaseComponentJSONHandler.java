/*
 * Reads and writes the fields that every component shares, between a component meta object and its
 * JSON. fromJSONImpl fills an existing meta object field by field with the opt readers, so a
 * missing key gives "" for text, 0 for numbers and false for flags. Nested objects (data binding,
 * condition, i18n, format) go through JSONHandlerUtil, which picks their handler by tag name.
 * toJSONImpl runs the other way: it passes caption, tip and error text through the hook and
 * reports buddy keys and sub-detail links to the hook while it writes. A subclass sets
 * propertiesJSONHandler to carry the component's own "properties" object.
 */
package com.vellelia.yes.mid.web.json;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.com.properties.BasePropertiesJSONHandler;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.i18n.MetaI18n;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseComponentJSONHandler<T extends MetaComponent> extends AbstractJSONHandler<T> {

    /**
     * Handler of the component's "properties" object; when it stays null, "properties" is neither
     * read nor written.
     */
    protected BasePropertiesJSONHandler<? extends AbstractMetaObject> propertiesJSONHandler = null;

    @Override
    public void fromJSONImpl(T meta, JSONObject json) throws Throwable {
        // optString returns "" for an absent key, so a missing text field becomes an empty string
        // rather than null.
        meta.setKey(json.optString("key"));
        meta.setCaption(json.optString("caption"));
        meta.setBuddyKey(json.optString("buddyKey"));
        meta.setParentGridKey(json.optString("parentGridKey"));

        meta.setBindingCellKey(json.optString("bindingCellKey"));

        meta.setEnable(json.optString("enable"));
        meta.setVisible(json.optString("visible"));

        meta.setEnableDependency(json.optString("enableDependency"));
        meta.setVisibleDependency(json.optString("visibleDependency"));

        // optInt returns 0 for an absent key or one whose value cannot be read as a number.
        meta.setX(json.optInt("x"));
        meta.setY(json.optInt("y"));
        meta.setXSpan(json.optInt("xSpan"));
        meta.setYSpan(json.optInt("ySpan"));

        // Sizes are parsed only from non-empty text; an absent key leaves the size the object had
        // after newInstance.
        String s = json.optString("width");
        if (s != null && !s.isEmpty()) {
            meta.setWidth(DefSize.parse(s));
        }

        s = json.optString("height");
        if (s != null && !s.isEmpty()) {
            meta.setHeight(DefSize.parse(s));
        }

        s = json.optString("minHeight");
        if (s != null && !s.isEmpty()) {
            meta.setMinHeight(DefSize.parse(s));
        }

        meta.setArea(json.optInt("area"));
        meta.setPosition(json.optInt("position"));
        meta.setLeft(json.optInt("left"));
        meta.setRight(json.optInt("right"));
        meta.setTop(json.optInt("top"));
        meta.setBottom(json.optInt("bottom"));
        meta.setFloatType(json.optInt("float"));

        meta.setPadding(json.optString("padding"));
        meta.setLeftPadding(json.optString("leftPadding"));
        meta.setRightPadding(json.optString("rightPadding"));
        meta.setTopPadding(json.optString("topPadding"));
        meta.setBottomPadding(json.optString("bottomPadding"));

        meta.setMargin(json.optString("margin"));
        meta.setLeftMargin(json.optString("leftMargin"));
        meta.setRightMargin(json.optString("rightMargin"));
        meta.setTopMargin(json.optString("topMargin"));
        meta.setBottomMargin(json.optString("bottomMargin"));

        meta.setHAlign(json.optInt("hAlign"));
        meta.setVAlign(json.optInt("vAlign"));

        meta.setCssClass(json.optString("cssClass"));

        meta.setToolTip(json.optString("tip"));

        // The nested reader uses the object's own "tagName" when present, else the tag name of
        // MetaDataBinding, to find the handler.
        JSONObject o = json.optJSONObject("dataBinding");
        if (o != null) {
            MetaDataBinding dataBinding = JSONHandlerUtil.unbuild(MetaDataBinding.class, o);
            meta.setDataBinding(dataBinding);
        }

        meta.setBorderColor(json.optString("borderColor"));
        meta.setBorderRadius(json.optString("borderRadius"));
        meta.setBorderWidth(json.optString("borderWidth"));
        meta.setBorderStyle(json.optString("borderStyle"));

        meta.setTabOrder(json.optInt("tabOrder"));

        o = json.optJSONObject("condition");
        if (o != null) {
            MetaCondition condition = JSONHandlerUtil.unbuild(MetaCondition.class, o);
            meta.setCondition(condition);
        }

        // The script text is wrapped in a new script named "Activate"; toJSONImpl writes back only
        // its trimmed content.
        s = json.optString("activate");
        if (s != null && !s.isEmpty()) {
            MetaBaseScript active = new MetaBaseScript("Activate");
            active.setContent(s);
            meta.setActivate(active);
        }

        // optString yields "" when "weight" is absent, and Float.parseFloat("") throws
        // NumberFormatException, so parsing is skipped when the key is absent.
        s = json.optString("weight");
        if (s != null && !s.isEmpty()) {
            // Text that is present but not a number still throws NumberFormatException here.
            meta.setWeight(Float.parseFloat(s));
        }

        // optBoolean returns false when the key is absent.
        meta.setAsQuery(json.optBoolean("asQuery"));
        meta.setClearable(json.optBoolean("clearable"));
        meta.setCopyNew(json.optBoolean("copyNew"));

        o = json.optJSONObject("i18n");
        if (o != null) {
            MetaI18n i18n = JSONHandlerUtil.unbuild(MetaI18n.class, o);
            meta.setI18n(i18n);
        }

        o = json.optJSONObject("format");
        if (o != null) {
            MetaFormat format = JSONHandlerUtil.unbuild(MetaFormat.class, o);
            meta.setFormat(format);
        }

        // Boolean.valueOf gives true only for "true" in any letter case; any other non-empty text
        // gives false, and an absent key leaves the value unset, which toJSONImpl then omits.
        s = json.optString("initEnable");
        if (s != null && !s.isEmpty()) {
            meta.setInitEnable(Boolean.valueOf(s));
        }

        s = json.optString("initVisible");
        if (s != null && !s.isEmpty()) {
            meta.setInitVisible(Boolean.valueOf(s));
        }

        // opt with toString accepts both a JSON boolean and a string, so true and "TRUE" both give
        // true; an absent key leaves the default.
        Object onlyShowObj = json.opt("onlyShow");
        if (onlyShowObj != null) {
            meta.setOnlyShow(Boolean.parseBoolean(onlyShowObj.toString()));
        }

        meta.setExtend(json.optBoolean("extend"));

        o = json.optJSONObject("properties");
        // Both the JSON object and a properties handler are needed; with either one missing, the
        // JSON's properties are dropped.
        if (o != null && propertiesJSONHandler != null) {
            AbstractMetaObject properties = propertiesJSONHandler.fromJSON(o);
            meta.setProperties(properties);
        }
    }

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, T meta, IJSONSerializeHook hook) throws Throwable {

        // The tag name written here is what JSONHandlerUtil.unbuild reads back to choose the
        // handler.
        JSONHelper.writeToJSON(json, "type", meta.getControlType());
        JSONHelper.writeToJSON(json, "tagName", meta.getTagName());

        // The written caption is whatever the hook returns for the section "UI" and the component
        // key, given the meta caption; "tip" and "errorInfo" below use the sections "Tip" and
        // "Error" the same way.
        String caption = hook.getString("UI", "", meta.getKey(), meta.getCaption());
        JSONHelper.writeToJSON(json, "caption", caption);

        JSONHelper.writeToJSON(json, "key", meta.getKey());
        JSONHelper.writeToJSON(json, "bindingCellKey", meta.getBindingCellKey());

        JSONHelper.writeToJSON(json, "enable", meta.getEnable());
        JSONHelper.writeToJSON(json, "visible", meta.getVisible());
        JSONHelper.writeToJSON(json, "visibleDependency", meta.getVisibleDependency());
        JSONHelper.writeToJSON(json, "enableDependency", meta.getEnableDependency());

        JSONHelper.writeToJSON(json, "x", meta.getX());
        JSONHelper.writeToJSON(json, "y", meta.getY());
        JSONHelper.writeToJSON(json, "xSpan", meta.getXSpan());
        JSONHelper.writeToJSON(json, "ySpan", meta.getYSpan());
        JSONHelper.writeToJSON(json, "parentGridKey", meta.getParentGridKey());

        // The key is always written, but only a non-empty one is reported to the hook.
        String buddyKey = meta.getBuddyKey();
        JSONHelper.writeToJSON(json, "buddyKey", meta.getBuddyKey());
        if (buddyKey != null && !buddyKey.isEmpty()) {
            hook.addBuddyKey(buddyKey);
        }

        // A size is written as its DefSize text, and only when it is set.
        DefSize width = meta.getWidth();
        if (width != null) {
            JSONHelper.writeToJSON(json, "width", width.toString(), "");
        }

        DefSize height = meta.getHeight();
        if (height != null) {
            JSONHelper.writeToJSON(json, "height", height.toString(), "");
        }

        DefSize minHeight = meta.getMinHeight();
        if (minHeight != null) {
            JSONHelper.writeToJSON(json, "minHeight", minHeight.toString(), "");
        }

        JSONHelper.writeToJSON(json, "area", meta.getArea());
        JSONHelper.writeToJSON(json, "position", meta.getPosition());

        JSONHelper.writeToJSON(json, "left", meta.getLeft());
        JSONHelper.writeToJSON(json, "right", meta.getRight());
        JSONHelper.writeToJSON(json, "top", meta.getTop());
        JSONHelper.writeToJSON(json, "bottom", meta.getBottom());
        JSONHelper.writeToJSON(json, "float", meta.getFloatType());

        JSONHelper.writeToJSON(json, "padding", meta.getPadding());
        JSONHelper.writeToJSON(json, "leftPadding", meta.getLeftPadding());
        JSONHelper.writeToJSON(json, "rightPadding", meta.getRightPadding());
        JSONHelper.writeToJSON(json, "topPadding", meta.getTopPadding());
        JSONHelper.writeToJSON(json, "bottomPadding", meta.getBottomPadding());

        JSONHelper.writeToJSON(json, "margin", meta.getMargin());
        JSONHelper.writeToJSON(json, "leftMargin", meta.getLeftMargin());
        JSONHelper.writeToJSON(json, "rightMargin", meta.getRightMargin());
        JSONHelper.writeToJSON(json, "topMargin", meta.getTopMargin());
        JSONHelper.writeToJSON(json, "bottomMargin", meta.getBottomMargin());

        JSONHelper.writeToJSON(json, "hAlign", meta.getHAlign());
        JSONHelper.writeToJSON(json, "vAlign", meta.getVAlign());

        JSONHelper.writeToJSON(json, "cssClass", meta.getCssClass());

        // tableKey, valueChanged, receiveFocus, isSubDetail and accessControl are written for the
        // client; fromJSONImpl reads none of them.
        JSONHelper.writeToJSON(json, "tableKey", meta.getTableKey());

        JSONHelper.writeToJSON(json, "valueChanged", meta.getValueChanged());

        String tooltip = hook.getString("Tip", "", meta.getKey(), meta.getToolTip());
        JSONHelper.writeToJSON(json, "tip", tooltip);

        MetaDataBinding dataBinding = meta.getDataBinding();
        if (dataBinding != null) {
            // The binding is written by its own handler first; the localized error text is then
            // put into that object before it is attached.
            JSONObject o = JSONHandlerUtil.build(ve, hook, metaForm, dataBinding);

            String errorInfo = hook.getString("Error", "", meta.getKey(), dataBinding.getErrorInfo());
            JSONHelper.writeToJSON(o, "errorInfo", errorInfo);

            JSONHelper.writeToJSON(json, "dataBinding", o);
        }

        JSONHelper.writeToJSON(json, "borderColor", meta.getBorderColor());
        JSONHelper.writeToJSON(json, "borderRadius", meta.getBorderRadius());
        JSONHelper.writeToJSON(json, "borderWidth", meta.getBorderWidth());
        JSONHelper.writeToJSON(json, "borderStyle", meta.getBorderStyle());

        MetaCondition condition = meta.getCondition();
        if (condition != null) {
            JSONObject o = JSONHandlerUtil.build(ve, hook, metaForm, condition);
            JSONHelper.writeToJSON(json, "condition", o);
        }

        // receiveFocus is taken from the meta object's own method rather than a stored field.
        JSONHelper.writeToJSON(json, "receiveFocus", meta.receiveFocus());
        JSONHelper.writeToJSON(json, "tabOrder", meta.getTabOrder());

        MetaBaseScript activate = meta.getActivate();
        if (activate != null) {
            // Surrounding whitespace of the script is trimmed before writing.
            JSONHelper.writeToJSON(json, "activate", activate.getContent().trim());
        }

        JSONHelper.writeToJSON(json, "weight", meta.getWeight());

        JSONHelper.writeToJSON(json, "asQuery", meta.isAsQuery());
        JSONHelper.writeToJSON(json, "clearable", meta.isClearable());
        JSONHelper.writeToJSON(json, "copyNew", meta.isCopyNew());
        JSONHelper.writeToJSON(json, "isSubDetail", meta.isSubDetail());

        MetaI18n i18n = meta.getI18n();
        if (i18n != null) {
            // The i18n entries are passed as a no-key collection and written as an array, one
            // element per entry, in order.
            JSONArray array = JSONHandlerUtil.buildNoKeyCollection(ve, hook, metaForm, (GenericNoKeyCollection) i18n);
            JSONHelper.writeToJSON(json, "i18n", array);
        }

        Boolean initEnable = meta.getInitEnable();
        if (initEnable != null) {
            JSONHelper.writeToJSON(json, "initEnable", initEnable.toString());
        }

        Boolean initVisible = meta.getInitVisible();
        if (initVisible != null) {
            JSONHelper.writeToJSON(json, "initVisible", initVisible.toString());
        }

        JSONHelper.writeToJSON(json, "onlyShow", meta.isOnlyShow());

        MetaFormat format = meta.getFormat();
        if (format != null) {
            JSONObject o = JSONHandlerUtil.build(ve, hook, metaForm, format);
            JSONHelper.writeToJSON(json, "format", o);
        }

        JSONHelper.writeToJSON(json, "extend", meta.isExtend());

        AbstractMetaObject properties = meta.getProperties();
        if (properties != null && propertiesJSONHandler != null) {
            // The properties handler is also given the component key, and the same key is then
            // written into the properties object.
            JSONObject o = propertiesJSONHandler.toJSON(ve, metaForm, properties, hook, meta.getKey());
            JSONHelper.writeToJSON(o, "key", meta.getKey());
            JSONHelper.writeToJSON(json, "properties", o);
        }

        // accessControl is looked up only when both the table key and the column key are
        // non-empty; for example, table "T" with an empty column key writes nothing.
        String tableKey = meta.getTableKey();
        String columnKey = meta.getColumnKey();
        if (tableKey != null && !tableKey.isEmpty() && columnKey != null && !columnKey.isEmpty()) {
            // The table is resolved from the form's binding through the meta factory of the VE,
            // and the column is fetched from it by key.
            MetaTable metaTable = MetaUtil.getBindingMetaTable(ve.getMetaFactory(), metaForm, tableKey);
            JSONHelper.writeToJSON(json, "accessControl", ((MetaColumn) (Object) metaTable.get(columnKey)).isAccessControl());
        }

        // A sub-detail component is registered under its parent grid key, and also under its
        // binding cell key when that key is non-empty.
        if (meta.isSubDetail()) {
            String key = meta.getParentGridKey();
            hook.addSubDetail(key, meta.getKey());
            key = meta.getBindingCellKey();
            if (key != null && !key.isEmpty()) {
                hook.addSubDetail(key, meta.getKey());
            }
        }
    }
}

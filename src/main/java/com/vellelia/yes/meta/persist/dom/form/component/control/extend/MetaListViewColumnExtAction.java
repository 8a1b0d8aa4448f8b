/*
 * Loads a list-view column definition from an XML element into a MetaListViewColumn, then hands
 * that same element to a loader chosen by the column's control type, which fills the column's
 * properties object. The constructor builds the table from control-type codes to loader instances
 * once per instance, and load() only reads it afterwards. Inside load() the column's own
 * attributes are set first, because the parsed ColumnType picks the loader. A column type with no
 * table entry simply gets no properties loader, with no error raised.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaButtonExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaCheckBoxExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaCheckListBoxExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaComboBoxExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaCountDownViewExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaCountUpExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaDatePickerExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaDictExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaEmptyExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaGIFImageExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaHyperLinkExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaIconExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaImageExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaImageListExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaLabelExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaMonthPickerExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaNumberEditorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaNumberInfoEditorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaPasswordEditorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaProgressBarExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaProgressIndicatorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaScoreBarExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaSegmentedControlExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaSliderExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaStepEditorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaSwitchExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaTextAreaExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaTextEditorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaTimePickerExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaUTCDatePickerExtPropertiesAction;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Each instance owns its own loader objects, so two MetaListViewColumnExtAction instances never
 * share a properties loader.
 */
public class MetaListViewColumnExtAction extends MetaComponentAction<MetaListViewColumn> {

    // column control type -> loader for that control's properties
    private HashMap<Integer, BaseDomAction<AbstractMetaObject>> actionMap = null;

    /**
     * Fills actionMap from a literal table so that a type-to-loader pair can be added by appending
     * one row rather than writing another put call.
     */
    public MetaListViewColumnExtAction() {
        actionMap = new HashMap<Integer, BaseDomAction<AbstractMetaObject>>();
        Object[][] actionMapDefine = { { 209, new MetaLabelExtPropertiesAction() },
                { 246, new MetaTextAreaExtPropertiesAction() },
                { 201, new MetaCheckBoxExtPropertiesAction() },
                { 208, new MetaHyperLinkExtPropertiesAction() },
                { 200, new MetaButtonExtPropertiesAction() },
                { 205, new MetaDatePickerExtPropertiesAction() },
                { 206, new MetaDictExtPropertiesAction() },
                { 210, new MetaNumberEditorExtPropertiesAction() },
                { 215, new MetaTextEditorExtPropertiesAction() },
                { 204, new MetaComboBoxExtPropertiesAction() },
                { 202, new MetaCheckListBoxExtPropertiesAction() },
                { 211, new MetaImageExtPropertiesAction() },
                { 254, new MetaUTCDatePickerExtPropertiesAction() },
                { 265, new MetaStepEditorExtPropertiesAction() },
                { 270, new MetaIconExtPropertiesAction() },
                { 246, new MetaTextAreaExtPropertiesAction() },
                { 234, new MetaPasswordEditorExtPropertiesAction() },
                { 278, new MetaNumberInfoEditorExtPropertiesAction() },
                { 284, new MetaMonthPickerExtPropertiesAction() },
                { 285, new MetaTimePickerExtPropertiesAction() },
                { 271, new MetaButtonExtPropertiesAction() },
                { 272, new MetaScoreBarExtPropertiesAction() },
                { 275, new MetaSwitchExtPropertiesAction() },
                { 260, new MetaSegmentedControlExtPropertiesAction() },
                { 279, new MetaProgressIndicatorExtPropertiesAction() },
                { 212, new MetaProgressBarExtPropertiesAction() },
                { 277, new MetaSliderExtPropertiesAction() },
                { 281, new MetaCountDownViewExtPropertiesAction() },
                { 282, new MetaGIFImageExtPropertiesAction() },
                { 218, new MetaImageListExtPropertiesAction() },
                { 286, new MetaEmptyExtPropertiesAction() },
                { 287, new MetaCountUpExtPropertiesAction() } };

        // HashMap.put replaces any earlier value for the same key, so for a repeated code such as
        // 246 the later row's instance is the one kept; the map ends with one entry per distinct
        // code.
        for (Object[] actionDefine : actionMapDefine) {
            // A row whose first cell is not an Integer would throw ClassCastException here, during
            // construction rather than at load time.
            Integer type = (Integer) actionDefine[0];
            // Only the raw BaseDomAction type is checked at runtime; the AbstractMetaObject type
            // argument is not verified by this cast.
            BaseDomAction<AbstractMetaObject> action = (BaseDomAction<AbstractMetaObject>) actionDefine[1];
            actionMap.put(type, action);
        }
    }

    @Override
    public void load(Document document, Element element, MetaListViewColumn obj, int runType) {
        // Key falls back to an empty string, while Caption, DataColumnKey and the default-value
        // attributes fall back to null.
        obj.setKey(DomHelper.readAttr(element, "Key", ""));
        obj.setColumnType(ControlType.parse(DomHelper.readAttr(element, "ColumnType", "Label")));
        obj.setCaption(DomHelper.readAttr(element, "Caption", null));
        obj.setColumnKey(DomHelper.readAttr(element, "DataColumnKey", null));
        // An absent Width passes an empty string to DefSize.parse, not null.
        obj.setWidth(DefSize.parse(DomHelper.readAttr(element, "Width", "")));
        obj.setDefaultValue(DomHelper.readAttr(element, "DefaultValue", null));
        obj.setDefaultFormulaValue(DomHelper.readAttr(element, "DefaultFormulaValue", null));
        obj.setEnable(DomHelper.readAttr(element, "Enable", null));
        obj.setVisible(DomHelper.readAttr(element, "Visible", null));
        // These four flags get null as their fallback rather than true or false, so an absent
        // attribute is not turned into either value here.
        obj.setSelect(DomHelper.readBool(element, "IsSelect", null));
        obj.setSingleSelect(DomHelper.readBool(element, "SingleSelect", null));
        obj.setWrapText(DomHelper.readBool(element, "WrapText", null));
        obj.setSortable(DomHelper.readBool(element, "Sortable", null));
        obj.ensureProperties();
        // The lookup matches only when the column's type equals one of the codes in the
        // constructor table.
        BaseDomAction<AbstractMetaObject> action = actionMap.get(obj.getColumnType());
        // No loader means the column keeps only the attributes set above; unknown types raise no
        // error.
        if (action != null) {
            // The loader reads the same element as the column, so the property attributes sit
            // beside the column attributes on one element; runType is passed through unchanged.
            action.load(document, element, obj.getProperties(), runType);
        }
    }

    @Override
    public void save(Document document, Element element, MetaListViewColumn obj, int runType) {

    }

}

/*
 * Reads and writes the XML attributes of one grid cell, then hands the same element to a
 * properties action chosen by cell type, so type-specific settings sit alongside the common ones.
 * The constructor fills actionMap once. Load sets the cell type from the CellType attribute before
 * the lookup that picks the sub-action, and save uses the type the cell already holds. A cell
 * whose type code has no entry keeps only its common attributes, and its properties are neither
 * read nor written. For codes 242 and 241, load also sets one flag on the dict properties after
 * the sub-action runs.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaDynamicPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaButtonPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaCheckBoxPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaCheckListBoxPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaComboBoxPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaCustomPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDatePickerPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDictPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaHyperLinkPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaIconPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaImageListPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaImagePropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaLabelPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaMonthPickerPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaMultiStateButtonPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaNumberEditorPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaStepEditorPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaTextAreaPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaTextButtonPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaTextEditorPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaTimePickerPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaToggleButtonPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaUTCDatePickerPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaUploadButtonPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaWizardListPropertiesAction;
import com.vellelia.yigo.common.def.CellType;
import com.vellelia.yigo.common.def.GroupType;
import com.vellelia.yigo.common.def.SortType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridCellAction extends BaseDomAction<MetaGridCell> {

    /**
     * Lookup from an integer cell type code to the action that handles that type's properties. It
     * is built in the constructor and afterwards only read, by load and save. Values are typed to
     * AbstractMetaObject so any entry can be called with whatever getProperties() returns.
     */
    private HashMap<Integer, BaseDomAction<AbstractMetaObject>> actionMap = null;

    public MetaGridCellAction() {
        this.actionMap = new HashMap<Integer, BaseDomAction<AbstractMetaObject>>();

        // Maps each cell type code to the action that reads and writes its properties
        for (final Object[] o : new Object[][] { { 209, new MetaLabelPropertiesAction() },
                {200, new MetaButtonPropertiesAction()},
                {215, new MetaTextEditorPropertiesAction()},
                {214, new MetaTextButtonPropertiesAction()},
                {210, new MetaNumberEditorPropertiesAction()},
                {201, new MetaCheckBoxPropertiesAction()},
                {206, new MetaDictPropertiesAction()},
                {205, new MetaDatePickerPropertiesAction()},
                {254, new MetaUTCDatePickerPropertiesAction()},
                {204, new MetaComboBoxPropertiesAction()},
                {202, new MetaCheckListBoxPropertiesAction()},
                {211, new MetaImagePropertiesAction()},
                {208, new MetaHyperLinkPropertiesAction()},
                {242, new MetaDictPropertiesAction()},
                { 241, new MetaDictPropertiesAction() },
                { 10000, new MetaCustomPropertiesAction() },
                { 20001, new MetaDynamicPropertiesAction() },
                {246, new MetaTextAreaPropertiesAction()},
                {284, new MetaMonthPickerPropertiesAction()},
                {285, new MetaTimePickerPropertiesAction()},
                {270, new MetaIconPropertiesAction()},
                {218, new MetaImageListPropertiesAction()},
                {265, new MetaStepEditorPropertiesAction()},
                {240, new MetaUploadButtonPropertiesAction()},
                {267, new MetaWizardListPropertiesAction()},
                {232, new MetaToggleButtonPropertiesAction()},
                {301, new MetaMultiStateButtonPropertiesAction()}, }) {
            // Each row is a {code, action} pair. The literals were boxed to Integer when the array
            // was built, so the key cast matches HashMap's key type. The action cast is unchecked
            // because of erasure, so a mismatch between an action and the properties object for
            // its code only shows up when load or save runs. A code listed twice would keep its
            // last action, since put replaces. Codes 206, 242 and 241 each get their own
            // MetaDictPropertiesAction instance.
            this.actionMap.put((Integer) o[0], (BaseDomAction<AbstractMetaObject>) o[1]);
        }
    }

    @Override
    public void load(final Document document, final Element element, final MetaGridCell meta, final int runType) {
        // Attributes missing from the element fall back to the third argument: empty strings for
        // text, false for most flags, 1 for both merge spans and true for CopyNew.
        meta.setKey(DomHelper.readAttr(element, "Key", ""));
        meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
        meta.setEnable(DomHelper.readAttr(element, "Enable", ""));
        meta.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", ""));
        // CellType must be set before the actionMap lookup below, since that lookup uses
        // getCellType(); an absent attribute parses from "Label".
        meta.setCellType(CellType.parse(DomHelper.readAttr(element, "CellType", "Label")));
        meta.setIsMerged(DomHelper.readAttr(element, "IsMerged", false));
        meta.setIsMergedHead(DomHelper.readAttr(element, "IsMergedHead", false));
        meta.setMergedRowSpan(DomHelper.readAttr(element, "MergedRowSpan", 1));
        meta.setMergedColumnSpan(DomHelper.readAttr(element, "MergedColumnSpan", 1));
        meta.setCellGroupType(GroupType.parse(DomHelper.readAttr(element, "CellGroupType", "None")));
        meta.setKeywords(DomHelper.readAttr(element, "Keywords", ""));
        meta.setMerge(DomHelper.readAttr(element, "Merge", false));
        meta.setMergeGroup(DomHelper.readAttr(element, "MergeGroup", false));
        meta.setSelect(DomHelper.readAttr(element, "IsSelect", false));
        meta.setSingleSelect(DomHelper.readAttr(element, "SingleSelect", false));
        meta.setForeColor(DomHelper.readAttr(element, "ForeColor", ""));
        meta.setBackColor(DomHelper.readAttr(element, "BackColor", ""));
        meta.setCellSortType(SortType.parse(DomHelper.readAttr(element, "CellSortType", "Asc")));
        meta.setCellGroupItemKey(DomHelper.readAttr(element, "CellGroupItemKey", ""));
        meta.setAsQuery(DomHelper.readAttr(element, "AsQuery", false));
        meta.setCopyNew(DomHelper.readAttr(element, "CopyNew", true));
        meta.setToolTip(DomHelper.readAttr(element, "Tip", ""));

        // Runs once every attribute is read and before getProperties() is handed to the
        // sub-action.
        meta.ensureProperties();

        // getCellType() is boxed for the lookup; a code with no entry gives null, and the
        // type-specific attributes on this element are then skipped.
        final BaseDomAction<AbstractMetaObject> action = this.actionMap.get(meta.getCellType());
        if (action != null) {
            // The sub-action reads from the same element as the cell, so common and type-specific
            // attributes share one XML node.
            action.load(document, element, meta.getProperties(), runType);
            // Runs after the sub-action's load, so the flag is set on the already-filled
            // properties. The cast assumes getProperties() holds a MetaDictProperties for codes
            // 242 and 241, which both map to MetaDictPropertiesAction; any other properties object
            // would throw ClassCastException.
            if (meta.getCellType() == 242) {
            	MetaDictProperties dictPro = (MetaDictProperties) meta.getProperties();
            	dictPro.setCompDict(true);
            } else if (meta.getCellType() == 241) {
            	MetaDictProperties dictPro = (MetaDictProperties) meta.getProperties();
            	dictPro.setDynamic(true);
            }
        }
    }

    @Override
    public void save(final Document document, final Element element, final MetaGridCell meta, final int runType) {
        // Each default given here is the same as the one load uses for that attribute, so a value
        // read from an absent attribute is written back against the same default; changing one
        // side alone would break that round trip.
        DomHelper.writeAttr(element, "Key", meta.getKey(), "");
        DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
        DomHelper.writeAttr(element, "Enable", meta.getEnable(), "");
        DomHelper.writeAttr(element, "EnableDependency", meta.getEnableDependency(), "");
        // The int code is turned back into its name with CellType.toString, the inverse of the
        // parse in load.
        DomHelper.writeAttr(element, "CellType", CellType.toString(meta.getCellType()), "Label");
        DomHelper.writeAttr(element, "IsMerged", Boolean.valueOf(meta.isMerged()), Boolean.valueOf(false));
        DomHelper.writeAttr(element, "IsMergedHead", Boolean.valueOf(meta.isMergedHead()), Boolean.valueOf(false));
        DomHelper.writeAttr(element, "MergedRowSpan", meta.getMergedRowSpan(), 1);
        DomHelper.writeAttr(element, "MergedColumnSpan", meta.getMergedColumnSpan(), 1);
        DomHelper.writeAttr(element, "CellGroupType", GroupType.toString(meta.getCellGroupType()), "None");
        DomHelper.writeAttr(element, "IsSelect", Boolean.valueOf(meta.isSelect()), Boolean.valueOf(false));
        DomHelper.writeAttr(element, "SingleSelect", Boolean.valueOf(meta.singleSelect()), Boolean.valueOf(false));
        DomHelper.writeAttr(element, "ForeColor", meta.getForeColor(), "");
        DomHelper.writeAttr(element, "BackColor", meta.getBackColor(), "");
        DomHelper.writeAttr(element, "CellSortType", SortType.toString(meta.getCellSortType()), "Asc");
        DomHelper.writeAttr(element, "CellGroupItemKey", meta.getCellGroupItemKey(), "");
        DomHelper.writeAttr(element, "Keywords", meta.getKeywords(), "");
        DomHelper.writeAttr(element, "Merge", Boolean.valueOf(meta.isMerge()), Boolean.valueOf(false));
        DomHelper.writeAttr(element, "MergeGroup", meta.isMergeGroup(), Boolean.valueOf(false));
        DomHelper.writeAttr(element, "AsQuery", Boolean.valueOf(meta.isAsQuery()), Boolean.valueOf(false));
        DomHelper.writeAttr(element, "CopyNew", meta.isCopyNew(), Boolean.valueOf(true));
        DomHelper.writeAttr(element, "Tip", meta.getToolTip(), "");

        // The lookup uses the type already on the cell, and ensureProperties() runs before
        // getProperties() is passed on. With no action for the code, nothing past the common
        // attributes is written.
        final BaseDomAction<AbstractMetaObject> action = this.actionMap.get(meta.getCellType());
        meta.ensureProperties();
        if (action != null) {
            action.save(document, element, meta.getProperties(), runType);
        }
    }

}

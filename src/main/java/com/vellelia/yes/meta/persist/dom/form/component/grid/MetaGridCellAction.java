/*
 * Maps a grid cell's metadata to and from attributes of one DOM element, then hands the cell's
 * properties object to a second action chosen by the cell's type code. The constructor builds a
 * table from integer type codes to properties actions once, and both load and save consult it
 * after the common attributes are handled. On load the common attributes come first, then
 * ensureProperties, then the type-specific action; codes 242 and 241 then get a flag set on their
 * dictionary properties. A type code with no table entry has only its common attributes read or
 * written.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaDynamicPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaBarCoderPropertiesAction;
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
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaNoticeBarPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaNumberEditorPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaPriceLabelPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaRadioButtonPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaRelativeTimePropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaStepEditorPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaTextAreaPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaTextButtonPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaTextEditorPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaTimePickerPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaToggleButtonPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaUTCDatePickerPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaUploadButtonPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaVideoPlayerPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaWizardListPropertiesAction;
import com.vellelia.yigo.common.def.CellType;
import com.vellelia.yigo.common.def.GroupType;
import com.vellelia.yigo.common.def.SortType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridCellAction extends BaseDomAction<MetaGridCell> {
	/**
	 * Filled only in the constructor and shared by every later load and save; it is keyed by the
	 * integer that meta.getCellType() returns.
	 */
	private HashMap<Integer, BaseDomAction<AbstractMetaObject>> actionMap = null;
	
	public MetaGridCellAction() {
		actionMap = new HashMap<Integer, BaseDomAction<AbstractMetaObject>>();
		// 单元格类型编码 -> 属性读写Action
		Object datas[][] = {
				{209, 		new MetaLabelPropertiesAction()},
				{312, 		new MetaPriceLabelPropertiesAction()},
				{313, 		new MetaRelativeTimePropertiesAction()},
				{200, 		new MetaButtonPropertiesAction()},
				{310, 		new MetaNoticeBarPropertiesAction()},
				{308, 		new MetaBarCoderPropertiesAction()},
				{232, 		new MetaToggleButtonPropertiesAction()},
				{301, 		new MetaMultiStateButtonPropertiesAction()},
				{215, 		new MetaTextEditorPropertiesAction()},
				{214, 		new MetaTextButtonPropertiesAction()},
				{210, 		new MetaNumberEditorPropertiesAction()},
				{201,		new MetaCheckBoxPropertiesAction()},
				{206,		new MetaDictPropertiesAction()},
				{205,		new MetaDatePickerPropertiesAction()},
				{254,		new MetaUTCDatePickerPropertiesAction()},
				{204,		new MetaComboBoxPropertiesAction()},
				{202,		new MetaCheckListBoxPropertiesAction()},
				{211,		new MetaImagePropertiesAction()},
				{307,		new MetaVideoPlayerPropertiesAction()},
				{208,		new MetaHyperLinkPropertiesAction()},
				{242,		new MetaDictPropertiesAction()},
				{241,		new MetaDictPropertiesAction()},
				{10000,		new MetaCustomPropertiesAction()},
				{20001,		new MetaDynamicPropertiesAction()},
				{246,		new MetaTextAreaPropertiesAction()},
				{284,		new MetaMonthPickerPropertiesAction()},
				{285,		new MetaTimePickerPropertiesAction()},
				{270,		new MetaIconPropertiesAction()},
				{218,		new MetaImageListPropertiesAction()},
				{265,		new MetaStepEditorPropertiesAction()},
				{240,		new MetaUploadButtonPropertiesAction()},
				{267,		new MetaWizardListPropertiesAction()},
				{213,		new MetaRadioButtonPropertiesAction()}
				
		};
		// Copies each row into the map. The cast to BaseDomAction<AbstractMetaObject> lets actions
		// for different properties classes sit in one map. A code listed twice would keep only its
		// later action, because put replaces the earlier value; each of the 33 codes here appears
		// once, and 206, 241 and 242 each get their own MetaDictPropertiesAction instance.
		int len = datas.length;
		for (int i = 0; i < len; i++) {
			Integer type = (Integer)datas[i][0];
			BaseDomAction<AbstractMetaObject> action = (BaseDomAction<AbstractMetaObject>)datas[i][1];
			this.actionMap.put(type, action);
		}
	}
	
	@Override
	public void load(Document document, Element element, MetaGridCell meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setEnable(DomHelper.readAttr(element, "Enable", ""));
		meta.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", ""));
		// The cell type is read as a name and parsed to the code that later selects the properties
		// action, so a missing CellType attribute still selects the entry for "Label".
		meta.setCellType(CellType.parse(DomHelper.readAttr(element, "CellType", "Label")));
		meta.setIsMerged(DomHelper.readAttr(element, "IsMerged", false));
		meta.setIsMergedHead(DomHelper.readAttr(element, "IsMergedHead", false));
		// A span of 1 in each direction is the value a cell gets when the element gives no merge
		// size.
		meta.setMergedRowSpan(DomHelper.readAttr(element, "MergedRowSpan", 1));
		meta.setMergedColumnSpan(DomHelper.readAttr(element, "MergedColumnSpan", 1));
		meta.setCellGroupType(GroupType.parse(DomHelper.readAttr(element, "CellGroupType", "None")));
		meta.setKeywords(DomHelper.readAttr(element, "Keywords", ""));
		meta.setMerge(DomHelper.readAttr(element, "Merge", false));
		meta.setMergeGroup(DomHelper.readAttr(element, "MergeGroup", false));
		meta.setSelect(DomHelper.readAttr(element, "IsSelect", false));
		meta.setSingleSelect(DomHelper.readAttr(element, "SingleSelect", false));
		//兼容老版本，先读Class，如果为空，再读老的CssClass
		String cssClass = DomHelper.readAttr(element, "Class", "");
		if(StringUtils.isBlank(cssClass)) {
			cssClass = DomHelper.readAttr(element, "CssClass", "");
		}
		meta.setCssClass(cssClass);
		meta.setForeColor(DomHelper.readAttr(element, "ForeColor", ""));
		meta.setBackColor(DomHelper.readAttr(element, "BackColor", ""));
		meta.setCellSortType(SortType.parse(DomHelper.readAttr(element, "CellSortType", "Asc")));
		meta.setCellGroupItemKey(DomHelper.readAttr(element, "CellGroupItemKey", ""));
		meta.setAsQuery(DomHelper.readAttr(element, "AsQuery", false));
		meta.setCopyNew(DomHelper.readAttr(element, "CopyNew", true));
		meta.setToolTip(DomHelper.readAttr(element, "Tip", ""));
		
		// Runs only after setCellType, and before getProperties is handed to the type action, so
		// that action has an object to fill.
		meta.ensureProperties();
		
		// A code missing from the table reads no type-specific attributes, and the properties stay
		// as ensureProperties left them.
		BaseDomAction<AbstractMetaObject> action = this.actionMap.get(meta.getCellType());
		if (action != null) {
			action.load(document, element, meta.getProperties(), runType);
			// Codes 242 and 241 are loaded by the same kind of action as 206, and this flag is
			// what sets them apart. It is set after action.load, so nothing the action read can
			// override it. The cast needs getProperties() to return a MetaDictProperties for these
			// codes.
			if (meta.getCellType().intValue() == 242) {
				MetaDictProperties dictPro = (MetaDictProperties) meta.getProperties();
				dictPro.setCompDict(true);
			}
			else if (meta.getCellType().intValue() == 241) {
				MetaDictProperties dictPro = (MetaDictProperties) meta.getProperties();
				dictPro.setDynamic(true);
			}
		}
	}
	@Override
	public void save(Document document, Element element, MetaGridCell meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Enable", meta.getEnable(), "");
		DomHelper.writeAttr(element, "EnableDependency", meta.getEnableDependency(), "");
		DomHelper.writeAttr(element, "CellType", CellType.toString(meta.getCellType()), "Label");
		DomHelper.writeAttr(element, "IsMerged", meta.isMerged(), false);
		DomHelper.writeAttr(element, "IsMergedHead", meta.isMergedHead(), false);
		DomHelper.writeAttr(element, "MergedRowSpan", meta.getMergedRowSpan(), 1);
		DomHelper.writeAttr(element, "MergedColumnSpan", meta.getMergedColumnSpan(), 1);
		DomHelper.writeAttr(element, "CellGroupType", GroupType.toString(meta.getCellGroupType()), "None");
		DomHelper.writeAttr(element, "IsSelect", meta.isSelect(), false);
		DomHelper.writeAttr(element, "SingleSelect", meta.singleSelect(), false);
		DomHelper.writeAttr(element, "Class", meta.getCssClass(), "");
		DomHelper.writeAttr(element, "ForeColor", meta.getForeColor(), "");
		DomHelper.writeAttr(element, "BackColor", meta.getBackColor(), "");
		DomHelper.writeAttr(element, "CellSortType", SortType.toString(meta.getCellSortType()), "Asc");
		DomHelper.writeAttr(element, "CellGroupItemKey", meta.getCellGroupItemKey(), "");
		DomHelper.writeAttr(element, "Keywords", meta.getKeywords(), "");
		DomHelper.writeAttr(element, "Merge", meta.isMerge(), false);
		DomHelper.writeAttr(element, "MergeGroup", meta.isMergeGroup(), false);
		DomHelper.writeAttr(element, "AsQuery", meta.isAsQuery(), false);
		DomHelper.writeAttr(element, "CopyNew", meta.isCopyNew(), true);
		DomHelper.writeAttr(element, "Tip", meta.getToolTip(), "");
		
		// The lookup uses only the cell type. ensureProperties still runs before getProperties, so
		// the action is never given a properties object that was not first ensured.
		BaseDomAction<AbstractMetaObject> action = this.actionMap.get(meta.getCellType());
		meta.ensureProperties();
		if (action != null) {
			action.save(document, element, meta.getProperties(), runType);
		}
	}
}

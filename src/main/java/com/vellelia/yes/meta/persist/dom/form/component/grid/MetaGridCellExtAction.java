/*
 * Reads a grid cell's common attributes and its type-specific properties from a DOM element, in
 * the same order as MetaGridCellAction, but with markers for "not given" in place of concrete
 * defaults. Text attributes fall back to null, spans to -1, and boolean flags go through readBool
 * with a null default. Group and sort types are parsed from an empty string. The constructor's
 * table sends most type codes to extension properties actions and reuses the plain properties
 * actions for the rest. After ensureProperties, the action for the cell type, if any, loads the
 * properties, and codes 242 and 241 are flagged afterwards.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaDynamicPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaCheckBoxPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaCustomPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDictPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaHyperLinkPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaMonthPickerPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaTimePickerPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaBarCoderExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaButtonExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaCheckListBoxExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaComboBoxExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaDatePickerExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaDictExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaImageExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaLabelExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaNoticeBarExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaNumberEditorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaPriceLabelExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaRelativeTimeExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaTextAreaExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaTextButtonExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaTextEditorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaUTCDatePickerExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaVideoPlayerExtPropertiesAction;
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

public class MetaGridCellExtAction extends BaseDomAction<MetaGridCell> {
	/**
	 * Filled once in the constructor and consulted on each load to pick the properties action for
	 * a cell type code.
	 */
	private HashMap<Integer, BaseDomAction<AbstractMetaObject>> actionMap = null;
	
	public MetaGridCellExtAction() {
		actionMap = new HashMap<Integer, BaseDomAction<AbstractMetaObject>>();
		// 单元格类型编码 -> 扩展属性读写Action
		Object datas[][] = {
				{209, 		new MetaLabelExtPropertiesAction()},
				{312, 		new MetaPriceLabelExtPropertiesAction()},
				{313, 		new MetaRelativeTimeExtPropertiesAction()},
				{200, 		new MetaButtonExtPropertiesAction()},
				{310, 		new MetaNoticeBarExtPropertiesAction()},
				{308, 		new MetaBarCoderExtPropertiesAction()},
				{215, 		new MetaTextEditorExtPropertiesAction()},
				{214, 		new MetaTextButtonExtPropertiesAction()},
				{210, 		new MetaNumberEditorExtPropertiesAction()},
				{206,		new MetaDictExtPropertiesAction()},
				{205,		new MetaDatePickerExtPropertiesAction()},
				{254,		new MetaUTCDatePickerExtPropertiesAction()},
				{204,		new MetaComboBoxExtPropertiesAction()},
				{202,		new MetaCheckListBoxExtPropertiesAction()},
				{211,		new MetaImageExtPropertiesAction()},
				{307,		new MetaVideoPlayerExtPropertiesAction()},
				{246, 		new MetaTextAreaExtPropertiesAction()},
				{208,		new MetaHyperLinkPropertiesAction()},
				{201,		new MetaCheckBoxPropertiesAction()},
				{20001,		new MetaDynamicPropertiesAction()},
				{10000,		new MetaCustomPropertiesAction()},
				{242,		new MetaDictPropertiesAction()},
				{241,		new MetaDictPropertiesAction()},
				{284,		new MetaMonthPickerPropertiesAction()},
				{285,		new MetaTimePickerPropertiesAction()},
		};
		// Copies the 25 rows into the map; each code appears once, so no put replaces another.
		// Codes that MetaGridCellAction handles but this table lacks, such as 232, 301 or 213, get
		// no type-specific properties read here.
		int len = datas.length;
		for (int i = 0; i < len; i++) {
			Integer type = (Integer) datas[i][0];
			BaseDomAction<AbstractMetaObject> action = (BaseDomAction<AbstractMetaObject>) datas[i][1];
			this.actionMap.put(type, action);
		}
	}

	@Override
	public void load(Document document, Element element, MetaGridCell meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", null));
		meta.setEnable(DomHelper.readAttr(element, "Enable", null));
		meta.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", null));
		meta.setCellType(CellType.parse(DomHelper.readAttr(element, "CellType", "Label")));
		// Passing null as the default keeps a missing flag from being forced to false, as
		// MetaGridCellAction does.
		meta.setIsMerged(DomHelper.readBool(element, "IsMerged", null));
		meta.setIsMergedHead(DomHelper.readBool(element, "IsMergedHead", null));
		// -1 stands for "span not given", unlike the default of 1 in MetaGridCellAction.
		meta.setMergedRowSpan(DomHelper.readAttr(element, "MergedRowSpan", -1));
		meta.setMergedColumnSpan(DomHelper.readAttr(element, "MergedColumnSpan", -1));
		// An absent attribute reaches parse as an empty string, so the resulting group type is
		// whatever GroupType.parse gives for "".
		meta.setCellGroupType(GroupType.parse(DomHelper.readAttr(element, "CellGroupType", "")));
		meta.setMerge(DomHelper.readBool(element, "Merge", null));
		meta.setMergeGroup(DomHelper.readBool(element, "MergeGroup", null));
		meta.setSelect(DomHelper.readBool(element, "IsSelect", null));
		meta.setSingleSelect(DomHelper.readBool(element, "SingleSelect", null));
		//兼容老版本，先读Class，如果为空，再读老的CssClass
		String cssClass = DomHelper.readAttr(element, "Class", null);
		if(StringUtils.isBlank(cssClass)) {
			cssClass = DomHelper.readAttr(element, "CssClass", null);
		}
		meta.setCssClass(cssClass);
		meta.setForeColor(DomHelper.readAttr(element, "ForeColor", null));
		meta.setBackColor(DomHelper.readAttr(element, "BackColor", null));
		meta.setCellSortType(SortType.parse(DomHelper.readAttr(element, "CellSortType", "")));
		meta.setCellGroupItemKey(DomHelper.readAttr(element, "CellGroupItemKey", null));
		meta.setAsQuery(DomHelper.readBool(element, "AsQuery", null));
		meta.setCopyNew(DomHelper.readBool(element, "CopyNew", null));
		meta.setToolTip(DomHelper.readAttr(element, "Tip", null));

		// Runs after the cell type is set and before getProperties is passed to the type action.
		meta.ensureProperties();
		
		// No action for the code means the properties keep only what ensureProperties created.
		BaseDomAction<AbstractMetaObject> action = this.actionMap.get(meta.getCellType());
		if (action != null) {
			action.load(document, element, meta.getProperties(), runType);
			// Codes 242 and 241 are loaded by a plain MetaDictPropertiesAction, and the flag set
			// after loading separates them. The cast requires getProperties() to be a
			// MetaDictProperties for these codes.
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

	}
}

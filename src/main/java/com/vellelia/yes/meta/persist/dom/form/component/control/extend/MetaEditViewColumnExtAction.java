/*
 * Reads one edit view column from an XML element into a MetaEditViewColumn and then passes the
 * same element to a properties reader picked by the column's control type. The constructor builds
 * the code-to-action map once per instance. load copies the common attributes and makes sure a
 * properties object exists, then looks up the action for the parsed column type and lets it fill
 * those properties. The override does not call the inherited MetaComponentAction load, so only the
 * attributes read here and by the chosen action are taken from the element. Column types with no
 * map entry keep only the common attributes.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaBarCoderExtPropertiesAction;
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
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaImageExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaImageListExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaLabelExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaMonthPickerExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaNoticeBarExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaNumberEditorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaNumberInfoEditorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaPasswordEditorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaPriceLabelExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaProgressBarExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaProgressIndicatorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaRelativeTimeExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaScoreBarExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaSegmentedControlExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaSliderExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaStepEditorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaSwitchExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaTextAreaExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaTextEditorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaTimeCountDownExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaTimePickerExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaUTCDatePickerExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaVideoPlayerExtPropertiesAction;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaEditViewColumnExtAction extends MetaComponentAction<MetaEditViewColumn> {

	/**
	 * Maps the int from ControlType.parse to the action that reads that type's extra attributes.
	 * It is filled once in the constructor and only read by load, so its action instances are
	 * reused for every column this loader reads.
	 */
	private HashMap<Integer, BaseDomAction<AbstractMetaObject>> actionMap = null;

	public MetaEditViewColumnExtAction() {
		this.actionMap = new HashMap<Integer, BaseDomAction<AbstractMetaObject>>();

		// Each row pairs a control-type code with its properties action, each one from the extend
		// package, and the literals autobox to Integer for the cast below. Codes 200 and 271 each
		// get their own MetaButtonExtPropertiesAction instance. Code 246 is listed twice, and the
		// second row replaces the first because HashMap.put overwrites an existing key, so the 38
		// rows yield 37 map entries.
		Object[][] dataArray = { { 209, new MetaLabelExtPropertiesAction() },
				{ 312, new MetaPriceLabelExtPropertiesAction() },
				{ 313, new MetaRelativeTimeExtPropertiesAction() },
				{ 246, new MetaTextAreaExtPropertiesAction() },
				{ 201, new MetaCheckBoxExtPropertiesAction() },
				{ 208, new MetaHyperLinkExtPropertiesAction() },
				{ 200, new MetaButtonExtPropertiesAction() },
				{ 310, new MetaNoticeBarExtPropertiesAction() },
				{ 308, new MetaBarCoderExtPropertiesAction() },
				{ 205, new MetaDatePickerExtPropertiesAction() },
				{ 206, new MetaDictExtPropertiesAction() },
				{ 210, new MetaNumberEditorExtPropertiesAction() },
				{ 215, new MetaTextEditorExtPropertiesAction() },
				{ 204, new MetaComboBoxExtPropertiesAction() },
				{ 202, new MetaCheckListBoxExtPropertiesAction() },
				{ 211, new MetaImageExtPropertiesAction() },
				{ 307, new MetaVideoPlayerExtPropertiesAction() },
				{ 254, new MetaUTCDatePickerExtPropertiesAction() },
				{ 265, new MetaStepEditorExtPropertiesAction() },
				{ 270, new com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaIconExtPropertiesAction() },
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
				{ 287, new MetaCountUpExtPropertiesAction() },// CountUpView
				{ 311, new MetaTimeCountDownExtPropertiesAction() }
		};
		// Inserts rows in table order, so for a repeated code the later row is the one kept;
		// because of type erasure, the generic cast is checked at runtime only against
		// BaseDomAction.
		int arrayLen = dataArray.length;
		for (int i = 0; i < arrayLen; i++) {
			Object[] segmentAry = dataArray[i];
			Integer type = (Integer) segmentAry[0];
			BaseDomAction<AbstractMetaObject> action = (BaseDomAction<AbstractMetaObject>) segmentAry[1];
			this.actionMap.put(type, action);
		}
	}

	/**
	 * Absent attributes fall back to defaults: Key to an empty string, ColumnType to "Label",
	 * Width to an empty string handed to DefSize.parse, and the other text and boolean attributes
	 * to null. The DataColumnKey attribute is stored through setColumnKey and IsSelect through
	 * setSelect; unlike the list view column loader, this one reads no TableKey. For example, an
	 * element with ColumnType="Label" and one with no ColumnType at all resolve to the same code,
	 * so both select the same properties action.
	 */
	@Override
	public void load(Document doc, Element element, MetaEditViewColumn meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setColumnType(ControlType.parse(DomHelper.readAttr(element, "ColumnType", "Label")));
		meta.setCaption(DomHelper.readAttr(element, "Caption", null));
		meta.setColumnKey(DomHelper.readAttr(element, "DataColumnKey", null));
		meta.setWidth(DefSize.parse(DomHelper.readAttr(element, "Width", "")));
		meta.setDefaultValue(DomHelper.readAttr(element, "DefaultValue", null));
		meta.setDefaultFormulaValue(DomHelper.readAttr(element, "DefaultFormulaValue", null));
		meta.setEnable(DomHelper.readAttr(element, "Enable", null));
		meta.setVisible(DomHelper.readAttr(element, "Visible", null));
		meta.setSelect(DomHelper.readBool(element, "IsSelect", null));
		meta.setSingleSelect(DomHelper.readBool(element, "SingleSelect", null));
		meta.setWrapText(DomHelper.readBool(element, "WrapText", null));
		meta.setSortable(DomHelper.readBool(element, "Sortable", null));
		// Has to run before getProperties() below, because the chosen action writes into the
		// object that getProperties() returns.
		meta.ensureProperties();
		int columnType = meta.getColumnType();
		// The int column type is autoboxed for the lookup; a type with no registered action yields
		// null, and the element's type-specific attributes are left unread.
		BaseDomAction<AbstractMetaObject> action = this.actionMap.get(columnType);
		if (action != null) {
			// The action gets the column element itself together with this column's properties
			// object, plus the same doc and runType.
			action.load(doc, element, meta.getProperties(), runType);
		}
	}

	@Override
	public void save(Document doc, Element element, MetaEditViewColumn meta, int runType) {

	}

}

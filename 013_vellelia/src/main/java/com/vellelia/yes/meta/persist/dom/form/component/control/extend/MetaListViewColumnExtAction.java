/*
 * Reads one list view column from an XML element into a MetaListViewColumn, then hands the same
 * element to a reader chosen by the column's control type. The constructor builds a map from
 * integer control-type codes to property-reading actions once per instance, and every load on that
 * instance shares it. load copies the common attributes first and makes sure the column has a
 * properties object. It then looks up the action for the parsed column type and lets it fill those
 * properties. A column type without a map entry keeps only the common attributes.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaButtonPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaCountDownViewPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaEmptyPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaGIFImagePropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaImageListPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaProgressBarPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaProgressIndicatorPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaScoreBarPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaSegmentedControlPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaSliderPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaSwitchPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaButtonExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaCheckBoxExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaCheckListBoxExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaComboBoxExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaDatePickerExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaDictExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaHyperLinkExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaImageExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaLabelExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaMonthPickerExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaNumberEditorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaNumberInfoEditorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaPasswordEditorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaStepEditorExtPropertiesAction;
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

public class MetaListViewColumnExtAction extends BaseDomAction<MetaListViewColumn> {

	/**
	 * Keyed by the int that ControlType.parse produces for the ColumnType attribute; each value
	 * reads the type-specific attributes into the column's properties object. It is filled in the
	 * constructor and afterwards only read, so one action instance serves every column this loader
	 * reads.
	 */
	private HashMap<Integer, BaseDomAction<AbstractMetaObject>> actionMap = null;

	public MetaListViewColumnExtAction() {
		this.actionMap = new HashMap<Integer, BaseDomAction<AbstractMetaObject>>();

		// Each row pairs a control-type code with the action for that type, and the int literals
		// autobox to Integer, which the casts below expect. Code 246 appears twice; because
		// HashMap.put replaces an existing key, the second instance is the one kept, so the 31
		// rows yield 30 map entries.
		Object[][] dataArray = { 
				{ 209, new MetaLabelExtPropertiesAction() }, 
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
				{ 271, new MetaButtonPropertiesAction() },// barButton
				{ 272, new MetaScoreBarPropertiesAction() },// scorebar
				{ 275, new MetaSwitchPropertiesAction() },// switch
				{ 260, new MetaSegmentedControlPropertiesAction() },// segmentedControl
				{ 279, new MetaProgressIndicatorPropertiesAction() },// progressIndicator
				{ 212, new MetaProgressBarPropertiesAction() },// progressBar
				{ 277, new MetaSliderPropertiesAction() },// slider
				{ 281, new MetaCountDownViewPropertiesAction() },// countDownView
				{ 282, new MetaGIFImagePropertiesAction() },// gifImage
				{ 218, new MetaImageListPropertiesAction() },// imageList
				{ 286, new MetaEmptyPropertiesAction() },// empty
		};
		// Copies rows in table order, so for a repeated code the later row wins; because of type
		// erasure, the cast to BaseDomAction<AbstractMetaObject> is checked at runtime only
		// against BaseDomAction.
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
	 * Width to an empty string passed to DefSize.parse, and the remaining text and boolean
	 * attributes to null. The IsSelect attribute feeds setSelect, and DataColumnKey feeds
	 * setDataColumnKey. For example, a column element with no ColumnType attribute is parsed as
	 * "Label", and whatever code ControlType.parse returns for that text decides which properties
	 * action, if any, runs.
	 */
	@Override
	public void load(Document doc, Element element, MetaListViewColumn meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setColumnType(ControlType.parse(DomHelper.readAttr(element, "ColumnType", "Label")));
		meta.setCaption(DomHelper.readAttr(element, "Caption", null));
		meta.setDataColumnKey(DomHelper.readAttr(element, "DataColumnKey", null));
		meta.setWidth(DefSize.parse(DomHelper.readAttr(element, "Width", "")));
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", null));
		meta.setDefaultValue(DomHelper.readAttr(element, "DefaultValue", null));
		meta.setDefaultFormulaValue(DomHelper.readAttr(element, "DefaultFormulaValue", null));
		meta.setEnable(DomHelper.readAttr(element, "Enable", null));
		meta.setVisible(DomHelper.readAttr(element, "Visible", null));
		meta.setSelect(DomHelper.readBool(element, "IsSelect", null));
		meta.setSingleSelect(DomHelper.readBool(element, "SingleSelect", null));
		meta.setWrapText(DomHelper.readBool(element, "WrapText", null));
		meta.setSortable(DomHelper.readBool(element, "Sortable", null));
		// Must stay before getProperties() below, because the type-specific action writes into the
		// object that getProperties() returns.
		meta.ensureProperties();
		int columnType = meta.getColumnType();
		// getColumnType() returns an int that is autoboxed for the lookup; when no action is
		// registered for it, get returns null and the element's type-specific attributes are not
		// read.
		BaseDomAction<AbstractMetaObject> action = this.actionMap.get(columnType);
		if (action != null) {
			// The action receives the column element itself and this column's properties object,
			// along with the same doc and runType.
			action.load(doc, element, meta.getProperties(), runType);
		}
	}

	@Override
	public void save(Document doc, Element element, MetaListViewColumn meta, int runType) {

	}

}

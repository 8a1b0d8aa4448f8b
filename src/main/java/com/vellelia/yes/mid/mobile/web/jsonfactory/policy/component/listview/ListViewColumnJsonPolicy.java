/*
 * Serializes one list-view column into the JSON object handed to impl: first the attributes all
 * columns share, then the settings for its control type, read by casting the column's meta
 * properties to the class matching that type, and finally any click script and the default value
 * and formula. For the two item-bearing types, getItems builds the option list from the source
 * type stored in the meta properties. It evaluates formulas through the form and reads statuses
 * and parameter groups through the form's meta factory. getItems returns a new array that impl
 * stores under items.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.component.listview.ListViewColumn;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.struct.PairItem;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaParaTable;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaLabelProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.view.model.IForm;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bound to ListViewColumn through the generic base; it holds no fields, so each call works only on
 * its arguments.
 */
public class ListViewColumnJsonPolicy extends BaseJsonPolicy<ListViewColumn> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, ListViewColumn listViewColumn, Object flag)
			throws Throwable {
		// enable and visible are put directly and so appear in every column's JSON, while the
		// other attributes go through JSONHelper with a default value passed alongside.
		jsonObj.put("enable", listViewColumn.isEnable());
		jsonObj.put("visible", listViewColumn.isVisible());
		// tagName is the lower-cased name ControlType gives the numeric column type, so a client
		// can match on a name while columnType below still carries the number.
		JSONHelper.writeToJSON(jsonObj, "tagName", ControlType.toString(listViewColumn.getColumnType()).toLowerCase(),
				"");
		JSONHelper.writeToJSON(jsonObj, "key", listViewColumn.getKey(), "");
		JSONHelper.writeToJSON(jsonObj, "caption", listViewColumn.getCaption(), "");
		JSONHelper.writeToJSON(jsonObj, "width", listViewColumn.getWidthResult(), "");
		JSONHelper.writeToJSON(jsonObj, "columnKey", listViewColumn.getDataColumnKey(), "");
		JSONHelper.writeToJSON(jsonObj, "columnType", listViewColumn.getColumnType(), -1);
		JSONHelper.writeToJSON(jsonObj, "isSequence", listViewColumn.isSequence(), false);

		// The meta object must be a MetaListViewColumn, and the class of its properties object
		// must match the column type in the switch or the cast there throws ClassCastException.
		MetaListViewColumn column = (MetaListViewColumn) listViewColumn.getMetaObject();
		// script stays null unless a branch with an onClick handler sets it, and that alone
		// decides whether clickContent is written after the switch.
		MetaBaseScript script = null;
		AbstractMetaObject metaColumn = column.getProperties();
		// Column types without a case here get only the shared attributes plus the defaults
		// written below.
		switch (listViewColumn.getColumnType()) {
		case 206:
			MetaDictProperties metaDict = (MetaDictProperties) column.getProperties();
			JSONHelper.writeToJSON(jsonObj, "multiSelect", metaDict.isAllowMultiSelection(), false);
			JSONHelper.writeToJSON(jsonObj, "itemKey", metaDict.getItemKey(), "");
			break;
		case 205:
			MetaDatePickerProperties metaDatePicker = (MetaDatePickerProperties) column.getProperties();
			JSONHelper.writeToJSON(jsonObj, "isOnlyDate", metaDatePicker.isOnlyDate(), false);
			break;
		// Both item-bearing branches pass the column type on to getItems, which uses it to choose
		// between combo-box and check-list-box properties; the form is cast to Form because
		// getItems needs its VE, eval and meta form.
		case 202:
			MetaCheckListBoxProperties metacheckbox = (MetaCheckListBoxProperties) metaColumn;
			JSONHelper.writeToJSON(jsonObj, "sourceType", metacheckbox.getSourceType(), 0);
			jsonObj.put("items", getItems(metaColumn, listViewColumn.getColumnType(), (Form) form));
			break;
		case 204:
			jsonObj.put("items", getItems(metaColumn, listViewColumn.getColumnType(), (Form) form));
			break;
		case 210:
			MetaNumberEditorProperties metanumber = (MetaNumberEditorProperties) metaColumn;
			JSONHelper.writeToJSON(jsonObj, "promptText", metanumber.getPromptText(), "");

			// metaNum is the same properties object as metanumber, read again through column for
			// precision, scale and rounding mode.
			MetaNumberEditorProperties metaNum = (MetaNumberEditorProperties) column.getProperties();
			JSONHelper.writeToJSON(jsonObj, "decPrecision", metaNum.getPrecision(), -1);
			JSONHelper.writeToJSON(jsonObj, "decScale", metaNum.getScale(), -1);
			JSONHelper.writeToJSON(jsonObj, "roundingMode", metaNum.getRoundingMode(), 4);
			break;
		case 215:
			MetaTextEditorProperties metaTextEditor = (MetaTextEditorProperties) metaColumn;
			JSONHelper.writeToJSON(jsonObj, "maxLength", metaTextEditor.getMaxLength(), 0);
			JSONHelper.writeToJSON(jsonObj, "invalidChars", metaTextEditor.getInvalidChars(), "");
			JSONHelper.writeToJSON(jsonObj, "textCase", metaTextEditor.getCaseType(), 0);
			break;
		case 200:
			// Button Part
			MetaButtonProperties metabutton = (MetaButtonProperties) metaColumn;
			JSONHelper.writeToJSON(jsonObj, "icon", metabutton.getIcon(), "");
			// Only this branch and the hyperlink branch assign script; the handler content is
			// written after the switch.
			script = ((MetaButtonProperties) (column.getProperties())).getOnClick();
			break; // Button End
		case 208:
			// Hyperlink Part
			MetaHyperLinkProperties metahyper = (MetaHyperLinkProperties) metaColumn;
			JSONHelper.writeToJSON(jsonObj, "url", metahyper.getURL(), "");
			JSONHelper.writeToJSON(jsonObj, "targetType", metahyper.getTargetShowType(), 0);
			script = ((MetaHyperLinkProperties) (column.getProperties())).getOnClick();
			break;
		case 209:
			MetaLabelProperties metalable = (MetaLabelProperties) metaColumn;
			JSONHelper.writeToJSON(jsonObj, "icon", metalable.getIcon(), "");
			break;
		}
		// The script content is trimmed, so leading or trailing whitespace in the meta definition
		// does not reach the client.
		String clickContent = "";
		if (script != null) {
			clickContent = script.getContent().trim();
			JSONHelper.writeToJSON(jsonObj, "clickContent", clickContent, "");
		}
		JSONHelper.writeToJSON(jsonObj, "defaultValue", column.getDefaultValue(), "");
		// The default formula is trimmed as well, while defaultValue is passed through unchanged.
		JSONHelper.writeToJSON(jsonObj, "defaultFormula", column.getDefaultFormulaValue().trim(), "");
	}

	/**
	 * controlType 204 reads MetaComboBoxProperties and any other value reads
	 * MetaCheckListBoxProperties, so exactly one of metaCB and metaCLB ends up non-null, which the
	 * formula and group branches test to pick the matching getter. Each item is built as a JSON
	 * object written with caption and value; a source type without a case, or a source that yields
	 * nothing, returns an empty array.
	 */
	private JSONArray getItems(AbstractMetaObject metaObj, int controlType, Form form) throws Throwable {
		// Fetched up front because both the status and the parameter-group sources need it.
		IMetaFactory metaFactory = form.getVE().getMetaFactory();
		JSONArray itemsArry = new JSONArray();
		MetaListBoxItemCollection metaItems = null;
		int sourceType = 0;
		MetaComboBoxProperties metaCB = null;
		MetaCheckListBoxProperties metaCLB = null;
		if (controlType == 204) {
			metaCB = (MetaComboBoxProperties) (metaObj);
			metaItems = metaCB.getItems();
			sourceType = metaCB.getSourceType();
		} else {
			metaCLB = (MetaCheckListBoxProperties) (metaObj);
			metaItems = metaCLB.getItems();
			sourceType = metaCLB.getSourceType();
		}
		switch (sourceType) {
		case 0:
			// fixed items
			if (metaItems != null) {
				// Items keep the order of the meta collection; a null collection leaves the array
				// empty.
				Iterator<MetaDefaultItem> it = metaItems.iterator();
				MetaDefaultItem metaItem = null;
				while (it.hasNext()) {
					metaItem = it.next();
					JSONObject itemJson = new JSONObject();
					JSONHelper.writeToJSON(itemJson, "caption", metaItem.getCaption(), "");
					JSONHelper.writeToJSON(itemJson, "value", metaItem.getValue(), "");
					itemsArry.put(itemJson);
				}
			}
			break;
		case 1:
			// items from a formula
			MetaBaseScript formulaItems = null;
			if (metaCB != null) {
				formulaItems = metaCB.getFormulaItems();
			} else {
				formulaItems = metaCLB.getFormulaItems();
			}

			if (formulaItems != null && !formulaItems.isEmpty()) {
				// The form runs the formula, and the shape of its result decides how items are
				// built; a result that is not a PairItemList, String or DataTable adds nothing.
				Object value = form.eval(formulaItems.getType(), formulaItems.getContent());
				if (value instanceof PairItemList) {
					PairItemList itemList = (PairItemList) value;
					Iterator<PairItem> it = itemList.iterator();
					PairItem item = null;
					while (it.hasNext()) {
						item = it.next();
						JSONObject itemJson = new JSONObject();
						JSONHelper.writeToJSON(itemJson, "caption", item.getCaption(), "");
						JSONHelper.writeToJSON(itemJson, "value", item.getValue().toString(), "");
						itemsArry.put(itemJson);
					}
				} else if (value instanceof String) {
					String strValue = (String) value;
					// A string result holds entries split on ';', each as value then caption split
					// on ','; for example "1,Open;2,Closed" gives value 1 with caption Open and
					// value 2 with caption Closed, an entry "X" with no comma uses X as both, and
					// text after a second comma is ignored.
					String[] itemArray = strValue.split(";");
					for (int i = 0; i < itemArray.length; i++) {
						String[] item = itemArray[i].split(",");
						String itemValue = item[0];
						String itemCaption = "";
						if (item.length > 1) {
							itemCaption = item[1];
						} else {
							itemCaption = itemValue;
						}
						JSONObject itemJson = new JSONObject();
						JSONHelper.writeToJSON(itemJson, "caption", itemCaption, "");
						JSONHelper.writeToJSON(itemJson, "value", itemValue, "");
						itemsArry.put(itemJson);
					}
				} else if (value instanceof DataTable) {
					DataTable dataTable = (DataTable) value;
					DataTableMetaData tableMetaData = dataTable.getMetaData();
					// The cursor is rewound first so the loop covers every row even if the table
					// was already read.
					dataTable.beforeFirst();
					// Column 0 supplies the value and column 1 the caption; a table with a single
					// column yields no items.
					if (tableMetaData.getColumnCount() > 1) {
						while (dataTable.next()) {
							String v = TypeConvertor.toString(dataTable.getObject(0));
							String caption = TypeConvertor.toString(dataTable.getObject(1));
							JSONObject itemJson = new JSONObject();
							JSONHelper.writeToJSON(itemJson, "caption", caption, "");
							JSONHelper.writeToJSON(itemJson, "value", v, "");
							itemsArry.put(itemJson);
						}
					}
				}
			}
			break;
		case 3:
			// form statuses
			MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(metaFactory,
					form.getMetaForm().getKey());
			// Statuses come from the definition of the form that owns the column, looked up by its
			// meta form key; each int status value is converted to text.
			if (statusCollection != null) {
				Iterator<MetaStatus> it = statusCollection.iterator();
				MetaStatus metaStatus = null;
				while (it.hasNext()) {
					metaStatus = it.next();
					JSONObject itemJson = new JSONObject();
					JSONHelper.writeToJSON(itemJson, "caption", metaStatus.getCaption(), "");
					JSONHelper.writeToJSON(itemJson, "value", Integer.toString(metaStatus.getValue()), "");
					itemsArry.put(itemJson);
				}
			}
			break;
		case 4:
			// parameter group
			String groupKey = null;
			if (metaCB != null) {
				groupKey = metaCB.getGroupKey();
			} else {
				groupKey = metaCLB.getGroupKey();
			}
			// The group is looked up by the combo or check-list group key in the para table of the
			// factory's common definition; an unknown key gives a null group and so an empty
			// array.
			MetaCommonDef commonDef = metaFactory.getCommondDef("");
			MetaParaTable metaParaTable = commonDef.getParaTable();
			MetaParaGroup metaParaGroup = metaParaTable.get(groupKey);
			if (metaParaGroup != null) {
				Iterator<MetaParaItem> it = metaParaGroup.iterator();
				MetaParaItem metaParaItem = null;
				while (it.hasNext()) {
					metaParaItem = it.next();
					JSONObject itemJson = new JSONObject();
					JSONHelper.writeToJSON(itemJson, "caption", metaParaItem.getCaption(), "");
					JSONHelper.writeToJSON(itemJson, "value", metaParaItem.getValue(), "");
					itemsArry.put(itemJson);
				}
			}
			break;
		}
		return itemsArry;
	}
}

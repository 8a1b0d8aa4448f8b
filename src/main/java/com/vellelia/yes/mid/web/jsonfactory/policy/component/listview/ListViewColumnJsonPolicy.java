/*
 * Turns one list view column into the JSON the web client receives. Common fields such as key,
 * caption, width and data column are written first. A switch on the column's numeric control type
 * then adds that editor's properties, read from the column's meta properties object. Button and
 * hyperlink columns also supply an on-click script, sent as "clickContent", and every column ends
 * with its default value and default formula. Combo box and check list box columns get an "items"
 * array from getItems, which builds caption/value pairs from one of several source types.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.component.listview.ListViewColumn;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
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

public class ListViewColumnJsonPolicy extends BaseJsonPolicy<ListViewColumn> {
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, ListViewColumn listViewColumn, Object flag)
			throws Throwable {

		jsonObj.put("enable", listViewColumn.isEnable());
		jsonObj.put("visible", listViewColumn.isVisible());
		// tagName is derived from the same numeric column type that is written under "columnType"
		// and drives the switch below, converted to its name and lower-cased.
		JSONHelper.writeToJSON(jsonObj, "tagName", ControlType.toString(listViewColumn.getColumnType()).toLowerCase(),
				"");
		JSONHelper.writeToJSON(jsonObj, "key", listViewColumn.getKey(), "");
		JSONHelper.writeToJSON(jsonObj, "caption", listViewColumn.getCaption(), "");
		JSONHelper.writeToJSON(jsonObj, "width", listViewColumn.getWidthResult(), "");
		JSONHelper.writeToJSON(jsonObj, "columnKey", listViewColumn.getDataColumnKey(), "");
		JSONHelper.writeToJSON(jsonObj, "columnType", listViewColumn.getColumnType(), -1);
		JSONHelper.writeToJSON(jsonObj, "isSequence", listViewColumn.isSequence(), false);

		// In each case below, the column's properties object is cast to the concrete class for
		// that control type, so a column whose type and properties class disagree raises
		// ClassCastException.
		MetaListViewColumn column = (MetaListViewColumn) listViewColumn.getMetaObject();
		// script stays null except for button and hyperlink columns, and that decides whether
		// "clickContent" is written after the switch.
		MetaBaseScript script = null;
		AbstractMetaObject metaColumn = column.getProperties();
		switch (listViewColumn.getColumnType()) {
		case 204: // combo box
			// Combo box items are built from the same properties object; the form is cast to Form
			// because getItems needs its eval and meta factory access.
			jsonObj.put("items", getItems(metaColumn, listViewColumn.getColumnType(), (Form) form));

			break;
		case 202: // check list box
			MetaCheckListBoxProperties metacheckbox = (MetaCheckListBoxProperties) metaColumn;
			// The check list box's source type is sent as well, with 0 as the default, which
			// matches getItems' fixed-items case.
			JSONHelper.writeToJSON(jsonObj, "sourceType", metacheckbox.getSourceType(), 0);
			jsonObj.put("items", getItems(metaColumn, listViewColumn.getColumnType(), (Form) form));
			break;
		case 200: // button
			MetaButtonProperties metabutton = (MetaButtonProperties) metaColumn;
			JSONHelper.writeToJSON(jsonObj, "icon", metabutton.getIcon(), "");
			script = ((MetaButtonProperties) column.getProperties()).getOnClick();
			break;
		case 208: // hyperlink
			// Hyperlinks send their URL and target show type (default 0), and like buttons they
			// take their click script from the on-click property.
			MetaHyperLinkProperties metahyper = (MetaHyperLinkProperties) metaColumn;
			JSONHelper.writeToJSON(jsonObj, "url", metahyper.getURL(), "");
			JSONHelper.writeToJSON(jsonObj, "targetType", metahyper.getTargetShowType(), 0);
			script = ((MetaHyperLinkProperties) column.getProperties()).getOnClick();
			break;
		case 209: // label
			MetaLabelProperties metalable = (MetaLabelProperties) metaColumn;
			JSONHelper.writeToJSON(jsonObj, "icon", metalable.getIcon(), "");
			break;
		case 215: // text editor
			MetaTextEditorProperties metaTextEditor = (MetaTextEditorProperties) metaColumn;
			JSONHelper.writeToJSON(jsonObj, "maxLength", metaTextEditor.getMaxLength(), 0);
			JSONHelper.writeToJSON(jsonObj, "invalidChars", metaTextEditor.getInvalidChars(), "");
			JSONHelper.writeToJSON(jsonObj, "textCase", metaTextEditor.getCaseType(), 0);
			break;
		case 210: // number editor
			MetaNumberEditorProperties metanumber = (MetaNumberEditorProperties) metaColumn;
			JSONHelper.writeToJSON(jsonObj, "promptText", metanumber.getPromptText(), "");
			MetaNumberEditorProperties metaNum = (MetaNumberEditorProperties) column.getProperties();
			JSONHelper.writeToJSON(jsonObj, "decPrecision", metaNum.getPrecision(), -1);
			JSONHelper.writeToJSON(jsonObj, "decScale", metaNum.getScale(), -1);

			JSONHelper.writeToJSON(jsonObj, "roundingMode", metaNum.getRoundingMode(), 4);

			break;
		case 205: // date picker
			// The date picker and dictionary cases read column.getProperties() directly, the same
			// object already held in metaColumn.
			MetaDatePickerProperties metaDatePicker = (MetaDatePickerProperties) column.getProperties();
			JSONHelper.writeToJSON(jsonObj, "isOnlyDate", metaDatePicker.isOnlyDate(), false);
			break;
		case 206: // dictionary
			MetaDictProperties metaDict = (MetaDictProperties) column.getProperties();
			JSONHelper.writeToJSON(jsonObj, "multiSelect", metaDict.isAllowMultiSelection(), false);
			JSONHelper.writeToJSON(jsonObj, "itemKey", metaDict.getItemKey(), "");
			break;
		default:
			break;
		}
		// Only the trimmed script content is sent, so leading and trailing whitespace in the meta
		// definition is dropped.
		String clickContent = "";
		if (script != null) {
			clickContent = script.getContent().trim();
			JSONHelper.writeToJSON(jsonObj, "clickContent", clickContent, "");
		}

		JSONHelper.writeToJSON(jsonObj, "defaultValue", column.getDefaultValue(), "");
		// The default formula is trimmed before it is written, so a formula of only whitespace is
		// sent as an empty string.
		JSONHelper.writeToJSON(jsonObj, "defaultFormula", column.getDefaultFormulaValue().trim(), "");
	}

	/**
	 * Builds the option list as a JSONArray of caption/value objects. The properties object is
	 * read as a combo box or a check list box, depending on controlType, and the source type then
	 * picks where the items come from. Source types other than 0, 1, 3 and 4 reach default and
	 * return an empty array.
	 */
	private JSONArray getItems(AbstractMetaObject metaObj, int controlType, Form form) throws Throwable {
		JSONArray itemsArry = new JSONArray();
		MetaListBoxItemCollection metaItems = null;
		int sourceType = 0;
		MetaComboBoxProperties metaCB = null;
		MetaCheckListBoxProperties metaCLB = null;
		// 204 is a combo box, anything else is treated as a check list box
		if (controlType == 204) {
			metaCB = (MetaComboBoxProperties) metaObj;
			metaItems = metaCB.getItems();
			sourceType = metaCB.getSourceType();
		} else {
			metaCLB = (MetaCheckListBoxProperties) metaObj;
			metaItems = metaCLB.getItems();
			sourceType = metaCLB.getSourceType();
		}

		// After the branch above, exactly one of metaCB and metaCLB is non-null, so later cases
		// choose the right getter by testing metaCB.
		switch (sourceType) {
		case 0: // fixed items
			// A null item collection yields an empty array rather than an error; otherwise items
			// are appended in iterator order.
			if (metaItems != null) {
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
		case 1: // formula items
			MetaBaseScript formulaItems = null;
			if (metaCB != null) {
				formulaItems = metaCB.getFormulaItems();
			} else {
				formulaItems = metaCLB.getFormulaItems();
			}

			// The formula is evaluated on the form only when it is present and non-empty. Its
			// result may be a PairItemList, a String or a DataTable; any other result type adds no
			// items.
			if (formulaItems != null && !formulaItems.isEmpty()) {
				Object value = form.eval(formulaItems.getType(), formulaItems.getContent());
				if (value instanceof PairItemList) {
					PairItemList itemList = (PairItemList) value;
					Iterator<PairItem> it = itemList.iterator();
					PairItem item = null;
					while (it.hasNext()) {
						item = it.next();
						JSONObject itemJson = new JSONObject();
						JSONHelper.writeToJSON(itemJson, "caption", item.getCaption(), "");
						// Pair values are converted with toString so the client always receives
						// text, whatever type the formula produced.
						JSONHelper.writeToJSON(itemJson, "value", item.getValue().toString(), "");
						itemsArry.put(itemJson);
					}
				} else if (value instanceof String) {
					String stringValue = (String) value;
					// In a string result, ';' separates items and ',' separates the value from the
					// caption, with the value first. For example, "1,Open;2" gives {value "1",
					// caption "Open"} and {value "2", caption "2"}, the caption falling back to
					// the value. Any text after a second comma is ignored.
					String[] itemArray = stringValue.split(";");
					for (int i = 0; i < itemArray.length; i++) {
						String[] item = itemArray[i].split(",");
						String v = item[0];
						String c = "";
						if (item.length > 1) {
							c = item[1];
						} else {
							c = v;

						}
						JSONObject itemJson = new JSONObject();
						JSONHelper.writeToJSON(itemJson, "caption", c, "");
						JSONHelper.writeToJSON(itemJson, "value", v, "");
						itemsArry.put(itemJson);
					}
				} else if (value instanceof DataTable) {
					DataTable dataTable = (DataTable) value;
					DataTableMetaData tableMetaData = dataTable.getMetaData();
					// Rewinds the cursor so the loop starts at the first row, whatever position
					// the table was left in.
					dataTable.beforeFirst();
					// Column 0 supplies the value and column 1 the caption, both converted to
					// strings, so a table with fewer than two columns yields no items.
					if (tableMetaData.getColumnCount() > 1) {
						String caption;
						while (dataTable.next()) {
							String v = TypeConvertor.toString(dataTable.getObject(0));
							caption = TypeConvertor.toString(dataTable.getObject(1));
							JSONObject itemJson = new JSONObject();
							JSONHelper.writeToJSON(itemJson, "caption", caption, "");
							JSONHelper.writeToJSON(itemJson, "value", v, "");
							itemsArry.put(itemJson);
						}
					}
				}
			}
			break;
		case 3: // form status values
			// Status items come from the status collection registered under this form's meta key.
			// Each status's integer value is sent as a string, e.g. 10 becomes "10".
			MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(form.getVE().getMetaFactory(),
					form.getMetaForm().getKey());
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
		case 4: // parameter group from the common definition
			String groupKey = null;
			// The parameter group key comes from whichever properties object was cast at the start
			// of the method.
			if (metaCB != null) {
				groupKey = metaCB.getGroupKey();
			} else {
				groupKey = metaCLB.getGroupKey();
			}

			IMetaFactory metaFactory = form.getVE().getMetaFactory();
			MetaCommonDef commonDef = metaFactory.getCommondDef("");
			// Items are looked up in the common definition's parameter table by that group key;
			// when the table returns no group, the array stays empty.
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
		default:
			break;
		}

		return itemsArry;

	}

}

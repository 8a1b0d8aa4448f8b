/*
 * Builds the value converter for a control from its control type and its meta properties.
 * newConverter switches on the type. For the two list-like controls it fills the converter's items
 * through getComboBoxItems or getCheckListBoxItems, which read the properties' source type, and
 * adds a second list evaluated from a global-items formula. Number converters get a NumberFormat
 * built by getFormat, and date converters get a pattern taken from the picker settings. The
 * properties object must be of the class that the chosen case casts to. The passed form evaluates
 * every formula and supplies the meta factory.
 */
package com.vellelia.yes.mid.web.form.component.listview;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.mid.web.form.component.converter.BooleanConverter;
import com.vellelia.yes.mid.web.form.component.converter.CheckListBoxConverter;
import com.vellelia.yes.mid.web.form.component.converter.ComboBoxConverter;
import com.vellelia.yes.mid.web.form.component.converter.DatetimeConverter;
import com.vellelia.yes.mid.web.form.component.converter.DictConverter;
import com.vellelia.yes.mid.web.form.component.converter.IUnitConverter;
import com.vellelia.yes.mid.web.form.component.converter.NumberConverter;
import com.vellelia.yes.mid.web.form.component.converter.StringConverter;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.util.EvalUtils;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.struct.PairItem;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.unit.NumberFormat;

import java.util.ArrayList;
import java.util.Iterator;

public class UnitConverterFactory {
	/**
	 * Returns a new converter on each call, and several control types share the plain string
	 * converter. Any type without a case throws a RuntimeException that names the type through
	 * ControlType.toString, so each new control type needs its own case here.
	 */
	public static IUnitConverter newConverter(IForm form, int controlType, AbstractMetaObject properties) throws Throwable {
		IUnitConverter unitConverter = null;
		switch (controlType) {
		case 200:
		case 208:
		case 209:
		case 211:
		case 215:
		case 254:
			unitConverter = new StringConverter();
			break;
		case 201:
			unitConverter = new BooleanConverter();
			break;
		// The check-list and combo cases each set two lists: the fixed items from the properties'
		// source, and the global items, which stay null when no global-items formula is given.
		case 202:
			unitConverter = new CheckListBoxConverter();
			((CheckListBoxConverter) unitConverter).setItems(getCheckListBoxItems(form, (MetaCheckListBoxProperties) properties));
			((CheckListBoxConverter) unitConverter).setGlobalItems(getGlobalItemsItems(form, ((MetaCheckListBoxProperties) properties).getGlobalItems()));
			break;
		case 204:
			unitConverter = new ComboBoxConverter();
			((ComboBoxConverter) unitConverter).setItems(getComboBoxItems(form, (MetaComboBoxProperties) properties));
			((ComboBoxConverter) unitConverter).setGlobalItems(getGlobalItemsItems(form, ((MetaComboBoxProperties) properties).getGlobalItems()));
			break;
		case 205: {
			MetaDatePickerProperties dateProperties = (MetaDatePickerProperties) properties;
			// An empty date format falls back to a date-and-time pattern with 24-hour "HH".
			String format = dateProperties.getDateFormat().isEmpty() ? "yyyy-MM-dd HH:mm:ss" : dateProperties.getDateFormat();
			if (dateProperties.isOnlyDate()) {
				// For date-only pickers the pattern is cut at its first space, so "yyyy-MM-dd
				// HH:mm:ss" becomes "yyyy-MM-dd"; a pattern with no space is kept whole.
				format = format.split(" ")[0];
			}
			unitConverter = new DatetimeConverter(format);
			break;
		}
		// The dictionary converter keeps the form and only the item key from the properties; no
		// item list is built for it here.
		case 206:{
			MetaDictProperties dp = (MetaDictProperties) properties;
			unitConverter = new DictConverter(form);
			((DictConverter) unitConverter).setItemKey(dp.getItemKey());
			break;
		}
		case 210: {
			// Scale, precision and grouping all come from the number editor's properties through
			// getFormat.
			unitConverter = new NumberConverter();
			NumberFormat df = getFormat((MetaNumberEditorProperties) properties);
			((NumberConverter) unitConverter).setFormat(df);
			break;
		}
		default:
			throw new RuntimeException("IUnitConverter 不支持的类型：" + ControlType.toString(controlType));
		}
		return unitConverter;
	}

	/**
	 * Minimum and maximum fraction digits are both set to the scale, so the number of fraction
	 * digits is pinned to it; with scale 2 both limits are 2. The maximum integer digit count is
	 * set only when precision is positive, so precision 0 leaves NumberFormat's own setting in
	 * place.
	 */
	private static NumberFormat getFormat(MetaNumberEditorProperties meta) throws Throwable {
		NumberFormat nf = new NumberFormat();
		nf.setGroupingUsed(meta.isUseGroupingSeparator());
		nf.setMaximumFractionDigits(meta.getScale());
		nf.setMinimumFractionDigits(meta.getScale());
		int decPrecision = meta.getPrecision();
		if (decPrecision > 0) {
			nf.setMaximumIntegerDigits(decPrecision);
		}
		return nf;
	}

	/**
	 * Returns null, not an empty list, when the formula string is null or empty, or when the
	 * handled eval result is null. Otherwise the result is copied into a new ArrayList, so the
	 * converter gets a list of its own.
	 */
	private static ArrayList<ComboBoxItem> getGlobalItemsItems(IForm form, String globalItems) throws Throwable {
		ArrayList<ComboBoxItem> comboBoxItems = null;
		if (globalItems != null && !globalItems.isEmpty()) {
			java.util.List<ComboBoxItem> items = EvalUtils.handleResult(form.eval(0, globalItems));
			comboBoxItems = items == null ? null : new ArrayList<ComboBoxItem>(items);
		}
		return comboBoxItems;
	}

	/**
	 * Picks the item source by source type. Type 0 reads the declared items, 1 evaluates a
	 * formula, 3 lists the statuses of the form's meta form, and 4 lists a parameter group by the
	 * properties' group key. Any other source type returns the empty list.
	 */
	private static ArrayList<ComboBoxItem> getComboBoxItems(IForm form, MetaComboBoxProperties metaComboBox)
			throws Throwable {
		ArrayList<ComboBoxItem> comboBoxItems = new ArrayList<>();
		IMetaFactory metaFactory = form.getVE().getMetaFactory();
		switch (metaComboBox.getSourceType()) {
		case 0: {
			ComboBoxItem comboBoxItem = null;
			MetaListBoxItemCollection metaItems = metaComboBox.getItems();
			Iterator<MetaDefaultItem> it = metaItems.iterator();
			MetaDefaultItem metaItem = null;
			while (it.hasNext()) {
				metaItem = it.next();
				// Each declared item keeps its value and caption exactly as given.
				comboBoxItem = new ComboBoxItem(metaItem.getValue(), metaItem.getCaption());
				comboBoxItems.add(comboBoxItem);
			}
		}
			break;
		case 1: {
			MetaBaseScript formulaItems = metaComboBox.getFormulaItems();
			if (formulaItems != null && !formulaItems.isEmpty()) {
				// The result may take one of three shapes, tested in order. A result of any other
				// type, null included, adds no items.
				Object value = form.eval(formulaItems.getType(), formulaItems.getContent());
				if (value instanceof PairItemList) {
					PairItemList itemList = (PairItemList) value;
					Iterator<PairItem> it = itemList.iterator();
					PairItem item = null;
					while (it.hasNext()) {
						item = it.next();
						// Pair values of any type become item values through toString.
						ComboBoxItem comboBoxItem = new ComboBoxItem(item.getValue().toString(), item.getCaption());
						comboBoxItems.add(comboBoxItem);
					}
				} else if (value instanceof String) {
					// value1,caption1;value2,caption2;...;valueN,captionN
					String str = (String) value;
					// For example, "A,Alpha;B" gives two items, (A, Alpha) and (B, B). Text after
					// a second comma in an entry is dropped, since only the first two parts are
					// read.
					String[] itemArray = str.split(";");
					for (int i = 0; i < itemArray.length; i++) {
						String[] item = itemArray[i].split(",");
						String itemValue = item[0];
						String itemCaption = "";
						if (item.length > 1) {// 如果带，号则是完整字符串，如果不带，则caption==value
							itemCaption = item[1];
						} else {
							itemCaption = itemValue;
						}
						ComboBoxItem comboBoxItem = new ComboBoxItem(itemValue, itemCaption);
						comboBoxItems.add(comboBoxItem);
					}
				} else if (value instanceof DataTable) {
					DataTable dataTable = (DataTable) value;
					DataTableMetaData tableMetaData = dataTable.getMetaData();
					// beforeFirst puts the cursor before the first row, so the loop visits every
					// row even if the table was read before. Column 0 gives the value and column 1
					// the caption, and a table with a single column yields no items.
					dataTable.beforeFirst();
					if (tableMetaData.getColumnCount() > 1) {
						while (dataTable.next()) {
							String v = TypeConvertor.toString(dataTable.getObject(0));
							String caption = TypeConvertor.toString(dataTable.getObject(1));
							ComboBoxItem comboBoxItem = new ComboBoxItem(v, caption);
							comboBoxItems.add(comboBoxItem);
						}
					}
				}
			}
		}
			break;
		case 3: {
			// Status values are ints turned into decimal strings, so status 10 becomes item value
			// "10". When no status collection is returned, nothing is added.
			MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(metaFactory, form.getMetaForm().getKey());
			if (statusCollection != null) {
				Iterator<MetaStatus> it = statusCollection.iterator();
				MetaStatus metaStatus = null;
				while (it.hasNext()) {
					metaStatus = it.next();
					ComboBoxItem boxItem = new ComboBoxItem(Integer.toString(metaStatus.getValue()), metaStatus.getCaption());
					comboBoxItems.add(boxItem);
				}
			}
		}
			break;
		case 4: {
			String groupKey = metaComboBox.getGroupKey();
			// When getParaGroup returns null for the group key, no items are added.
			MetaParaGroup metaParaGroup = MetaUtil.getParaGroup(metaFactory, form.getMetaForm(), groupKey);
			if (metaParaGroup != null) {
				Iterator<MetaParaItem> it = metaParaGroup.iterator();
				ComboBoxItem comboBoxItem = null;
				MetaParaItem metaParaItem = null;
				while (it.hasNext()) {
					metaParaItem = it.next();
					comboBoxItem = new ComboBoxItem(metaParaItem.getValue(), metaParaItem.getCaption());
					comboBoxItems.add(comboBoxItem);
				}
			}
		}
			break;
		}
		return comboBoxItems;
	}

	/**
	 * Uses the same sources and gives the same results as getComboBoxItems. The one difference is
	 * the formula case, which treats the result as a PairItemList and evaluates it through the
	 * four-argument eval with the last two arguments null.
	 */
	private static ArrayList<ComboBoxItem> getCheckListBoxItems(IForm form, MetaCheckListBoxProperties metaCheckListBox)
			throws Throwable {
		ArrayList<ComboBoxItem> comboBoxItems = new ArrayList<>();
		IMetaFactory metaFactory = form.getVE().getMetaFactory();
		switch (metaCheckListBox.getSourceType()) {
		case 0: {
			ComboBoxItem comboBoxItem = null;
			MetaListBoxItemCollection metaItems = metaCheckListBox.getItems();
			Iterator<MetaDefaultItem> it = metaItems.iterator();
			MetaDefaultItem metaItem = null;
			while (it.hasNext()) {
				metaItem = it.next();
				comboBoxItem = new ComboBoxItem(metaItem.getValue(), metaItem.getCaption());
				comboBoxItems.add(comboBoxItem);
			}
		}
			break;
		case 1: {
			MetaBaseScript formulaItems = metaCheckListBox.getFormulaItems();
			if (formulaItems != null && !formulaItems.isEmpty()) {
				PairItemList itemList = (PairItemList) form.eval(formulaItems.getType(), formulaItems.getContent(),null,null);
				// A null formula result adds no items.
				if (itemList != null) {
					Iterator<PairItem> it = itemList.iterator();
					PairItem item = null;
					while (it.hasNext()) {
						item = it.next();
						ComboBoxItem comboBoxItem = new ComboBoxItem(item.getValue().toString(), item.getCaption());
						comboBoxItems.add(comboBoxItem);
					}
				}
			}
		}
			break;
		case 3: {
			MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(metaFactory, form.getMetaForm().getKey());
			if (statusCollection != null) {
				Iterator<MetaStatus> it = statusCollection.iterator();
				MetaStatus metaStatus = null;
				while (it.hasNext()) {
					metaStatus = it.next();
					ComboBoxItem boxItem = new ComboBoxItem(Integer.toString(metaStatus.getValue()), metaStatus.getCaption());
					comboBoxItems.add(boxItem);
				}
			}
		}
			break;
		case 4: {
			String groupKey = metaCheckListBox.getGroupKey();
			MetaParaGroup metaParaGroup = MetaUtil.getParaGroup(metaFactory, form.getMetaForm(), groupKey);
			if (metaParaGroup != null) {
				Iterator<MetaParaItem> it = metaParaGroup.iterator();
				ComboBoxItem comboBoxItem = null;
				MetaParaItem metaParaItem = null;
				while (it.hasNext()) {
					metaParaItem = it.next();
					comboBoxItem = new ComboBoxItem(metaParaItem.getValue(), metaParaItem.getCaption());
					comboBoxItems.add(comboBoxItem);
				}
			}
		}
			break;
		}
		return comboBoxItems;
	}
}

/*
 * Builds the converter that turns a list-view cell value into display text, choosing it from a
 * numeric control type and that column's meta properties. newConverter switches on the type. For
 * number, list and date types it casts the properties to the matching class and configures the new
 * converter from them. getFormat builds the number format. getComboBoxItems and
 * getCheckListBoxItems turn the configured source (fixed items, a formula, form statuses or a
 * parameter group) into value and caption pairs. getGlobalItemsItems evaluates an optional formula
 * for extra items. All members are static and share no state, so each call works only from its
 * arguments and the form.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.fxapp.form.converter.BooleanConverter;
import com.vellelia.yes.fxapp.form.converter.CheckListBoxConverter;
import com.vellelia.yes.fxapp.form.converter.ComboBoxConverter;
import com.vellelia.yes.fxapp.form.converter.DatetimeConverter;
import com.vellelia.yes.fxapp.form.converter.DictConverter;
import com.vellelia.yes.fxapp.form.converter.IUnitConverter;
import com.vellelia.yes.fxapp.form.converter.NumberConverter;
import com.vellelia.yes.fxapp.form.converter.StringConverter;
import com.vellelia.yes.view.util.EvalUtils;
import com.vellelia.yes.view.util.ViewI18NUtil;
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
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.unit.NumberFormat;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 单元格转换器工厂
 */
public class UnitConverterFactory {

    /**
     * Builds the cell converter for a column by control type. Types not listed here throw
     * ViewException 112, naming the type.
     */
    public static IUnitConverter newConverter(IForm form, String columnKey, int controlType, AbstractMetaObject properties) throws Throwable {
        // Every listed case assigns this and the default case throws, so the method never returns
        // null.
        IUnitConverter unitConverter = null;

        // Apart from the string and boolean cases, each case casts properties to its own class, so
        // a caller must pass the meta object that matches controlType or get a ClassCastException.
        switch (controlType) {
            // These control types all display plain strings.
            case 200:
            case 208:
            case 209:
            case 215:
            case 254:
                // StringConverter reads nothing from properties, so these types accept any
                // properties object.
                unitConverter = new StringConverter();
                break;
            case 201:
                // BooleanConverter also ignores properties.
                unitConverter = new BooleanConverter();
                break;
            case 210:
            	unitConverter = new NumberConverter();
                // properties must be MetaNumberEditorProperties here, or the cast throws
                // ClassCastException.
                NumberFormat df = getFormat((MetaNumberEditorProperties) properties);
                ((NumberConverter) unitConverter).setFormat(df);
                break;                
            case 202:
                // The fixed items and the global items are both evaluated now, while the converter
                // is built, against the form's current state. The global items stay null when no
                // formula is set.
                unitConverter = new CheckListBoxConverter();
                ((CheckListBoxConverter) unitConverter).setItems(getCheckListBoxItems(form, columnKey, (MetaCheckListBoxProperties) properties));
                ((CheckListBoxConverter) unitConverter).setGlobalItems(getGlobalItemsItems(form, ((MetaCheckListBoxProperties) properties).getGlobalItems()));
                
                break;
            case 204:
                // The same build as the check-list case, reading combo-box properties instead.
                unitConverter = new ComboBoxConverter();
                ((ComboBoxConverter) unitConverter).setItems(getComboBoxItems(form, columnKey, (MetaComboBoxProperties) properties));
                ((ComboBoxConverter) unitConverter).setGlobalItems(getGlobalItemsItems(form, ((MetaComboBoxProperties) properties).getGlobalItems()));
                break;
            // The braces scope the date locals to this case.
            case 205: {
                MetaDatePickerProperties dateProperties = (MetaDatePickerProperties) properties;
                String format = "";
                // Date-only pickers ignore any configured format. Otherwise an empty format falls
                // back to a 24-hour "HH" pattern.
                if (dateProperties.isOnlyDate()) {
                    format = "yyyy-MM-dd";
                } else {
                    // For example, an empty format gives "yyyy-MM-dd HH:mm:ss", while "yyyy/MM/dd"
                    // is passed through unchanged.
                    format = dateProperties.getDateFormat().isEmpty() ? "yyyy-MM-dd HH:mm:ss" : dateProperties.getDateFormat();
                }
                unitConverter = new DatetimeConverter(format);
                break;
            }
            case 206:
                MetaDictProperties dp = (MetaDictProperties) properties;
                // No items are computed for this type. The converter only gets the form and the
                // properties' item key.
                unitConverter = new DictConverter(form);
                ((DictConverter) unitConverter).setItemKey(dp.getItemKey());
                break;
            default:
                // The fixed "IUnitConverter" prefix is joined straight onto the formatted text,
                // with no separator.
                throw new ViewException(112, "IUnitConverter" + ViewException.formatMessage(form, 112, new Object[] { ControlType.toString(controlType) }));

        }

        return unitConverter;
    }
    
    /**
     * Minimum and maximum fraction digits are both set to scale, so scale 2 always shows two
     * decimals, such as 3 as 3.00.
     */
    private static NumberFormat getFormat(MetaNumberEditorProperties meta) throws Throwable {
        NumberFormat nf = new NumberFormat();
        nf.setShowZero(meta.isShowZero());
        nf.setMaximumFractionDigits(meta.getScale());
        nf.setMinimumFractionDigits(meta.getScale());
        // Grouping is turned on only when the meta asks for a grouping separator.
        nf.setGroupingUsed(meta.isUseGroupingSeparator());
        // The rounding mode string must match a RoundingMode constant name, or valueOf throws
        // IllegalArgumentException.
        nf.setRoundingMode(RoundingMode.valueOf(meta.getRoundingMode()));
        // For example, a precision of 5 sets the maximum integer digits to 5.
        int decPrecision = meta.getPrecision();
        // A precision of 0 or less leaves the integer digits unlimited.
        if (decPrecision > 0) {
            nf.setMaximumIntegerDigits(decPrecision);
        }
        return nf;
    }
    
    /**
     * Returns null, not an empty list, when there is no formula or it evaluates to null.
     */
    private static List<ComboBoxItem> getGlobalItemsItems(IForm form, String globalItems) throws Throwable {
        List<ComboBoxItem> comboBoxItems = null;
    	if(globalItems != null && !globalItems.isEmpty()){
 
        	// The formula text is evaluated with type argument 0, and EvalUtils.handleResult turns
        	// a non-null result into the item list.
        	Object result = form.eval(0, globalItems);
        	if(result != null) {
        		comboBoxItems  = EvalUtils.handleResult(result);
        	}
        }

        return comboBoxItems;
    }
    
    /**
     * Source types not handled below give an empty list.
     */
    private static ArrayList<ComboBoxItem> getComboBoxItems(IForm form, String columnKey, MetaComboBoxProperties metaComboBox) throws Throwable {
        // The meta factory is used only by the status and parameter-group branches.
        IMetaFactory metaFactory = form.getVE().getMetaFactory();

        ArrayList<ComboBoxItem> comboBoxItems = new ArrayList<ComboBoxItem>();
        ComboBoxItem comboBoxItem;

        // source types: 0 custom items, 1 items formula, 3 status, 4 parameter group
        switch (metaComboBox.getSourceType()) {
        // Items keep the order of the configured collection.
        case 0:
			MetaListBoxItemCollection metaItems = metaComboBox.getItems();
			Iterator<MetaDefaultItem> it = metaItems.iterator();

			MetaDefaultItem metaItem = null;
			while (it.hasNext()) {
				metaItem = it.next();
				// The caption is localised under group "Items-" plus the column key, with "Item-"
				// plus the item key, and metaItem's caption as the fallback.
				comboBoxItem = new ComboBoxItem(metaItem.getValue(), ViewI18NUtil.checkString(form, "Items-" + columnKey, "Item-" + metaItem.getKey(), metaItem.getCaption()));
				comboBoxItems.add(comboBoxItem);
			}

			break;

        case 1:
			// The script's own type and content are both passed to form.eval below.
			MetaBaseScript formulaItems = metaComboBox.getFormulaItems();
			// A missing or empty formula leaves the list empty.
			if (formulaItems == null || formulaItems.isEmpty()) {
				break;
			}

			// Only three result types are handled. Any other result, null included, adds no items.
			Object value = form.eval(formulaItems.getType(), formulaItems.getContent());
			if (value instanceof PairItemList) {
				PairItemList itemList = (PairItemList) value;
				Iterator<PairItem> it2 = itemList.iterator();
				PairItem item = null;
				while (it2.hasNext()) {
					item = it2.next();
					// Throws NullPointerException if a pair has a null value.
					comboBoxItem = new ComboBoxItem(item.getValue().toString(), item.getCaption());
					comboBoxItems.add(comboBoxItem);
				}
			} else if (value instanceof String) {
				// The string is "value,caption;value,caption". An entry with no comma uses the
				// value as its caption, so "1,Yes;2" gives (1,Yes) and (2,2).
				String str = (String) value;
				// Java's split drops trailing empty parts, so "1,A;" gives one item. An empty
				// string still gives one element, so "" yields the single item ("","").
				String[] itemArray = str.split(";");
				for (int i = 0; i < itemArray.length; i++) {
					String[] item = itemArray[i].split(",");
					String itemValue = item[0];
					String itemCaption = "";
					if (item.length > 1) {
						// Parts after a second comma are ignored, so "1,A,B" gives (1,A).
						itemCaption = item[1];
					} else {
						itemCaption = itemValue;
					}
					comboBoxItem = new ComboBoxItem(itemValue, itemCaption);
					comboBoxItems.add(comboBoxItem);
				}
			} else if (value instanceof DataTable) {
				DataTable dataTable = (DataTable) value;
				DataTableMetaData tableMetaData = dataTable.getMetaData();

				String v, caption;
				// Rewinds the cursor so every row is read. A table with fewer than two columns
				// gives no items.
				dataTable.beforeFirst();
				// Columns after the second one are ignored.
				if (tableMetaData.getColumnCount() > 1) {
					while (dataTable.next()) {
						// Column 0 is the value and column 1 is the caption.
						v = TypeConvertor.toString(dataTable.getObject(0));
						caption = TypeConvertor.toString(dataTable.getObject(1));
						comboBoxItem = new ComboBoxItem(v, caption);
						comboBoxItems.add(comboBoxItem);
					}
				}
			}
			break;

        case 3:
			// Statuses are looked up by the form's key, not by the column, so every status column
			// on a form lists the same values.
			MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(metaFactory, form.getMetaForm().getKey());
			// A form with no status collection gives an empty list.
			if (statusCollection != null) {
				MetaStatus metaStatus = null;
				Iterator<MetaStatus> it1 = statusCollection.iterator();
				while (it1.hasNext()) {
					metaStatus = it1.next();
					// The int status value becomes the item value, for example 2 becomes "2". The
					// caption is localised under group "Status" by status key.
					ComboBoxItem boxItem = new ComboBoxItem(Integer.toString(metaStatus.getValue()), ViewI18NUtil.checkString(form, "Status", metaStatus.getKey(), metaStatus.getCaption()));
					comboBoxItems.add(boxItem);
				}
			}
			break;

        case 4:
			// The group is used without a null check, so an unknown group key throws here.
			MetaParaGroup metaParaGroup = MetaUtil.getParaGroup(metaFactory, form.getMetaForm(), metaComboBox.getGroupKey());

			// Items keep the group's own order.
			Iterator<MetaParaItem> it3 = metaParaGroup.iterator();
			while (it3.hasNext()) {
				MetaParaItem metaParaItem = it3.next();
				// Captions are localised under "Paras-" plus the group key, falling back to the
				// item's caption.
				comboBoxItem = new ComboBoxItem(metaParaItem.getValue(), ViewI18NUtil.checkString(form, "Paras-" + metaParaGroup.getKey(), metaParaItem.getKey(), metaParaItem.getCaption()));
				comboBoxItems.add(comboBoxItem);
			}
			break;
        }

        return comboBoxItems;
    }
    
    /**
     * Same sourcing rules as getComboBoxItems, read from check-list-box properties.
     */
    private static ArrayList<ComboBoxItem> getCheckListBoxItems(IForm form, String columnKey, MetaCheckListBoxProperties checklistProperties) throws Throwable {
        // Every branch below matches getComboBoxItems step for step. A change to the parsing or
        // localisation rules must be made in both methods, or the two controls will show different
        // items for the same settings.
        IMetaFactory metaFactory = form.getVE().getMetaFactory();

        ArrayList<ComboBoxItem> comboBoxItems = new ArrayList<ComboBoxItem>();
        ComboBoxItem comboBoxItem;

        // source types: 0 custom items, 1 items formula, 3 status, 4 parameter group
        switch (checklistProperties.getSourceType()) {
        case 0:
			MetaListBoxItemCollection metaItems = checklistProperties.getItems();
			Iterator<MetaDefaultItem> it = metaItems.iterator();

			MetaDefaultItem metaItem = null;
			while (it.hasNext()) {
				metaItem = it.next();
				comboBoxItem = new ComboBoxItem(metaItem.getValue(), ViewI18NUtil.checkString(form, "Items-" + columnKey, "Item-" + metaItem.getKey(), metaItem.getCaption()));
				comboBoxItems.add(comboBoxItem);
			}

			break;

        case 1:
			MetaBaseScript formulaItems = checklistProperties.getFormulaItems();
			if (formulaItems == null || formulaItems.isEmpty()) {
				break;
			}

			// Any result that is not a pair list, a string or a table adds no items.
			Object value = form.eval(formulaItems.getType(), formulaItems.getContent());
			if (value instanceof PairItemList) {
				PairItemList itemList = (PairItemList) value;
				Iterator<PairItem> it2 = itemList.iterator();
				PairItem item = null;
				while (it2.hasNext()) {
					item = it2.next();
					comboBoxItem = new ComboBoxItem(item.getValue().toString(), item.getCaption());
					comboBoxItems.add(comboBoxItem);
				}
			} else if (value instanceof String) {
				String str = (String) value;
				// The string uses the same "value,caption;..." format, so "A;B" gives (A,A) and
				// (B,B).
				String[] itemArray = str.split(";");
				for (int i = 0; i < itemArray.length; i++) {
					String[] item = itemArray[i].split(",");
					String itemValue = item[0];
					String itemCaption = "";
					if (item.length > 1) {
						itemCaption = item[1];
					} else {
						itemCaption = itemValue;
					}
					comboBoxItem = new ComboBoxItem(itemValue, itemCaption);
					comboBoxItems.add(comboBoxItem);
				}
			} else if (value instanceof DataTable) {
				DataTable dataTable = (DataTable) value;
				DataTableMetaData tableMetaData = dataTable.getMetaData();

				String v, caption;
				// The cursor is rewound before reading. Column 0 gives the value and column 1 the
				// caption.
				dataTable.beforeFirst();
				if (tableMetaData.getColumnCount() > 1) {
					while (dataTable.next()) {
						v = TypeConvertor.toString(dataTable.getObject(0));
						caption = TypeConvertor.toString(dataTable.getObject(1));
						comboBoxItem = new ComboBoxItem(v, caption);
						comboBoxItems.add(comboBoxItem);
					}
				}
			}
			break;

        case 3:
			// A form without a status collection gives an empty list here too.
			MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(metaFactory, form.getMetaForm().getKey());
			if (statusCollection != null) {
				MetaStatus metaStatus = null;
				Iterator<MetaStatus> it1 = statusCollection.iterator();
				while (it1.hasNext()) {
					metaStatus = it1.next();
					ComboBoxItem boxItem = new ComboBoxItem(Integer.toString(metaStatus.getValue()), ViewI18NUtil.checkString(form, "Status", metaStatus.getKey(), metaStatus.getCaption()));
					comboBoxItems.add(boxItem);
				}
			}
			break;

        case 4:
			// The group is iterated without a null check, as in the combo-box version.
			MetaParaGroup metaParaGroup = MetaUtil.getParaGroup(metaFactory, form.getMetaForm(), checklistProperties.getGroupKey());

			Iterator<MetaParaItem> it3 = metaParaGroup.iterator();
			while (it3.hasNext()) {
				MetaParaItem metaParaItem = it3.next();
				comboBoxItem = new ComboBoxItem(metaParaItem.getValue(), ViewI18NUtil.checkString(form, "Paras-" + metaParaGroup.getKey(), metaParaItem.getKey(), metaParaItem.getCaption()));
				comboBoxItems.add(comboBoxItem);
			}
			break;
        }

        // The list is always newly created, so it is empty rather than null when nothing matched.
        return comboBoxItems;
    }
    
}

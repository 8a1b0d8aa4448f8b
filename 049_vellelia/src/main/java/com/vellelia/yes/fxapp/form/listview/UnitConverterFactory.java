/*
 * Builds the value converter a list-view column uses for one control, choosing the converter class
 * from the numeric control type and configuring it from that control's metadata object.
 * newConverter is the only public method, and it casts the passed metadata to the properties class
 * that matches the type, so a mismatched pair ends in a ClassCastException. Combo box and
 * check-list box converters get two item lists: local items built by a source-type switch in the
 * two item builders, and global items from an evaluated expression. Number editors get a
 * NumberFormat built from scale, grouping, rounding and precision.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.fxapp.form.converter.BooleanConverter;
import com.vellelia.yes.fxapp.form.converter.CheckListBoxConverter;
import com.vellelia.yes.fxapp.form.converter.ComboBoxConverter;
import com.vellelia.yes.fxapp.form.converter.DatetimeConverter;
import com.vellelia.yes.fxapp.form.converter.DictConverter;
import com.vellelia.yes.fxapp.form.converter.IUnitConverter;
import com.vellelia.yes.fxapp.form.converter.MonthPickerConverter;
import com.vellelia.yes.fxapp.form.converter.NumberConverter;
import com.vellelia.yes.fxapp.form.converter.StringConverter;
import com.vellelia.yes.fxapp.form.converter.TimePickerConverter;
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
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimePickerProperties;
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

public class UnitConverterFactory {
	/**
	 * Returns a new converter on every call, with nothing cached. Several type codes share the
	 * plain string converter, and a code not listed in the switch throws ViewException, whose
	 * message names the control type through ControlType.toString.
	 */
	public static IUnitConverter newConverter(IForm form, String key, int type, AbstractMetaObject abstractMetaObject) throws Throwable {
		IUnitConverter converter = null;
		switch (type) {
		case 200:
		case 208:
		case 209:
		case 215:
		case 254:
			converter = new StringConverter();
			break;
		
		/** 布尔框 */
		case 201:
			converter = new BooleanConverter();
			break;
			
		/** 多选框编辑器 **/
		case 202:
			// Local and global items are set separately; the global list stays null when the
			// properties carry no global-items expression.
			converter = new CheckListBoxConverter();
			((CheckListBoxConverter)converter).setItems(getCheckListBoxItems(form, key, (MetaCheckListBoxProperties)abstractMetaObject));
			((CheckListBoxConverter)converter).setGlobalItems(getGlobalItemsItems(form, ((MetaCheckListBoxProperties)abstractMetaObject).getGlobalItems()));
			break;
		/** 下拉框 */
		case 204:
			converter = new ComboBoxConverter();
			((ComboBoxConverter)converter).setItems(getComboBoxItems(form, key, (MetaComboBoxProperties)abstractMetaObject));
			((ComboBoxConverter)converter).setGlobalItems(getGlobalItemsItems(form, ((MetaComboBoxProperties)abstractMetaObject).getGlobalItems()));
			break;
		/** 日期框 */
		case 205: {
			MetaDatePickerProperties iProperties = (MetaDatePickerProperties) abstractMetaObject;
			// Only-date wins over any configured format: with isOnlyDate true the pattern is
			// yyyy-MM-dd even if getDateFormat holds a time part. Otherwise an empty configured
			// format falls back to yyyy-MM-dd HH:mm:ss.
			String dateFormat = iProperties.isOnlyDate() ? "yyyy-MM-dd" : 
				(iProperties.getDateFormat().isEmpty() ? "yyyy-MM-dd HH:mm:ss" : iProperties.getDateFormat());
			converter = new DatetimeConverter(dateFormat);
			break;
		}
		
		/** 字典框 */
		case 206: {
			MetaDictProperties iProperties = (MetaDictProperties) abstractMetaObject;
			converter = new DictConverter(form);
			((DictConverter)converter).setItemKey(iProperties.getItemKey());
			break;
		}
		
		/** 数字框 */
		case 210 : {
			converter=new NumberConverter();
			NumberFormat nf = getFormat((MetaNumberEditorProperties) abstractMetaObject);
			((NumberConverter)converter).setFormat(nf);
			break;
		}
		
		/** 年月选择框 */	
		case 284 :
			converter = new MonthPickerConverter();
			break;
			
		/** 时间选择框 */
		case 285 : {
			MetaTimePickerProperties iifProperties=(MetaTimePickerProperties) abstractMetaObject;
			converter = new TimePickerConverter(iifProperties.isSecond());
			break;
		}

		default:
			throw new ViewException(112, "IUnitConverter" + ViewException.formatMessage(form, 112, new Object[] {
				ControlType.toString(type)
			}));
		}
		return converter;
	}
	
	/**
	 * Scale sets both the minimum and the maximum fraction digits, so scale 2 fixes the fraction
	 * part at two digits. The rounding code goes through RoundingMode.valueOf, which throws for a
	 * value it does not know.
	 */
	private static NumberFormat getFormat(MetaNumberEditorProperties properties) throws Throwable {
		NumberFormat nf = new NumberFormat();
		nf.setShowZero(properties.isShowZero());
		nf.setMaximumFractionDigits(properties.getScale());
		nf.setMinimumFractionDigits(properties.getScale());
		nf.setGroupingUsed(properties.isUseGroupingSeparator());
		nf.setRoundingMode(RoundingMode.valueOf(properties.getRoundingMode()));
		int precision = properties.getPrecision();
		// Only a positive precision caps the integer part; for example, precision 5 allows at most
		// five integer digits. Zero or less leaves NumberFormat's starting maximum in place.
		if(precision > 0){
			nf.setMaximumIntegerDigits(precision);
		}
		return nf;
	}
	
	/**
	 * Evaluates the global-items expression against the form and converts the result with
	 * EvalUtils.handleResult. It returns null, not an empty list, when the key is null or empty or
	 * when evaluation yields null, so receivers must accept a null global list.
	 */
	private static List<ComboBoxItem> getGlobalItemsItems(IForm form, String itemsKey) throws Throwable {
		List<ComboBoxItem> items = null;
		if (itemsKey != null && !itemsKey.isEmpty()) {
			Object obj = form.eval(0, itemsKey);
			if (obj != null) {
				items = EvalUtils.handleResult(obj);
			}
		}
		return items;
	}
	
	/**
	 * Builds the check-list box's local items by source type; a source type the switch does not
	 * handle returns an empty list. The body matches getComboBoxItems step for step apart from the
	 * properties class it reads, so changing one without the other makes the two controls build
	 * items differently.
	 */
	private static ArrayList<ComboBoxItem> getCheckListBoxItems(IForm form, String key, MetaCheckListBoxProperties iProperties) throws Throwable{	
		IMetaFactory factory = form.getVE().getMetaFactory();
		MetaBaseScript iBaseScript;
		MetaDefaultItem iDefaultItem;
		PairItem acl;
		ArrayList<ComboBoxItem> items = new ArrayList<ComboBoxItem>(); 
		switch (iProperties.getSourceType()) {
		// Static items from metadata keep their value, and the caption goes through
		// ViewI18NUtil.checkString with the stored caption. For control key Sex and item key M,
		// the group and key passed are Items-Sex and Item-M.
		case 0 :
			for (Iterator<?> iterator = iProperties.getItems().iterator();iterator.hasNext();) {
				iDefaultItem = (MetaDefaultItem) iterator.next();
				items.add(new ComboBoxItem(iDefaultItem.getValue(), ViewI18NUtil.checkString(
						form, "Items-" + key, 
						"Item-" + iDefaultItem.getKey(), 
						iDefaultItem.getCaption())));
			}
			break;
		// The formula runs only when a non-empty script is present, and the result is read by its
		// runtime type; a null result or one of any other type adds nothing.
		case 1 :
			iBaseScript = iProperties.getFormulaItems();
			if (iBaseScript != null && !iBaseScript.isEmpty()) {
				Object obj = form.eval(iBaseScript.getType(), iBaseScript.getContent());
				if (obj instanceof PairItemList) {
					for (Iterator<?> iterator = ((PairItemList) obj).iterator(); iterator.hasNext();) {
						acl = (PairItem) iterator.next();
						items.add(new ComboBoxItem(acl.getValue().toString(),acl.getCaption()));
					}
				} else if (obj instanceof String){
					// Semicolons separate items and a comma separates value from caption, so
					// a,Alpha;b yields (a, Alpha) and (b, b). A piece without a comma uses its
					// value as its caption, and text after a second comma is dropped.
					String[] itemsStr = ((String)obj).split(";");
					for (int i = 0; i < itemsStr.length; i++) {
						String[] item = (itemsStr[i]).split(",");
						String value = item[0];
						String caption = value;
						if(item.length > 1){
							caption = item[1];
						}
						items.add(new ComboBoxItem(value, caption));
					}
				} else if(obj instanceof DataTable){
					DataTable dt = (DataTable)obj;
					DataTableMetaData meta = dt.getMetaData();
					// The cursor is reset first so every row is read even if the table was
					// iterated before. Column 0 gives the value and column 1 the caption; a table
					// with fewer than two columns gives no items.
					dt.beforeFirst();
					if(meta.getColumnCount() > 1){
						String value, caption;
						while(dt.next()){
							value = TypeConvertor.toString(dt.getObject(0));
							caption = TypeConvertor.toString(dt.getObject(1));
							items.add(new ComboBoxItem(value, caption));
						}
					}
				}
			}
			break;
		// Statuses are looked up by the form's own key, and a missing collection yields no items.
		// Each integer value is stored as its decimal string, so 2 becomes "2", and the caption
		// goes through checkString under group Status with the status key.
		case 3 : //状态
			String operationKey = form.getMetaForm().getKey();
			MetaStatusCollection statuses = MetaUtil.getStatusCollection(factory, operationKey);
			if (statuses != null) {
				for (Iterator<?> iterator = statuses.iterator();iterator.hasNext();) {
					MetaStatus sta = (MetaStatus)iterator.next();
					items.add(new ComboBoxItem(Integer.toString(sta.getValue()), ViewI18NUtil.checkString(form ,"Status" , sta.getKey(), sta.getCaption())));
				}
			}
			break;
		case 4 :
			//参数组中取值
			MetaParaGroup iifParaGroup = MetaUtil.getParaGroup(factory, form.getMetaForm(), iProperties.getGroupKey());
			MetaParaItem iifMetaParaItem;
			for (Iterator<?> iterator = iifParaGroup.iterator();iterator.hasNext();) {
				iifMetaParaItem = (MetaParaItem) iterator.next();
				items.add(new ComboBoxItem(iifMetaParaItem.getValue(), ViewI18NUtil.checkString(
						form, "Paras-" + iifParaGroup.getKey(),
						iifMetaParaItem.getKey(), iifMetaParaItem.getCaption())));
			}
			break;
		}
		return items;
	}
	
	/**
	 * Builds the combo box's local items with the same cases and parsing rules as
	 * getCheckListBoxItems, reading MetaComboBoxProperties instead; any other source type gives an
	 * empty list.
	 */
	private static ArrayList<ComboBoxItem> getComboBoxItems(IForm form, String key, MetaComboBoxProperties iProperties) throws Throwable {
		IMetaFactory factory = form.getVE().getMetaFactory();
		MetaBaseScript iBaseScript;
		MetaDefaultItem iDefaultItem;
		PairItem acl;
		ArrayList<ComboBoxItem> items = new ArrayList<ComboBoxItem>();
		switch (iProperties.getSourceType()) {
		case 0 :
			for (Iterator<?> iterator = iProperties.getItems().iterator();iterator.hasNext();) {
				iDefaultItem = (MetaDefaultItem) iterator.next();
				items.add(new ComboBoxItem(iDefaultItem.getValue(), ViewI18NUtil.checkString(
						form, "Items-" + key, 
						"Item-" + iDefaultItem.getKey(), 
						iDefaultItem.getCaption())));
			}
			break;
		case 1 :
			iBaseScript = iProperties.getFormulaItems();
			if (iBaseScript != null && !iBaseScript.isEmpty()) {
				Object obj = form.eval(iBaseScript.getType(), iBaseScript.getContent());
				if (obj instanceof PairItemList) {
					for (Iterator<?> iterator = ((PairItemList) obj).iterator(); iterator.hasNext();) {
						acl = (PairItem) iterator.next();
						items.add(new ComboBoxItem(acl.getValue().toString(),acl.getCaption()));
					}
				} else if (obj instanceof String){
					String[] itemsStr = ((String)obj).split(";");
					for (int i = 0; i < itemsStr.length; i++) {
						String[] item = (itemsStr[i]).split(",");
						String value = item[0];
						String caption = value;
						if(item.length > 1){
							caption = item[1];
						}
						items.add(new ComboBoxItem(value, caption));
					}
				} else if(obj instanceof DataTable){
					DataTable dt = (DataTable)obj;
					DataTableMetaData meta = dt.getMetaData();
					dt.beforeFirst();
					if(meta.getColumnCount() > 1){
						String value, caption;
						while(dt.next()){
							value = TypeConvertor.toString(dt.getObject(0));
							caption = TypeConvertor.toString(dt.getObject(1));
							items.add(new ComboBoxItem(value, caption));
						}
					}
				}
			}
			break;
		case 3 : //状态
			String operationKey = form.getMetaForm().getKey();
			MetaStatusCollection statuses = MetaUtil.getStatusCollection(factory, operationKey);
			if (statuses != null) {
				for (Iterator<?> iterator = statuses.iterator();iterator.hasNext();) {
					MetaStatus sta = (MetaStatus)iterator.next();
					items.add(new ComboBoxItem(Integer.toString(sta.getValue()), ViewI18NUtil.checkString(form ,"Status" , sta.getKey(), sta.getCaption())));
				}
			}
			break;
		case 4 :
			//参数组中取值
			MetaParaGroup iifParaGroup = MetaUtil.getParaGroup(factory, form.getMetaForm(), iProperties.getGroupKey());
			MetaParaItem iifMetaParaItem;
			for (Iterator<?> iterator = iifParaGroup.iterator();iterator.hasNext();) {
				iifMetaParaItem = (MetaParaItem) iterator.next();
				items.add(new ComboBoxItem(iifMetaParaItem.getValue(), ViewI18NUtil.checkString(
						form, "Paras-" + iifParaGroup.getKey(),
						iifMetaParaItem.getKey(), iifMetaParaItem.getCaption())));
			}
			break;
		}
		return items;
	}
}

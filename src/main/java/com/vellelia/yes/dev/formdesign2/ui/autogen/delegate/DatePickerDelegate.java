/*
 * Generates a pair of date pickers for a date picker bill control, the second labelled "To",
 * joined in one condition group. It gives the list column the bill's date-only flag and a display
 * format.
 */
package com.vellelia.yes.dev.formdesign2.ui.autogen.delegate;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;

public class DatePickerDelegate extends AbstractComponentDelegate {

	public DatePickerDelegate(MetaComponent component) {
		super(component);
	}

	public MetaComponent createNewQueryComponent1() {
		return createQueryComponent((MetaDatePicker) baseComponent);
	}

	/**
	 * Both conditions use sign 6 and share the group named by the bill key; this one is marked as
	 * the group head.
	 */
	public MetaCondition createCondition1() {
		MetaCondition condition = new MetaCondition();
		condition.setSign(6);
		condition.setGroup(baseComponent.getKey());
		condition.setGroupHead(true);
		condition.setTableKey(baseComponent.getTableKey());
		condition.setColumnKey(baseComponent.getColumnKey());
		return condition;
	}

	public MetaComponent createNewQueryComponent2() {
		return createQueryComponent((MetaDatePicker) baseComponent);
	}

	@Override
	public MetaCondition createCondition2() {
		// Same as createCondition1, except it is marked as the group tail instead of the group
		// head.
		MetaCondition condition = new MetaCondition();
		condition.setSign(6);
		condition.setGroup(baseComponent.getKey());
		condition.setGroupTail(true);
		condition.setTableKey(baseComponent.getTableKey());
		condition.setColumnKey(baseComponent.getColumnKey());
		return condition;
	}

	@Override
	protected void updateListViewColumnProperties(MetaListViewColumn listViewColumn) {
		MetaDatePicker datepicker = (MetaDatePicker) baseComponent;
		MetaDatePickerProperties properties = (MetaDatePickerProperties) listViewColumn.getProperties();
		properties.setOnlyDate(datepicker.isOnlyDate());
		// Date-only columns always use yyyy-MM-dd. Otherwise the bill's format is used, or
		// yyyy-MM-dd HH:mm:ss when that format is blank. Note that HH is the 24-hour field.
		String format = "yyyy-MM-dd";
		if (!datepicker.isOnlyDate()) {
			format = StringUtil.isBlankOrNull(datepicker.getDateFormat()) ? "yyyy-MM-dd HH:mm:ss" : datepicker.getDateFormat();
		}
		properties.setDateFormat(format);
	}

	/**
	 * Each call makes a new picker with its own clone of the bill's format, obtained through
	 * ensureFormat, so the two editors never share one format object; the date-only flag is copied
	 * as well.
	 */
	private MetaDatePicker createQueryComponent(MetaDatePicker baseDatePicker) {
		MetaDatePicker queryComponent = new MetaDatePicker();
		queryComponent.setFormat((MetaFormat) baseDatePicker.ensureFormat().clone());
		queryComponent.setOnlyDate(baseDatePicker.isOnlyDate());
		return queryComponent;
	}
}

/*
 * Builds a two-field range query for a UTC date picker. Both query components come from
 * createQueryComponent, which carries over the base's format and only-date flag. They pair with
 * sign-6 conditions grouped by the base key, marked head and tail. A list-view column receives the
 * only-date flag and a date format chosen from the base.
 */
package com.vellelia.yes.dev.formdesign2.ui.autogen.delegate;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;

public class UTCDatePickerDelegate extends AbstractComponentDelegate {
	public UTCDatePickerDelegate(MetaComponent comp) {
		super(comp);
	}
	
	@Override
	public MetaComponent createNewQueryComponent1() {
		MetaUTCDatePicker datepicker = (MetaUTCDatePicker) this.baseComponent;
		return this.createQueryComponent(datepicker);
	}
	
	@Override
	public MetaCondition createCondition1() {
		MetaCondition cond = new MetaCondition();
		cond.setSign(6);
		// Head and tail conditions share this group so they are linked as one range.
		cond.setGroup(baseComponent.getKey());
		cond.setGroupHead(true);
		cond.setTableKey(baseComponent.getTableKey());
		cond.setColumnKey(baseComponent.getColumnKey());
		return cond;
	}

	@Override
	public MetaComponent createNewQueryComponent2() {
		MetaUTCDatePicker utcDatePicker = (MetaUTCDatePicker) this.baseComponent;
		return this.createQueryComponent(utcDatePicker);
	}

	@Override
	public MetaCondition createCondition2() {
		MetaCondition cond = new MetaCondition();
		cond.setSign(6);
		cond.setGroup(baseComponent.getKey());
		cond.setGroupTail(true);
		cond.setTableKey(baseComponent.getTableKey());
		cond.setColumnKey(baseComponent.getColumnKey());
		return cond;
	}
	
	@Override
	protected void updateListViewColumnProperties(MetaListViewColumn column) {
		MetaUTCDatePicker baseComp = (MetaUTCDatePicker) this.baseComponent;
		MetaUTCDatePickerProperties properties = (MetaUTCDatePickerProperties) (Object) column.getProperties();

		properties.setOnlyDate(baseComp.isOnlyDate());
		
		// Worked cases: with only-date set, "yyyy-MM-dd" is used even if the base has its own
		// format. Without only-date, a blank or null base format gives "yyyy-MM-dd HH:mm:ss". A
		// base format "dd/MM/yyyy HH:mm" is kept as it is.
		String dateFormat = "yyyy-MM-dd";
		if(!baseComp.isOnlyDate()) {
			dateFormat = StringUtil.isBlankOrNull(baseComp.getDateFormat()) ? "yyyy-MM-dd HH:mm:ss" : baseComp.getDateFormat();
		}
		properties.setDateFormat(dateFormat);
	}
	
	/**
	 * Both range inputs come from here, so they always match the base picker's format and
	 * only-date setting.
	 */
	private MetaUTCDatePicker createQueryComponent(MetaUTCDatePicker oldComponent) {
		MetaUTCDatePicker utcDatePicker = new MetaUTCDatePicker();
		// The new picker gets the result of clone() instead of the base's own format object.
		utcDatePicker.setFormat((MetaFormat) (Object) oldComponent.ensureFormat().clone());
		utcDatePicker.setOnlyDate(oldComponent.isOnlyDate());
		return utcDatePicker;
	}
}

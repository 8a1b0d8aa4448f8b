/*
 * Builds a date picker control from its metadata. The shared base build produces the control, and
 * this builder then applies the date-only flag, a locale taken from the form's environment and the
 * form's unit value handler. create only constructs the control with its form and parent.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.DatePicker;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;
import com.vellelia.yigo.struct.env.Env;

import java.util.Locale;

public class DatePickerBuilder extends BaseComponentBuilder<DatePicker, MetaDatePicker>{

	@Override
	public DatePicker build(IRootComponentBuilder<BaseComponent, MetaComponent> lo, Form baseForm,
			BaseComponent parent, MetaDatePicker comp, Object data, IComponentBuilderHook hook) throws Throwable {
		DatePicker datePicker = super.build(lo, baseForm, parent, comp, data, hook);
		datePicker.setOnlyDate(comp.isOnlyDate());
		Env env = baseForm.getVE().getEnv();
		String language = env.getLanguage();
		String country = env.getCountry();
		// Language and country both come from the environment, so language "zh" with country "CN"
		// gives the locale zh_CN.
		Locale l = new Locale(language, country);
		datePicker.setLocale(l);
		datePicker.setValueHandler(baseForm.getUnitValueHandler());
		return datePicker;
	}

	@Override
	public DatePicker create(IRootComponentBuilder<BaseComponent, MetaComponent> lo, Form baseForm,
			BaseComponent parent, MetaDatePicker comp, Object data) throws Throwable {
		return new DatePicker(baseForm, parent);
	}


}

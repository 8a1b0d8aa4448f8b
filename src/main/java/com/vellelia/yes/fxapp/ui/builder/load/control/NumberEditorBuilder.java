/*
 * Configures a number editor from its metadata after the base builder has produced it. It sets the
 * form's shared value handler and optional digit grouping based on the language. It then sets
 * scale, precision, rounding, focus selection, translated prompt text, integer mode and zero
 * display. create supplies the bare editor bound to the form and parent.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.NumberEditor;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.struct.env.Env;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberEditorBuilder extends BaseComponentBuilder<NumberEditor, MetaNumberEditor> {

	@Override
	public NumberEditor build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaNumberEditor meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		NumberEditor numberEditor = super.build(builder, form, parent, meta, layout, hook);
		numberEditor.setValueHandler(form.getUnitValueHandler());
		// 数字分割线
		if (meta.isUseGroupingSeparator()) {
			numberEditor.setUseGroupingSeparator(true);
			// Separators come from the environment's language alone: new Locale(language) carries
			// no country, so the JDK's default number format for that language is used. For "en"
			// this gives a grouping size of 3, ',' between groups and '.' before decimals; for
			// "de" the two separators are swapped.
			Env env = form.getVE().getEnv();
			Locale l = new Locale(env.getLanguage());
			DecimalFormat f = (DecimalFormat) DecimalFormat.getInstance(l);
			DecimalFormatSymbols dfs = f.getDecimalFormatSymbols();
			numberEditor.setGroupingSize(f.getGroupingSize());
			// Appending "" turns each separator char into a one-character String.
			numberEditor.setGroupingSeparator(dfs.getGroupingSeparator() + "");
			numberEditor.setScaleSeparator(dfs.getDecimalSeparator() + "");
		} else {
			// With grouping off, no separators or group size are set here, only the flag.
			numberEditor.setUseGroupingSeparator(false);
		}

		numberEditor.setScale(meta.getScale());
		numberEditor.setPrecision(meta.getPrecision());
		numberEditor.setRoundingMode(meta.getRoundingMode());
		numberEditor.setSelectOnFocus(meta.isSelectOnFocus());
		numberEditor.setPromptText(ViewI18NUtil.checkString(form, "Prompt", meta.getKey(), meta.getPromptText()));
		numberEditor.setIntegerValue(meta.isIntegerValue());
		numberEditor.setShowZero(meta.isShowZero());
		return numberEditor;
	}

	@Override
	public NumberEditor create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaNumberEditor meta, Object layout)
			throws Throwable {
		return new NumberEditor(form, parent);
	}

}

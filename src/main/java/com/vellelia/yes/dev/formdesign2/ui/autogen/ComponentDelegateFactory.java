/*
 * Maps a form component's numeric control type to a view delegate, building a new delegate around
 * the given MetaComponent on each call. Only the ten listed control types get a delegate; any
 * other value matches no case and the method returns null, so callers have to check the result
 * before using it.
 */
package com.vellelia.yes.dev.formdesign2.ui.autogen;

import com.vellelia.yes.dev.formdesign2.ui.autogen.delegate.AbstractComponentDelegate;
import com.vellelia.yes.dev.formdesign2.ui.autogen.delegate.CheckBoxDelegate;
import com.vellelia.yes.dev.formdesign2.ui.autogen.delegate.CheckListBoxDelegate;
import com.vellelia.yes.dev.formdesign2.ui.autogen.delegate.ComboBoxDelegate;
import com.vellelia.yes.dev.formdesign2.ui.autogen.delegate.DatePickerDelegate;
import com.vellelia.yes.dev.formdesign2.ui.autogen.delegate.DictDelegate;
import com.vellelia.yes.dev.formdesign2.ui.autogen.delegate.HyperLinkDelegate;
import com.vellelia.yes.dev.formdesign2.ui.autogen.delegate.NumberEditorDelegate;
import com.vellelia.yes.dev.formdesign2.ui.autogen.delegate.TextAreaDelegate;
import com.vellelia.yes.dev.formdesign2.ui.autogen.delegate.TextEditorDelegate;
import com.vellelia.yes.dev.formdesign2.ui.autogen.delegate.UTCDatePickerDelegate;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class ComponentDelegateFactory {
	/**
	 * A null component fails with a NullPointerException as soon as its control type is read.
	 */
	public static AbstractComponentDelegate createViewComponentDelegate(MetaComponent component) {
		// Stays null unless one of the cases below matches.
		AbstractComponentDelegate componentDelegate = null;
		// For example, control type 215 yields a TextEditorDelegate and 246 a TextAreaDelegate;
		// 205 and 254 are separate date-picker cases, with 254 building the UTC variant.
		switch(component.getControlType()) {
		case 215:
			componentDelegate = new TextEditorDelegate(component);
			break;
		case 210:
			componentDelegate = new NumberEditorDelegate(component);
			break;
		case 205:
			componentDelegate = new DatePickerDelegate(component);
			break;
		case 254:
			componentDelegate = new UTCDatePickerDelegate(component);
			break;
		case 204:
			componentDelegate = new ComboBoxDelegate(component);
			break;
		case 201:
			componentDelegate = new CheckBoxDelegate(component);
			break;
		case 208:
			componentDelegate = new HyperLinkDelegate(component);
			break;
		case 206:
			componentDelegate = new DictDelegate(component);
			break;
		case 246:
			componentDelegate = new TextAreaDelegate(component);
			break;
		case 202:
			componentDelegate = new CheckListBoxDelegate(component);
			break;
		}
		return componentDelegate;
	}
}

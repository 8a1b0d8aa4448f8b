/*
 * Chooses a view delegate for a form component from its control type code. Each call with a listed
 * code builds a new delegate around the given component, so callers get a fresh object every time.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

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
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * Holds only a static method, so it is used without creating an instance.
 */
public class ComponentDelegateFactory {
	
	/**
	 * Maps a control type code to its view delegate. Returns null for any code not listed, so
	 * callers must handle null.
	 */
	public static AbstractComponentDelegate createViewComponentDelegate(MetaComponent baseComp) {
		// Stays null when no case matches, because the switch has no default branch.
		AbstractComponentDelegate delegate = null;
		// The control type is read once. Each case passes baseComp to its delegate and then
		// breaks, so exactly one delegate is built per matching call. For example, code 210 yields
		// a NumberEditorDelegate.
		switch(baseComp.getControlType()) {
			case 215:
				delegate = new TextEditorDelegate(baseComp);
				break;
			case 204:
				delegate = new ComboBoxDelegate(baseComp);
				break;
			case 205:
				delegate = new DatePickerDelegate(baseComp);
				break;
			case 206:
				delegate = new DictDelegate(baseComp);
				break;
			case 246:
				delegate = new TextAreaDelegate(baseComp);
				break;
			case 202:
				delegate = new CheckListBoxDelegate(baseComp);
				break;
			case 201:
				delegate = new CheckBoxDelegate(baseComp);
				break;
			case 210:
				delegate = new NumberEditorDelegate(baseComp);
				break;
			case 208:
				delegate = new HyperLinkDelegate(baseComp);
				break;
			
		}
		return delegate;
	}
}

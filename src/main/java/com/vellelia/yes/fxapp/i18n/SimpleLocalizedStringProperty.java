/*
 * A JavaFX string property whose getValue passes the stored text through ControlsFX's
 * Localization.localize before returning it.
 */
package com.vellelia.yes.fxapp.i18n;

import impl.org.controlsfx.i18n.Localization;

import javafx.beans.property.SimpleStringProperty;

public class SimpleLocalizedStringProperty extends SimpleStringProperty {
	public SimpleLocalizedStringProperty() {
	}

	public SimpleLocalizedStringProperty(String s) {
		super(s);
	}

	public SimpleLocalizedStringProperty(Object object, String s) {
		super(object, s);
	}

	public SimpleLocalizedStringProperty(Object object, String s, String s1) {
		super(object, s, s1);
	}

	@Override
	public String getValue() {
		// Only getValue is overridden; get() still returns the raw stored text.
		return Localization.localize(super.getValue());
	}
}

/*
 * A raw-typed ComboBox over the given item list. It keeps its owning CxCheckListBoxSkin, and its
 * default skin is FakeFocusComboBoxSkin, which receives this combo twice.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Skin;

public final class FakeFocusComboBox extends ComboBox {
	final CxCheckListBoxSkin skin;

	public FakeFocusComboBox(CxCheckListBoxSkin skin, ObservableList items) {
		super(items);
		this.skin = skin;
	}

	protected final Skin<?> createDefaultSkin() {
		return new FakeFocusComboBoxSkin(this, this);
	}
}

/*
 * Gives caret opacity 1 while the skin's caretVisible is true and 0 otherwise. The binding is
 * invalidated whenever that flag changes.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.beans.binding.DoubleBinding;

final class CaretOpacityBinding extends DoubleBinding {
	private CxTextAreaSkin skin;
	
	CaretOpacityBinding(CxTextAreaSkin skin) {
		this.skin = skin;
		bind(this.skin.caretVisible);
	}
	
	@Override
	protected final double computeValue() {
		return skin.caretVisible.get()?1:0;
	}
}

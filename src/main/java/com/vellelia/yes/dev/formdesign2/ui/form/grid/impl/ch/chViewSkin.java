/*
 * Skins chView as a labeled control and pairs it with a new chViewBehavior.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.ch;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class chViewSkin extends LabeledSkinBase<chView, chViewBehavior> {

	public chViewSkin(chView labeled) {
		// Null is passed in place of a key binding list.
		super(labeled, new chViewBehavior(labeled, null));
		// Runs once the super constructor has set up the skin.
		labeled.createCells();
	}
}

/*
 * Skin that only links a RowHeaderRowView to a new RowHeaderRowViewBehavior created with no key
 * bindings.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

public class RowHeaderRowViewSkin extends BehaviorSkinBase<RowHeaderRowView, RowHeaderRowViewBehavior> {

	protected RowHeaderRowViewSkin(RowHeaderRowView control) {
		super(control, new RowHeaderRowViewBehavior(control, null));
	}

}

/*
 * Default skin of the row header label, pairing it with a behavior built with a null key binding
 * list.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

public class RowHeaderRowViewSkin extends BehaviorSkinBase<RowHeaderRowView , RowHeaderRowViewBehavior> {

	protected RowHeaderRowViewSkin(RowHeaderRowView control) {
		super(control, new RowHeaderRowViewBehavior(control,null));
	}

}

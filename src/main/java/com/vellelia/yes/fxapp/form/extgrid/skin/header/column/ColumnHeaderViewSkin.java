/*
 * Skin for ColumnHeaderView built on BehaviorSkinBase, paired with a behaviour given a null key
 * bindings list.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.column;

import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

public class ColumnHeaderViewSkin extends BehaviorSkinBase<ColumnHeaderView, ColumnHeaderViewBehavior> {

	protected ColumnHeaderViewSkin(ColumnHeaderView control) {
		super(control, new ColumnHeaderViewBehavior(control, null));
	}
}

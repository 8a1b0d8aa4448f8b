/*
 * Skin for irhView that builds its behavior and then calls createCells, so the single cell exists
 * as soon as the skin is constructed.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.rh;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class irhViewSkin extends LabeledSkinBase<irhView, irhViewBehavior>
{

	/**
	 * 根据控件构造一个新的实例
	 * 
	 * @param control
	 */
	public irhViewSkin(irhView control)
	{
		super(control, new irhViewBehavior(control,null));
		control.createCells();
	}
}

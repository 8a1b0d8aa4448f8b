/*
 * Skin for a grid cell view that reuses LabeledSkinBase's label rendering and attaches a
 * gcCellViewBehavior created without a key binding list.
 */
package com.vellelia.yes.design.template.base.grid.content.skin;

import com.vellelia.yes.design.template.base.grid.content.behavior.gcCellViewBehavior;
import com.vellelia.yes.design.template.base.grid.content.gcCellView;
import com.sun.javafx.scene.control.skin.LabeledSkinBase;

/**
 * 网格单元格部件皮肤组建类
 * 
 */
public class gcCellViewSkin extends LabeledSkinBase<gcCellView, gcCellViewBehavior> {
	
	/**
	 * 网格单元格部件皮肤组建类构造函数
	 * 
	 * @param view
	 *            cell view
	 */
	public gcCellViewSkin(final gcCellView view) {
		super(view, new gcCellViewBehavior(view, null));
	}
}

/*
 * Skin for a row view that reuses LabeledSkinBase with a behavior given null key bindings; its
 * constructor also builds the row's cell views, so the cells exist once the skin is created.
 */
package com.vellelia.yes.design.template.base.grid.content.skin;

import com.vellelia.yes.design.template.base.grid.content.behavior.gcRowViewBehavior;
import com.vellelia.yes.design.template.base.grid.content.gcRowView;
import com.sun.javafx.scene.control.skin.LabeledSkinBase;

/**
 * 网格单元格行部件皮肤组建类
 * 
 */
public class gcRowViewSkin extends LabeledSkinBase<gcRowView, gcRowViewBehavior> {
	
	/**
	 * 网格单元格行部件皮肤组建类构造函数
	 * 
	 * @param view
	 *            row view
	 */
	public gcRowViewSkin(final gcRowView view) {
		super(view, new gcRowViewBehavior(view, null));
		view.createCells();
	}
}

/*
 * Labeled skin for chView that builds all header cell views as soon as the skin is created.
 */
package com.vellelia.yes.fxwd.engrid.ch;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class chViewSkin extends LabeledSkinBase<chView, chViewBehavior> {

	public chViewSkin(chView labeled) {
		super(labeled, new chViewBehavior(labeled, null));
		// 创建单元格
		labeled.createCells();
	}

}

/*
 * Skins an lvView with a LabeledSkinBase and an lvViewBehavior, then has the view build its cells.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.content;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class lvViewSkin extends LabeledSkinBase<lvView, lvViewBehavior> {
	public lvViewSkin(lvView vertex) {
		super(vertex, new lvViewBehavior(vertex, null));	
		vertex.createCells();
	}


}

/*
 * Centers the first child of this pane as an 8-by-8 square, which the combo skin uses to hold its
 * arrow.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import javafx.scene.layout.StackPane;

final class ComboArrowPane extends StackPane {
	private impl_ComboLikeSkin skin = null;
	
	ComboArrowPane(impl_ComboLikeSkin aSkin){
		skin = aSkin;
	}

	@Override
    public final void layoutChildren() {
        final double w = getWidth();
        final double h = getHeight();
        final double arrowWidth = 8d;
        // For a 21 by 30 pane, left is 6.5 and top is 11.
        final double left = (w - arrowWidth) / 2d;
        final double top = (h - arrowWidth) / 2d;
        getChildren().get(0).resizeRelocate(left, top, arrowWidth, arrowWidth);
    }
	
	
}

/*
 * Holds the header's drop button and centres its first child at a fixed 12 by 10 size.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.tabpane;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

final class DropButtonPane extends StackPane
{
	private impl_TabPaneHeader header = null;
	
	DropButtonPane(impl_TabPaneHeader _header)
	{
		super();
		
		this.header = _header;
	}
	
	@Override
	public final void layoutChildren()
	{
		double btnWidth = 12.;
		double btnHeight = 10.;
		// Throws if the pane has no children, since get(0) is not checked.
		getChildren().get(0).resizeRelocate(
				  (this.getWidth() - btnWidth) / 2.
				, (this.getHeight() - btnHeight) / 2.
				, btnWidth
				, btnHeight
				);
	}
}

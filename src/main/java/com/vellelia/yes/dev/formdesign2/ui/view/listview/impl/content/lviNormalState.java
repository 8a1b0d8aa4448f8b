/*
 * Default mouse state of the header strip. Every press selects the list component in the designer,
 * and a secondary-button press also asks the site's listener for a context menu on the column
 * under the pointer. Drags highlight the column under the pointer only while pressedIndex is not
 * -1. A release removes the highlight and resets pressedIndex to -1.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.content;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.GridOptContext;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.impl_DesignListViewItem;

import javafx.scene.input.MouseEvent;

public class lviNormalState implements IDesignState {
	private lviContent content = null;
	private int pressedIndex = -1;
	
	public lviNormalState(lviContent content) {
		this.content = content;
	}

	@Override
	public void mousePressed(MouseEvent event, Object data) {
		this.content.selectComponent();
		
		if (event.isSecondaryButtonDown()) {
			impl_DesignListViewItem listView = this.content.getListView();
			
			int x = (int)event.getX();
			int y = (int)event.getY();
			
			// This is -1 when the press lies outside the 30-pixel header band, and it goes into
			// the context unchanged.
			int columnIndex = this.content.hitTest(x, y);

			BaseLayoutComponent component = listView.getComponent();
			// Screen coordinates are passed so the menu opens at the pointer, not relative to the
			// strip.
			component.getSite().getListener().fireContextMenu(
					component, 
					new GridOptContext(2, -1, columnIndex, null), 
					event.getScreenX(), 
					event.getScreenY());
		}
	}
	
	@Override
	public void mouseReleased(MouseEvent event, Object data) {
		this.content.hideHighlightArea();
		this.pressedIndex = -1;
	}

	@Override
	public void mouseDragged(MouseEvent event, Object data) {
		if (this.pressedIndex != -1) {		
			int x = (int)event.getX();
			int y = (int)event.getY();
						
			int columnIndex = this.content.hitTest(x, y);	
			this.content.showHighlightArea(columnIndex);
		}
	}
}

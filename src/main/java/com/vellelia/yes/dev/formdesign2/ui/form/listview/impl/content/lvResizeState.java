/*
 * Resize state, entered from the normal state when a press lands on a column edge. The press
 * records which column changes, its starting width and the mouse x. Each drag sets the width to
 * the starting width plus the mouse movement, at least 15, and relayouts at once. Release returns
 * to the normal state and reports the old and new widths to the site listener.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.content;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.impl_DesignListView;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewModel2;

import javafx.scene.input.MouseEvent;

public class lvResizeState implements IDesignState2 {
	private lvContent content = null;

	private int adjustIndex = -1;
	private int action = -1;

	private int oldWidth = -1;
	private int oldMouseX = -1;
	private int newWidth = -1;

	public lvResizeState(lvContent content) {
		this.content = content;
	}

	@Override
	public void mousePressed(MouseEvent e, Object data) {
		// The data must be an lvResizeContext; any other object fails the cast.
		lvResizeContext resizeContext = (lvResizeContext) data;
		this.action = resizeContext.getAction();

		if (this.action == lvContent.Empty) {
			this.adjustIndex = resizeContext.getIndex();
			return;
		}

		// The context carries the hit column; a left-edge grab belongs to the previous column, so
		// one is subtracted here.
		if (this.action == lvContent.Resize_Before) {
			this.adjustIndex = resizeContext.getIndex() - 1;
		} else {
			this.adjustIndex = resizeContext.getIndex();
		}

		this.oldMouseX = (int) e.getX();

		impl_DesignListView listView = this.content.getListView();
		DesignListViewModel2 model = listView.getModel();
		this.oldWidth = model.get(this.adjustIndex).getWidth();
		this.newWidth = this.oldWidth;
	}

	@Override
	public void mouseReleased(MouseEvent e, Object data) {
		impl_DesignListView listView = this.content.getListView();
		// Returns to the normal state before anything else, even when the action was Empty and
		// nothing is reported.
		this.content.setCurrentState(this.content.getNormalState());

		if (this.action != lvContent.Empty) {
			BaseDesignComponent2 component = listView.getComponent();

			component.getSite().getListener()
					.fireListViewColumnWidthChanged(
							component, this.adjustIndex, this.oldWidth,
							this.newWidth);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e, Object data) {
		if (this.action != lvContent.Empty) {
			int mouseX = (int) e.getX();
			// Example: start width 80 and press at x 200; dragging to 170 gives 50, and dragging
			// to 120 gives 0, which is clamped to 15.
			int delta = mouseX - this.oldMouseX;
			this.newWidth = this.oldWidth + delta;

			// minimum column width
			if (this.newWidth < 15) {
				this.newWidth = 15;
			}

			impl_DesignListView listView = this.content.getListView();
			listView.getModel().setColumnWidth(this.adjustIndex,
					this.newWidth);
			listView.fireColumnWidthChanged(this.adjustIndex);
		}
	}

}

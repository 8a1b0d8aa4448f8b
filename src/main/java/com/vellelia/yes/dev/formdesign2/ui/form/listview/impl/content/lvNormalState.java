/*
 * Default header state. A press on a column body selects that column and may start a column drag,
 * while a press on a column edge hands off to the resize state. Drags record the column under the
 * pointer as the drop target and highlight it. On release, a move is reported to the site listener
 * when source and target differ. A press outside every column selects the whole component, and a
 * secondary-button press also opens the context menu.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.content;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.GridOptContext;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.impl_DesignListView;

import javafx.scene.input.MouseEvent;

public class lvNormalState implements IDesignState2 {
	private lvContent content = null;
	/**
	 * pressedIndex is the column where a body press began, or -1 when no drag is under way;
	 * targetIndex is the last column dragged over, or -1.
	 */
	private int pressedIndex = -1;
	private int targetIndex = -1;

	public lvNormalState(lvContent content) {
		this.content = content;
	}

	@Override
	public void mousePressed(MouseEvent e, Object data) {
		impl_DesignListView listView = this.content.getListView();

		int x = (int) e.getX();
		int y = (int) e.getY();

		int columnIndex = -1;
		if ((columnIndex = this.content.hitTest(x, y)) != -1) {
			int action = 0;
			if ((action = this.content.getMouseAction(x, y, columnIndex)) == lvContent.Empty) {
				this.content.select(columnIndex, columnIndex);
				this.pressedIndex = columnIndex;
			} else {
				lvResizeContext resizeContext = new lvResizeContext(columnIndex,
						action);
				IDesignState2 nextState = this.content
						.setCurrentState(this.content.getResizeState());
				// Forwards the same press to the resize state, with the hit column and edge action
				// as data, so it can record the starting width and mouse x.
				nextState.mousePressed(e, resizeContext);
			}
		} else {
			this.content.selectComponent();
		}

		if (e.isSecondaryButtonDown()) {
			BaseDesignComponent2 component = listView.getComponent();

			// columnIndex is -1 here when the press missed every column.
			component.getSite().getListener()
					.fireContextMenu(
							component,
							new GridOptContext(2, -1,
									columnIndex, null), e.getSceneX(),
							e.getScreenY());
		}
	}

	@Override
	public void mouseReleased(MouseEvent e, Object data) {
		int pressedIndex = this.pressedIndex;
		int targetIndex = this.targetIndex;

		this.content.hideHighlightArea();
		this.pressedIndex = -1;
		this.targetIndex = -1;

		// Nothing to report if no body press happened or the last drag position was off the
		// header. Example: press on 1 and drag to 3 reports a move from 1 to 3.
		if (pressedIndex == -1 || targetIndex == -1) {
			return;
		}

		if (pressedIndex != targetIndex) {
			impl_DesignListView listView = this.content.getListView();
			BaseDesignComponent2 component = listView.getComponent();

			component.getSite().getListener()
					.fireListViewColumnDragDrop(component, pressedIndex, targetIndex);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e, Object data) {
		if (this.pressedIndex == -1) {
			return;
		}

		int x = (int) e.getX();
		int y = (int) e.getY();

		int headerIndex = this.content.hitTest(x, y);
		this.content.showHighlightArea(headerIndex);
		this.targetIndex = headerIndex;
	}

}

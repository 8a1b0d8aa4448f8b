/*
 * Handles header mouse input when no resize is running. A press on a row border hands off to the
 * resize state, while a press inside a row selects that single row in the grid and the header. A
 * drag records the row under the mouse as the target and highlights it. Release clears both
 * indices and reports a row move when the target differs from the pressed row.
 */
package com.vellelia.yes.design.grid.rowheader;

import com.vellelia.yes.design.grid.IInDesignGridListener;
import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.model.InDesignGridSelectionModel;
import com.vellelia.yes.design.grid.state.IInDesignGridState;

import javafx.scene.input.MouseEvent;

/**
 * Normal state of the row header: row selection and row drag and drop.
 */
public class rhNormalState implements IInDesignGridState {

	private InDesignGridRowHeader rowHeader = null;

	/**
	 * NormalState
	 */
	public rhNormalState(final InDesignGridRowHeader rowHeader) {
		this.rowHeader = rowHeader;
	}

	/**
	 * -1 when no row press is in progress. Only a press inside a row sets it, so drags that began
	 * on a border or outside the rows are ignored here.
	 */
	private int pressedIndex = -1;

	/**
	 * mousePressed
	 *
	 * @param event
	 */
	@Override
	public void mousePressed(final MouseEvent event, final Object context) {

		final int y = (int) event.getY();
		final int index = this.rowHeader.hitTest(y);

		// valid index
		if (index != -1) {

			final int action = this.rowHeader.getMouseAction(y, index);
			switch (action) {
			case InDesignGridRowHeader.Resize_Before:
			case InDesignGridRowHeader.Resize:

				final rhResizeContext rowResizeContext = new rhResizeContext(index, action);
				// The resize state receives this same press so it can record its starting mouse
				// position and row height.
				this.rowHeader.setCurrentState(this.rowHeader.getResizeState()).mousePressed(event, rowResizeContext);

				break;

			case InDesignGridRowHeader.Empty:

				// row select
				this.pressedIndex = index;
				InDesignGridSelectionModel selectionModel = this.rowHeader.getGrid().getSelectionModel();
				// location: row header
				selectionModel.setLocation(2);

				// select row
				selectionModel.select(0, this.pressedIndex, 0, this.pressedIndex);
				this.rowHeader.select(this.pressedIndex, this.pressedIndex);

				// fire changed
				this.rowHeader.getGrid().fireSelectionChanged();
			}
		}
	}

	/**
	 * mouseReleased
	 *
	 * @param event
	 */
	@Override
	public void mouseReleased(final MouseEvent event, final Object context) {

		// Remember
		final InDesignGrid grid = this.rowHeader.getGrid();

		// Indices are copied and reset before the listener runs, so the state is idle even if
		// firing fails. A release forwarded from the resize state finds pressedIndex at -1 and
		// fires nothing.
		final int oldPressedIndex = this.pressedIndex;
		final int oldTargetIndex = this.targetIndex;

		this.rowHeader.hideHighlightArea();

		this.pressedIndex = -1;
		this.targetIndex = -1;

		// Moving row?
		if (oldPressedIndex != -1 && oldTargetIndex != -1 && oldPressedIndex != oldTargetIndex) {
			// Fire
			IInDesignGridListener l = grid.getListener();
			l.fireRowDragDrop(oldPressedIndex, oldTargetIndex);
		}
	}

	private int targetIndex = -1;

	/**
	 * mouseDragged
	 *
	 * @param event
	 */
	@Override
	public void mouseDragged(final MouseEvent event, final Object context) {

		if (this.pressedIndex != -1) {

			// row index
			final int y = (int) event.getY();
			// Over no row the target becomes -1, which hides the highlight and cancels the move on
			// release.
			final int index = this.rowHeader.hitTest(y);

			// target index
			this.targetIndex = index;

			// Update Tracker
			this.rowHeader.showHighlightArea(index);
		}
	}
}

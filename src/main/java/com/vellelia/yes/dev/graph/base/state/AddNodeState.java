/*
 * Handles a drag-and-drop that adds a model. A drag from a source other than the board is
 * accepted. The drop turns the dragboard text and drop point into an AddModel action, then returns
 * the delegate to its normal state.
 */
package com.vellelia.yes.dev.graph.base.state;

import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.OptAction;
import com.vellelia.yes.dev.graph.base.OptDelegate;
import com.vellelia.yes.dev.graph.base.type.EOptType;

import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;

/**
 * 添加节点状态
 */
public class AddNodeState extends AbstractOptState {

	private OptDelegate delegate = null;

	public AddNodeState(OptDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onDragOver(Object soruce, DragEvent event) {
		// Drags started on the board itself are not accepted, so only gestures from elsewhere can
		// drop here.
		if (event.getGestureSource() != delegate.getGraphBoard())
			event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
	}

	@Override
	public void onDragDropped(Object soruce, DragEvent event) {
		GraphBoard board = delegate.getGraphBoard();
		String typeName = event.getDragboard().getString();
		board.doAction(OptAction.createOptAction(EOptType.AddModel, (int) event.getX(), (int) event.getY(), typeName));
		reset();
	}

	@Override
	public void reset() {
		delegate.setCurrentState(delegate.getNormalState());
	}
}

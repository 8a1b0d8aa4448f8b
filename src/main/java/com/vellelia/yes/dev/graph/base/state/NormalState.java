/*
 * Default state. A press focuses the board and clears the selection when it lands on the bare
 * board. A detected drag switches to the move state while no operation type is active.
 */
package com.vellelia.yes.dev.graph.base.state;

import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.OptDelegate;
import com.vellelia.yes.dev.graph.base.type.EOptType;

import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**
 * 普通状态。该状态下进行普通的选择。
 */
public class NormalState extends AbstractOptState {

	private OptDelegate delegate = null;

	public NormalState(OptDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void mousePressed(Object soruce, MouseEvent event) {
		GraphBoard board = delegate.getGraphBoard();
		board.requestFocus();

		// 按下后没有选中模型要取消选取
		if (event.getTarget() == board)
			board.getModel().getSelection().clear();
	}

	@Override
	public void onDragDetected(Object soruce, MouseEvent event) {
		// While any other operation type is set, drag detection leaves the state unchanged.
		if (delegate.getOptType() == EOptType.None) {
			delegate.setCurrentState(delegate.getMoveState());
		}
	}

	@Override
	public void mouseClicked(Object soruce, MouseEvent event) {
		// 左键点击
		if (event.getButton() == MouseButton.PRIMARY) {
			event.getClickCount();
		}
	}

}

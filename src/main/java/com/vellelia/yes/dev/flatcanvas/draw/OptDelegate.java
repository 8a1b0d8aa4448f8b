/*
 * Keeps one instance of each mouse interaction state for a draw board and tracks which one is
 * current; the pointer handlers ask it for that state. The current state can be changed by command
 * name, set directly, or switched into resize mode with a direction. In every case the previous
 * state is reset and the board notified, but only when the state actually changes.
 */
package com.vellelia.yes.dev.flatcanvas.draw;

import com.vellelia.yes.dev.bpm.node.util.Direction;
import com.vellelia.yes.dev.flatcanvas.draw.state.DrawCircleState;
import com.vellelia.yes.dev.flatcanvas.draw.state.DrawPolygonState;
import com.vellelia.yes.dev.flatcanvas.draw.state.DrawPolylineState;
import com.vellelia.yes.dev.flatcanvas.draw.state.DrawRectState;
import com.vellelia.yes.dev.flatcanvas.draw.state.DrawSvgState;
import com.vellelia.yes.dev.flatcanvas.draw.state.DrawTextState;
import com.vellelia.yes.dev.flatcanvas.draw.state.NormalState;
import com.vellelia.yes.dev.flatcanvas.draw.state.ResizeState;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yes.dev.flatcanvas.impl.IMouseState;

public class OptDelegate {
	private IMouseState _currentState = null;
	private DrawPolylineState _drawPolylineState = null;
	private DrawRectState _drawRectState = null;
	private DrawCircleState _drawCircleState = null;
	private DrawTextState _drawTextState = null;
	private DrawSvgState _drawSvgState = null;
	private DrawPolygonState _drawPolygonState = null;

	private ResizeState _resizeState = null;
	private NormalState _normalState = null;

	private IDrawBoard _board = null;

	public OptDelegate(IDrawBoard board) {
		_board = board;
		_normalState = new NormalState(_board);
		_drawPolylineState = new DrawPolylineState(_board);
		_drawRectState = new DrawRectState(_board);
		_drawCircleState = new DrawCircleState(_board);
		_drawTextState = new DrawTextState(_board);
		_drawSvgState = new DrawSvgState(_board);
		_drawPolygonState = new DrawPolygonState(_board);
		
		_resizeState = new ResizeState(_board);

		// Starts in the normal state, so getCurrentState returns a state right after construction.
		_currentState = _normalState;
	}

	/**
	 * The direction is stored before switching; if resize is already current, only the direction
	 * changes, with no reset or notification.
	 */
	public void switchResizeState(Direction direction) {
		_resizeState.setDirection(direction);
		this.setCurrentState(_resizeState);
	}

	public void switchNormalState() {
		this.setCurrentState(_normalState);
	}

	public void setCurrentState(IMouseState currentState) {
		IMouseState oldState = this._currentState;
		this._currentState = currentState;
		this.resetState(oldState, currentState);
	}

	public IMouseState getCurrentState() {
		return this._currentState;
	}

	public void setCurrentCmd(String cmd) {
		IMouseState oldState = this._currentState;
		// Names are matched case-insensitively. Any other string selects the SVG drawing state and
		// is passed to it unchanged, and a null cmd throws NullPointerException.
		switch (cmd.toLowerCase()) {
		case "normal":
			_currentState = _normalState;
			break;
		case "polyline":
			_currentState = _drawPolylineState;
			break;
		case "rect":
			_currentState = _drawRectState;
			break;
		case "circle":
			_currentState = _drawCircleState;
			break;
		case "text":
			_currentState = _drawTextState;
			break;
		case "polygon":
			_currentState = _drawPolygonState;
			break;
		default:
			_drawSvgState.setCmd(cmd);
			_currentState = _drawSvgState;
			break;
		}
		this.resetState(oldState, _currentState);
	}

	/**
	 * The outgoing state is reset before the board is told. Choosing the state that is already
	 * current does nothing, so that state is not reset.
	 */
	private void resetState(IMouseState oldState, IMouseState newState) {
		if (oldState != newState) {
			oldState.reset();
			this._board.fireStateChanged();
		}
	}
}

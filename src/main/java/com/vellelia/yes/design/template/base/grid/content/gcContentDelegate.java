/*
 * Routes the grid content's mouse presses, releases and drags to whichever of three mouse states
 * is current. The constructor builds the three states once, gives each one this delegate, and
 * makes the normal state current. setCurrentState changes the target for later events, and the
 * getters hand out the fixed instances so a caller can switch between them.
 */
package com.vellelia.yes.design.template.base.grid.content;

import com.vellelia.yes.design.template.base.common.IMouseState;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.content.state.gcAnchorDragState;
import com.vellelia.yes.design.template.base.grid.content.state.gcNormalState;
import com.vellelia.yes.design.template.base.grid.content.state.gcSelectState;

import javafx.scene.input.MouseEvent;

public class gcContentDelegate {

	private BaseGrid grid = null;
	// 定义各种状态=========================================
	private IMouseState currentState = null;
	private IMouseState normalState = null; // 普通任务根据鼠标位置显示不同光标状态（可以拆分字段）
	private IMouseState selectState = null; // 选择单元格（行、列、全部）状态
	private IMouseState anchorDragState = null; // mouse drag and/or release
												// start at anchor

	public gcContentDelegate(BaseGrid _grid) {
		grid = _grid;
		this.normalState = new gcNormalState(this);
		this.selectState = new gcSelectState(this);
		this.anchorDragState = new gcAnchorDragState(this);
		currentState = this.normalState;
	}

	public BaseGrid getGrid() {
		return grid;
	}

	/**
	 * Returns the state just set, so a caller can chain the switch or return its result directly.
	 */
	public IMouseState setCurrentState(IMouseState state) {
		currentState = state;
		return currentState;
	}

	public IMouseState getNormalState() {
		return normalState;
	}

	public IMouseState getSelectState() {
		return selectState;
	}

	public IMouseState getAnchorDragState() {
		return anchorDragState;
	}

	public void mousePressed(MouseEvent event, Object context) {
		currentState.mousePressed(event, context);
	}

	public void mouseReleased(MouseEvent event, Object context) {
		currentState.mouseReleased(event, context);
	}

	public void mouseDragged(MouseEvent event, Object context) {
		currentState.mouseDragged(event, context);
	}
}

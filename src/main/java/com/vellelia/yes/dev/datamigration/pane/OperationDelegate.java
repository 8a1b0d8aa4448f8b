/*
 * Central mouse handler of the data migration designer: canvas shapes report move, press, drag and
 * release here together with the model under the mouse. Hover marking, object selection and the
 * visible hint combo are handled directly. Press, drag and release on a model are passed to the
 * current state object. The five state objects are created once with this delegate, and the
 * current one changes through setCurrentState, starting from the normal state. The four boolean
 * flags are only set to true here and can be reset only through their setters.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.dev.datamigration.pane.state.IOperationState;
import com.vellelia.yes.dev.datamigration.pane.state.MoveBorderRectState;
import com.vellelia.yes.dev.datamigration.pane.state.MoveFieldState;
import com.vellelia.yes.dev.datamigration.pane.state.MoveLinkState;
import com.vellelia.yes.dev.datamigration.pane.state.MoveObjectState;
import com.vellelia.yes.dev.datamigration.pane.state.NormalState;

import javafx.scene.input.MouseEvent;

/**
 * 设计器代理类
 */
public class OperationDelegate implements IOperationDelegate {
	// 设计器
	private DataMigrationDesignCanvas canvas = null;
	// 鼠标选中的模型
	private AbstractDataMigrationObject selectedObject = null;
	// 鼠标hover的模型
	private AbstractDataMigrationObject hoverObject = null;
	// 表达式源字段Combo
	private ComboBoxEx<String> selectedHintCombo = null;
	// 当前所处状态
	private IOperationState currentState = null;
	// 普通状态
	private IOperationState normalState = null;
	// 移动模型
	private IOperationState moveObjectState = null;
	// 移动字段
	private IOperationState moveFieldState = null;
	// 移动连线
	private IOperationState moveLinkState = null;
	// 移动边框矩形
	private IOperationState moveBorderRectState = null;
	// 是否选中对象
	private boolean objectSelected = false;
	// 是否选中表达式源字段Combo
	private boolean hintComboSelected = false;
	//是否hover对象
	private boolean hoverObjectSelected = false;
	//是否处理了鼠标的样式
	private boolean cursorHandlered = false;

	/**
	 * 构造函数
	 * 
	 * @param canvas 设计器
	 */
	public OperationDelegate(DataMigrationDesignCanvas canvas) {
		this.canvas = canvas;
		this.normalState = new NormalState(this);
		this.moveObjectState = new MoveObjectState(this);
		this.moveFieldState = new MoveFieldState(this);
		this.moveLinkState = new MoveLinkState(this);
		this.moveBorderRectState = new MoveBorderRectState(this);
		this.currentState = this.normalState;
	}

	@Override
	public void mouseMoved(MouseEvent event, int posX, int posY, AbstractDataMigrationObject model) {
		// Hover marks change only when the model under the mouse changes: the old model is
		// unmarked before the new one is marked, and a null model just clears the hover.
		if (this.hoverObject != model) {
			if (this.hoverObject != null) {
				this.hoverObject.markHover(false);
			}
			if (model != null) {
				model.markHover(true);
			}
			
			this.hoverObject = model;
		}
		
		if (model != null) {
			// Moving over empty canvas does not clear this flag.
			this.hoverObjectSelected = true;
		}
		
		if (model instanceof DataMigrationBorderRect) {
			// Border rects set the cursor flag; other models leave it as it was.
			this.cursorHandlered = true;
		}
	}

	@Override
	public void mousePressed(MouseEvent event, int posX, int posY, AbstractDataMigrationObject model) {
		// 画布空白 && 无选中对象 && 无选中组件 
		if (model == null) {
			// 之前选中的源字段Combo隐藏
			if (this.selectedHintCombo != null) {
				// A press on empty canvas hides the hint combo and clears the selection without
				// notifying the current state.
				this.selectedHintCombo.setVisible(false);
				this.selectedHintCombo = null;
			}
			// 之前选中的对象取消选中
			if (this.selectedObject != null) {
				this.selectedObject.markSelected(false);
				this.selectedObject = null;
			}
		}
		// 有选中对象 || 选中组件
		else {
			this.objectSelected = true;
			// The current state sees the press before the selection changes.
			this.currentState.mousePressed(event, posX, posY, model);
			// 选中BorderRect时提前返回
			if (model instanceof DataMigrationBorderRect) {
				// Pressing a border rect keeps the previous selection and hint combo, and the
				// model is not passed on to the canvas.
				return;
			}
			// 之前选中的源字段Combo隐藏
			if (this.selectedHintCombo != null) {
				this.selectedHintCombo.setVisible(false);
				this.selectedHintCombo = null;
			}
			// 之前选中的对象取消选中
			if (this.selectedObject != null) {
				this.selectedObject.markSelected(false);
			}
			// 设置当前鼠标选中对象已选中
			model.markSelected(true);
			model.requestFocus();
			// The pressed model becomes the selection after the old one is unmarked; pressing the
			// same model twice unmarks it and then marks it again.
			this.selectedObject = model;
			this.objectSelected = true;
		}
		// Null is passed on for an empty-canvas press.
		this.canvas.setSelectedModel(model);
	}

	@Override
	public void hintMousePressed(ComboBoxEx<String> hintCombo, AbstractDataMigrationObject containerModel) {
		// 取消之前选中的对象
		if (this.selectedObject != null) {
			// Picking a hint combo ends the object selection, and a model press clears the
			// remembered combo, so at most one of the two is held at a time.
			this.selectedObject.markSelected(false);
			this.selectedObject = null;
		}
		// 之前选中Combo隐藏
		if (this.selectedHintCombo != null) {
			// The previous combo is hidden before this one is shown, so pressing the same combo
			// again leaves it visible.
			this.selectedHintCombo.setVisible(false);
		}
		// 显示当前的源字段Combo
		hintCombo.setVisible(true);
		// The editor text is cleared and the popup closed, so the combo opens empty and collapsed.
		hintCombo.getEditor().setText(null);
		hintCombo.hide();
		this.hintComboSelected = true;
		this.selectedHintCombo = hintCombo;
		this.canvas.setSelectedModel(containerModel);
		this.selectedHintCombo.requestFocus();
	}

	public void hintMouseReleased(ComboBoxEx<String> hintCombo, AbstractDataMigrationObject containerModel) {
		// 让选中的源字段Combo保持焦点
		if (this.selectedHintCombo != null) {
			// Refocuses the remembered combo, not the one passed in; nothing happens when none is
			// remembered.
			this.selectedHintCombo.requestFocus();
		}
	}

	@Override
	public void mouseDragged(MouseEvent event, int posX, int posY, AbstractDataMigrationObject model) {
		// Drag and release go only to the current state; no selection or hover work happens here.
		this.currentState.mouseDragged(event, posX, posY, model);
	}

	@Override
	public void mouseReleased(MouseEvent event, int posX, int posY, AbstractDataMigrationObject model) {
		this.currentState.mouseReleased(event, posX, posY, model);
	}

	/**
	 * 获取 设计器
	 * 
	 * @return 设计器
	 */
	public DataMigrationDesignCanvas getCanvas() {
		return this.canvas;
	}

	/**
	 * 设置 当前所处状态
	 * 
	 * @param currentState 当前所处状态
	 */
	public IOperationState setCurrentState(IOperationState currentState) {
		// Returns the state just set.
		return this.currentState = currentState;
	}

	/**
	 * 获取 当前所处状态
	 * 
	 * @return 当前所处状态
	 */
	public IOperationState getCurrentState() {
		return this.currentState;
	}

	/**
	 * 获取 普通状态
	 * 
	 * @return 普通状态
	 */
	public IOperationState getNormalState() {
		return this.normalState;
	}

	/**
	 * 获取 移动模型
	 * 
	 * @return 移动模型
	 */
	public IOperationState getMoveObjectState() {
		return this.moveObjectState;
	}

	/**
	 * 获取 移动字段
	 * 
	 * @return 移动字段
	 */
	public IOperationState getMoveFieldState() {
		return this.moveFieldState;
	}

	/**
	 * 获取 移动连线
	 * 
	 * @return 移动连线
	 */
	public IOperationState getMoveLinkState() {
		return this.moveLinkState;
	}

	/**
	 * 获取 移动边框矩形
	 * 
	 * @return 移动边框矩形
	 */
	public IOperationState getMoveBorderRectState() {
		return this.moveBorderRectState;
	}

	/**
	 * 获取 是否选中对象
	 * 
	 * @return 是否选中对象
	 */
	public boolean isObjectSelected() {
		return this.objectSelected;
	}

	/**
	 * 设置 是否选中对象
	 * 
	 * @param objectSelected 是否选中对象
	 */
	public void setObjectSelected(boolean objectSelected) {
		this.objectSelected = objectSelected;
	}

	/**
	 * 获取 鼠标选中的模型
	 * 
	 * @return 鼠标选中的模型
	 */
	public AbstractDataMigrationObject getSelectedObject() {
		return this.selectedObject;
	}

	/**
	 * 设置 鼠标选中的模型
	 * 
	 * @param selectedObject 鼠标选中的模型
	 */
	public void setSelectedObject(AbstractDataMigrationObject selectedObject) {
		this.selectedObject = selectedObject;
	}

	/**
	 * 获取 是否hover对象
	 * 
	 * @return 是否hover对象
	 */
	public boolean isHoverObjectSelected() {
		return this.hoverObjectSelected;
	}

	/**
	 * 设置 是否hover对象
	 * 
	 * @param hoverObjectSelected  是否hover对象
	 */
	public void setHoverObjectSelected(boolean hoverObjectSelected) {
		this.hoverObjectSelected = hoverObjectSelected;
	}

	/**
	 * 获取 鼠标hover的模型
	 * 
	 * @return 鼠标hover的模型
	 */
	public AbstractDataMigrationObject getHoverObject() {
		return this.hoverObject;
	}

	/**
	 * 设置 鼠标hover的模型
	 * 
	 * @param hoverObject 鼠标hover的模型
	 */
	public void setHoverObject(AbstractDataMigrationObject hoverObject) {
		this.hoverObject = hoverObject;
	}

	/**
	 * 获取 是否处理了鼠标的样式
	 * 
	 * @return 是否处理了鼠标的样式
	 */
	public boolean isCursorHandlered() {
		return this.cursorHandlered;
	}

	/**
	 * 设置 是否处理了鼠标的样式
	 * 
	 * @param cursorHandlered 是否处理了鼠标的样式
	 */
	public void setCursorHandlered(boolean cursorHandlered) {
		this.cursorHandlered = cursorHandlered;
	}

	/**
	 * 获取 表达式源字段Combo
	 * 
	 * @return 表达式源字段Combo
	 */
	public ComboBoxEx<String> getSelectedHintCombo() {
		return this.selectedHintCombo;
	}

	/**
	 * 设置 表达式源字段Combo
	 * 
	 * @param selectedHintCombo
	 */
	public void setSelectedHintCombo(ComboBoxEx<String> selectedHintCombo) {
		this.selectedHintCombo = selectedHintCombo;
	}

	/**
	 * 获取 是否选中表达式源字段Combo
	 * 
	 * @return 是否选中表达式源字段Combo
	 */
	public boolean isHintComboSelected() {
		return this.hintComboSelected;
	}

	/**
	 * 设置 是否选中表达式源字段Combo
	 * 
	 * @param hintComboSelected 是否选中表达式源字段Combo
	 */
	public void setHintComboSelected(boolean hintComboSelected) {
		this.hintComboSelected = hintComboSelected;
	}
}

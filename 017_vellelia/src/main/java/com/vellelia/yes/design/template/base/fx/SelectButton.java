/*
 * Button whose graphic follows a boolean selected state, which starts false. setGraphic with two
 * nodes stores both and refreshes at once, and a listener on the state refreshes again on every
 * change, so callers only toggle setSelected.
 */
package com.vellelia.yes.design.template.base.fx;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.Button;

/**
 * 功能：选择按钮
 */
public class SelectButton extends Button {

	// 选择图片
	private Node selectedGraphic = null;
	// 未选择图片
	private Node unselectedGraphic = null;

	private SimpleBooleanProperty selectedProperty = new SimpleBooleanProperty(false);

	/**
	 * 功能：构造方法
	 */
	public SelectButton() {
		super();
		// The listener runs only when the value really changes, so setting the current state again
		// leaves the graphic as it is.
		this.selectedProperty.addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// 更新显示图片
				updateGraphic();
			}
		});
	}

	/**
	 * 功能：设置图标
	 * @param selectedGraphic 选择图标
	 * @param unselectedGraphic 未选择图标
	 */
	public void setGraphic(Node selectedGraphic, Node unselectedGraphic) {
		this.selectedGraphic = selectedGraphic;
		this.unselectedGraphic = unselectedGraphic;
		// 更新显示图片
		updateGraphic();
	}

	/**
	 * 功能：更新显示图片
	 */
	private void updateGraphic() {
		// 如果选择为true
		if (isSelected()) {
			// A selected button shows the second node given to setGraphic, and an unselected one
			// shows the first.
			setGraphic(this.unselectedGraphic);
		} else {
			setGraphic(this.selectedGraphic);
		}
	}

	/**
	 * 功能：设置是否选择
	 * @param b true选择，false未选择
	 */
	public void setSelected(boolean b) {
		this.selectedProperty.set(b);
	}

	/**
	 * 功能：是否选择
	 * @return true选择，false未选择
	 */
	public boolean isSelected() {
		return this.selectedProperty.get();
	}
}

/*
 * Stack pane that places its first child as a fixed 12 by 10 box centred in the pane, whatever
 * size the pane is given.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.impl;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;

final class DropArrowPane extends StackPane {

	
	private impl_WizardListHeader header = null;
	
	// 构造函数 
	DropArrowPane(impl_WizardListHeader header) {
		this.header = header;
	}
	
	// 复写 布局
	@Override
	public final void layoutChildren() {
		// 取第一个子节点
		ObservableList<Node> cs = getChildren();
		// The pane needs at least one child, because get(0) throws on an empty list.
		Node child = cs.get(0);

		// 箭头的固定宽高
		double aw = 12.0; 
		double ah = 10.0; 

		// 居中
		double x = (getWidth() - aw) / 2.0;
		// 居中
		double y = (getHeight() - ah) / 2.0;
		
		// Example: in a 30 by 20 pane the child goes to (9, 5).
		child.resizeRelocate(x, y, aw, ah);
	}
}

/*
 * Behavior for a grid cell view that adds nothing to BehaviorBase: it only binds the view and the
 * key bindings it is given, which gcCellViewSkin passes as null.
 */
package com.vellelia.yes.design.template.base.grid.content.behavior;

import com.vellelia.yes.design.template.base.grid.content.gcCellView;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

/**
 * 网格单元格显示组建操作行为控制类
 * 
 */
public class gcCellViewBehavior extends BehaviorBase<gcCellView> {

	/**
	 * 网格单元格显示组建操作行为控制类
	 * 
	 * @param view
	 *            cell view
	 * @param keyBindings
	 *            key bindings
	 */
	public gcCellViewBehavior(final gcCellView view, List<KeyBinding> keyBindings) {
		super(view, keyBindings);
	}
}

/*
 * Behavior for a grid row view that adds nothing to BehaviorBase: it only binds the view and the
 * key bindings it is given, which gcRowViewSkin passes as null.
 */
package com.vellelia.yes.design.template.base.grid.content.behavior;

import com.vellelia.yes.design.template.base.grid.content.gcRowView;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

/**
 * 网格单元格行显示组建操作行为控制类
 * 
 */
public class gcRowViewBehavior extends BehaviorBase<gcRowView> {

	/**
	 * 网格单元格行显示组建操作行为控制类
	 * 
	 * @param view
	 *            row view
	 * @param keyBindings
	 *            key bindings
	 */
	public gcRowViewBehavior(final gcRowView view, List<KeyBinding> keyBindings) {
		super(view, keyBindings);
	}
}

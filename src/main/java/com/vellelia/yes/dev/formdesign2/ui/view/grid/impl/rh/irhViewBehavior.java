/*
 * A behavior for irhView that only passes the control and the key binding list to BehaviorBase;
 * irhViewSkin creates it with a null list.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.rh;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

/**
 * 行表头行为
 */
public class irhViewBehavior extends BehaviorBase<irhView> {
	/**
	 * 根据控件，初始化一个新的实例
	 * 
	 * @param control
	 */
	public irhViewBehavior(irhView control, List<KeyBinding> list) {
		super(control, list);
	}
}

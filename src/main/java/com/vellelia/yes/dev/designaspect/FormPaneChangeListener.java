/*
 * Reacts when the expanded TitledPane changes. The closed pane is only logged. The newly expanded
 * pane, cast to IAspect, is asked to show its container, and a null new value skips that step.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.plugin.IAspect;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TitledPane;

final class FormPaneChangeListener implements ChangeListener<TitledPane>{
	private FormDesignAspect aspect;
	
	FormPaneChangeListener(FormDesignAspect aspect) {
		this.aspect = aspect;
	}

	// 展开的面板切换时显示其容器
	@Override
	public void changed(ObservableValue<? extends TitledPane> observable, TitledPane oldValue, TitledPane newValue) {
		TitledPane closedPane = oldValue;
		TitledPane expandedPane = newValue;

		if (closedPane != null) {
			System.out.println("closed : " + closedPane.getId());
		}

		if (expandedPane != null) {
			System.out.println("expanded : " + expandedPane.getId());
			// The cast requires every pane reported here to also implement IAspect; any other
			// TitledPane would throw ClassCastException.
			IAspect aspect = (IAspect) expandedPane;
			aspect.showContainer();
		}
	}
}

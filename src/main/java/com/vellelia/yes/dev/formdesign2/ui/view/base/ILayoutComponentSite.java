/*
 * Gives a layout component its event listener, design view and shared selection model, and also
 * reports whether a component is being newly dropped in and switches the device type.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.base;

import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.model.DesignLayoutSelectionModel;

public interface ILayoutComponentSite {

	IDesignLayoutListener getListener();

	DesignView getView();

	DesignLayoutSelectionModel getSelectionModel();

	/**
	 * 是否时设计体中新建的节点（右侧自由拖动控件至设计体中）
	 * 
	 * @return true-是，false-不是
	 */
	boolean isNewMode();

	/**
	 * 选择设备
	 * 
	 * @param deviceType 设备类型
	 */
	void selectDevice(int deviceType);
}

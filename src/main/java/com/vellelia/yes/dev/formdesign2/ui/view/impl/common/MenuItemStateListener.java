/*
 * Recomputes the context menu's item states each time its showing property turns true. It first
 * has the menu button refresh the overrides items. It then sets the three view items from the
 * component's edit state: a component under source modification may only be saved. Otherwise the
 * view may be modified and, in some cases, deleted.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.common;

import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class MenuItemStateListener implements ChangeListener<Boolean> {
	private BaseLayoutComponent component;
	private impl_RightMenuButton menuButton;

	MenuItemStateListener(impl_RightMenuButton menuButton, BaseLayoutComponent component) {
			this.menuButton = menuButton;
			this.component = component;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean nextValue) {
			Boolean showing = nextValue;
			// Only the opening transition acts; closing the menu changes nothing, so the states
			// set here last until the next opening.
			if (showing) {
					menuButton.setComponentOverridesVisibleAndDisable(component);
					// During modification only Save is enabled. The else branch starts from Modify
					// enabled and Delete disabled, then may re-enable Delete.
					if (component.isModifySource()) {
							menuButton.modifyComponentView.setDisable(true);
							menuButton.saveComponentView.setDisable(false);
							menuButton.deleteComponentView.setDisable(true);
					} else {
							menuButton.modifyComponentView.setDisable(false);
							menuButton.saveComponentView.setDisable(true);
							menuButton.deleteComponentView.setDisable(true);
							// 未在修改组件视图且组件设置了视图Key时允许删除
							if (((DesignView) component.getSite()).getModifyComponentView() == null && component.getComponentViewKey() != null && !component.getComponentViewKey().isEmpty()) {
									menuButton.deleteComponentView.setDisable(false);
							}
					}
			}
	}
}

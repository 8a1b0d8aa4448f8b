/*
 * Puts a component view into modify mode from a menu action. If the DesignView already has a
 * different view in modify mode, the user is shown a prompt starting with that view's key, and
 * that view's save is fired before the modify for this component.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.common;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class RightMenuButtonModifyHandler implements EventHandler<ActionEvent> {
	private BaseLayoutComponent component;
	private impl_RightMenuButton button;

	RightMenuButtonModifyHandler(impl_RightMenuButton button, BaseLayoutComponent component) {
		this.button = button;
		this.component = component;
	}

	@Override
	public final void handle(ActionEvent event) {
		
		// The site is cast to DesignView, so this handler works only when the component sits in a
		// DesignView; any other site throws ClassCastException.
		DesignView view = (DesignView) this.component.getSite();
		BaseLayoutComponent modifyComponentView = view.getModifyComponentView();
		
		if (modifyComponentView != null) {
			// Keys are compared, so choosing modify again on the view already being modified skips
			// the prompt and the save.
			if (!modifyComponentView.getKey().equals(this.component.getKey())) {
				String promptInfo = StringTable.getString("PromptMessage", "ViewModifySavedAndNotUndo");
				DialogUtil.showPromptDialog(modifyComponentView.getKey() + promptInfo);
				
				this.component.getSite().getListener().fireComponentViewSave(modifyComponentView);
			}
		}
		
		this.component.getSite().getListener().fireComponentViewModify(this.component);
	}
}

/*
 * Context-menu action that opens the layout property dialog for a component, set up from its type
 * and its parent's type, and writes the edited values back when the dialog closes with OK.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.tool.SetLayoutPropertyDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonBar.ButtonData;

final class LayoutPropertyHandler implements EventHandler<ActionEvent> {
	
	/**
	 * Package-visible; LayoutPropertyCloseHandler reads it for its key check.
	 */
	final BaseLayoutComponent component;
	
	private ViewContextMenuBuilder builder;
	
	LayoutPropertyHandler(ViewContextMenuBuilder _builder, BaseLayoutComponent _component) {
		this.builder = _builder;
		this.component = _component;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		int layoutType = this.component.getComponentType();
		int parentType = this.component.getParent().getComponentType();
		SetLayoutPropertyDialog dialog = new SetLayoutPropertyDialog(layoutType, parentType);
		dialog.load(this.component);
		// The duplicate-key veto must be attached before showAndWait blocks.
		dialog.setOnCloseRequest(new LayoutPropertyCloseHandler(this, dialog));
		dialog.showAndWait();
		if (dialog.getResult().getButtonData() == ButtonData.OK_DONE) {
			dialog.save(this.component);
		}
	}
}

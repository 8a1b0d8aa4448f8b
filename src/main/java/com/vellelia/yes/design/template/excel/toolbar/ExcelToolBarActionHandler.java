/*
 * Shared action handler for the grid bar's buttons and border menu items, keyed by the source
 * control's id. A picked item from either border split menu becomes that menu's icon, and
 * set-border is sent with the picked value, the other menu's current choice and the border colour.
 * Any other target is treated as a Node, and its id is sent as the action name with no value.
 */
package com.vellelia.yes.design.template.excel.toolbar;

import com.vellelia.yes.design.template.base.common.ActionID;
import com.vellelia.yes.design.template.base.grid.struct.BorderActionData;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;
import javafx.scene.image.ImageView;

final class ExcelToolBarActionHandler implements EventHandler<ActionEvent> {
	private ExcelToolBar toolBar = null;

	ExcelToolBarActionHandler(ExcelToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public final void handle(ActionEvent event) {
		ActionEvent evt = event;
		BorderActionData bad = null;
		Object target = evt.getTarget();
		if (target instanceof MenuItem) {
			// A border menu item was picked: show its icon on the owning button and apply the border
			MenuItem item = (MenuItem) target;
			String actionID = item.getId();
			ImageView newIcon = ActionID.getImageView(actionID);
			// Storing the id on the icon is what lets later reads of getGraphic().getId() recover
			// this choice.
			newIcon.setId(actionID);
			// Membership in a menu decides which half of BorderActionData the picked id fills: the
			// line style or the placement.
			if (toolBar.lineStyleList.getItems().contains(item)) {
				toolBar.lineStyleList.setGraphic(newIcon);
				String borderStyle = toolBar.borderMenu
						.getGraphic().getId();
				bad = new BorderActionData(ActionID.getStyle(actionID),
						ActionID.getStyle(borderStyle),
						toolBar.borderColorPicker.getValue());
			} else if (toolBar.borderMenu.getItems().contains(item)) {
				toolBar.borderMenu.setGraphic(newIcon);
				String lineStyle = toolBar.lineStyleList
						.getGraphic().getId();
				bad = new BorderActionData(ActionID.getStyle(lineStyle),
						ActionID.getStyle(actionID),
						toolBar.borderColorPicker.getValue());
			}

			// An item in neither menu leaves bad null, and set-border is sent with null.
			this.toolBar.actionListener.doAction("set-border", bad);

		} else {
			// Non-menu targets are the buttons made by createOptButton, whose ids are action names
			// such as "insert-row".
			Node n = (Node) target;
			String actionID = n.getId();
			this.toolBar.actionListener.doAction(actionID, null);
		}

	}
}

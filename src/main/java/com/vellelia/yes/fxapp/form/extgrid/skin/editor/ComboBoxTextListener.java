/*
 * Drives a type-ahead menu from the combo box editor text. Blank text hides the context menu.
 * Non-blank text shows the menu only if the key handler has set needShow: items are refreshed if
 * needed, filtered by the typed text, and the menu opens under the editor. needShow is then
 * cleared, so each keystroke opens the menu at most once.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Side;
import javafx.scene.control.ContextMenu;

final class ComboBoxTextListener implements ChangeListener<String> {
	private InplaceComboBox box;
	private ComboBoxBaseBehavior behavior;

	ComboBoxTextListener(InplaceComboBox _inplaceComboBox,ComboBoxBaseBehavior _behavior) {
		box = _inplaceComboBox;
		behavior = _behavior;
	}

	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldText, String newText) {
		String oldValue = oldText;
		String newValue = newText;
		try{
			// The trim check also treats whitespace-only text, such as three spaces, as blank and
			// hides the menu.
			if (newValue == null || newValue.isEmpty() || newValue.trim().isEmpty()) {
				ContextMenu contextMenu = box.impl.getContextMenu();
				if (contextMenu != null) {
					contextMenu.hide();
				}
			} 
			else {
				String text = box.impl.getEditor().getText();
				//可能会重复触发事件,这里过滤一下，避免重复选择
				if (oldValue != null && newValue.equals(oldValue)) {
					return;
				}

				ContextMenu contextMenu = box.impl.getContextMenu();
				// Filtering uses the editor's current text, read above, rather than newValue.
				if (!text.isEmpty()) {
					if (box.needShow) {
						if (behavior.needBuild()) {
							IUnitContext context = box.context.newUnitContext();
							context.setTypeDefKey(behavior.getTypeDefKey());
							behavior.refreshItems(context);
						}
						List items = behavior.getItems();
						box.impl.setItems(items);
						// Clearing first keeps entries from an earlier keystroke from adding up in
						// the menu.
						contextMenu.getItems().clear();
						contextMenu.getItems().addAll(box.filterMuneItems(items,text));
						contextMenu.show(box.impl.getEditor(), Side.BOTTOM, 0, 0);
						box.needShow = false;
					}
				}
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}
}

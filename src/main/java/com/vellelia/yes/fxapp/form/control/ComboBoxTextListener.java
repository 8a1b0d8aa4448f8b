/*
 * Shows a filtered suggestion menu under the combo box editor as the user types. Blank text hides
 * any open menu. Non-blank text opens the menu only when ComboBoxKeyHandler has set needShow. The
 * items are then fetched from the behavior, filtered by the editor text and shown. needShow is
 * cleared afterwards, so each keystroke opens the menu at most once.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Side;
import javafx.scene.control.ContextMenu;

final class ComboBoxTextListener implements ChangeListener<String> {

	private ComboBox box;

	ComboBoxTextListener(ComboBox box) {
		this.box = box;
	}

	@Override
	public final void changed(ObservableValue observableValue, String oldValue, String newValue) {
		try {
			// Whitespace-only text such as "  " counts as blank and only hides the menu.
			if (newValue == null || newValue.isEmpty() || newValue.trim().isEmpty()) {
				ContextMenu menu;
				if ((menu = this.box.impl.getContextMenu()) != null) {
					menu.hide();
				}
			} else {
				String text = this.box.impl.getEditor().getText();
				ContextMenu menu = this.box.impl.getContextMenu();
				// 编辑区域存在字符，并且不是只选取文本
				if (!text.isEmpty() && this.box.needShow) {
					ComboBoxBaseBehavior behavior = (ComboBoxBaseBehavior) this.box.getUnitBehavior();
					// Unlike the action handler, this refresh depends only on needBuild and
					// ignores the cache setting.
					if (behavior.needBuild()) {
						behavior.refreshItems(null);
					}
					List<ComboBoxItem> items = behavior.getItems();
					this.box.impl.setItems(items);
					// 弹出提示信息
					menu.getItems().clear();
					menu.getItems().addAll(this.box.filterMuneItems(items, text));
					// 仅在编辑框下方显示内容
					menu.show(this.box.impl.getEditor(), Side.BOTTOM, 0, 0);
					this.box.needShow = false;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}

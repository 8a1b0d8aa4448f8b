/*
 * A MenuButton giving a layout component its context actions: modify, save and delete for the
 * component view, then, after a separator, edit/add and delete for its overrides. Each item's
 * action is a handler bound to this button and the component. Two listeners on the showing
 * property recompute states when the menu opens. MenuItemStateListener calls
 * setComponentOverridesVisibleAndDisable and sets the three package-private view items directly.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.common;

import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;

import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

/**
 * 控件对象的右键菜单按钮
 *
 */
public class impl_RightMenuButton extends MenuButton {
	/**
	 * 右键菜单控件
	 */
	MenuItem modifyComponentView = null;
	MenuItem saveComponentView = null;
	MenuItem deleteComponentView = null;

	/**
	 * 创建一个右键菜单的按钮。
	 */
	public impl_RightMenuButton(BaseLayoutComponent component) {
		modifyComponentView = new MenuItem(StringTable.getString("Form", "ModifyComponentView"));
		saveComponentView = new MenuItem(StringTable.getString("Form", "SaveComponentView"));
		deleteComponentView = new MenuItem(StringTable.getString("Form", "DeleteComponentView"));
		// Save and Delete start disabled; MenuItemStateListener sets them again each time the menu
		// opens.
		deleteComponentView.setDisable(true);
		saveComponentView.setDisable(true);

		getItems().addAll(modifyComponentView, saveComponentView, deleteComponentView);
		getItems().add(new SeparatorMenuItem());

		// The overrides items are fields declared at the end of the class. The edit item starts
		// with the add label, and its text is reset when the menu opens.
		editorComponentOverrides = new MenuItem(StringTable.getString("Form", "AddComponentOverrides"));
		deleteComponentOverrides = new MenuItem(StringTable.getString("Form", "DeleteComponentOverrides"));
		getItems().addAll(editorComponentOverrides, deleteComponentOverrides);

		this.showingProperty().addListener(new RightMenuButtonSelectListener(this, component));

		modifyComponentView.setOnAction(new RightMenuButtonModifyHandler(this, component));
		saveComponentView.setOnAction(new SaveComponentViewHandler(this, component));

		deleteComponentView.setOnAction(new DeleteComponentViewHandler(this, component));

		// ComponentOverrides 的添加删除
		editorComponentOverrides.setOnAction(new EditComponentOverridesHandler(this, component));
		deleteComponentOverrides.setOnAction(new DeleteComponentOverridesHandler(this, component));

		// update the permissions of menu items
		this.showingProperty().addListener(new MenuItemStateListener(this, component));
	}

	final void setComponentOverridesVisibleAndDisable(BaseLayoutComponent component) {
		// While the design view is modifying a component view, both overrides items are hidden,
		// and their enabled state and text are left as they were.
		if (((DesignView) component.getSite()).getModifyComponentView() != null) {
			editorComponentOverrides.setVisible(false);
			deleteComponentOverrides.setVisible(false);
			return;
		} else {
			// Otherwise both items are enabled and the edit item is labeled for editing; the
			// lookup below can still downgrade that.
			editorComponentOverrides.setDisable(false);
			deleteComponentOverrides.setDisable(false);
			editorComponentOverrides.setVisible(true);
			deleteComponentOverrides.setVisible(true);
			editorComponentOverrides.setText(StringTable.getString("Form", "EditorComponentOverrides"));
		}

		MetaComponentView meta = (component.getSite().getView().getMetaView().get(component.getKey()));

		// The component's key finds its view metadata; with no metadata or no overrides, the edit
		// item reads as add and delete is disabled.
		if (meta == null || meta.getOverrides() == null) {
			editorComponentOverrides.setText(StringTable.getString("Form", "AddComponentOverrides"));
			deleteComponentOverrides.setDisable(true);
		}
	}

	/**
	 * ComponentOverrides
	 */
	private MenuItem editorComponentOverrides = null;
	private MenuItem deleteComponentOverrides = null;
}

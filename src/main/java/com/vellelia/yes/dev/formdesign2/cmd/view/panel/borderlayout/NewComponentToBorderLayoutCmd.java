/*
 * Undoable command that fills one empty slot of a border layout, either with a component built by
 * the factory from a type, key and caption or with a ready-made item, and then selects it. doCmd
 * shows a prompt and returns false when the slot is already taken. Otherwise it registers the key,
 * places the component with the setter chosen by direction, and selects it. undoCmd writes
 * oldComponent back into that slot, selects the layout, and unregisters the key only if doCmd
 * registered it.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.borderlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignBorderLayout;
import com.vellelia.yes.dev.i18n.StringTable;

public class NewComponentToBorderLayoutCmd implements ICmd {
	
	private BaseLayoutComponent source = null;
	private int componentType = 0;
	private String key = null;
	private String caption = null;
	// 0 上, 1 下, 2 左, 3 右, 4 中
	private int direction = 0;
	private BaseLayoutComponent newComponent = null;
	private BaseLayoutComponent oldComponent = null;// 老的控件
	
	private BaseLayoutComponent newItem = null;

	public NewComponentToBorderLayoutCmd(BaseLayoutComponent source, int componentType, String key, String caption,
			int direction) {
		this.source = source;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;
		this.direction = direction;
	}
	
	public NewComponentToBorderLayoutCmd(BaseLayoutComponent source, BaseLayoutComponent newItem, int direction) {
		this.source = source;
		this.direction = direction;
		this.newItem = newItem;
	}

	@Override
	public boolean doCmd() {
		DesignBorderLayout layout = (DesignBorderLayout) this.source;
		oldComponent = layout.getComponent(direction);
		if (oldComponent != null) {
			// 新控件的位置已被占用
			DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "PostionHasBeenOccupied"));// 控件的位置已被占用请重新选择
			return false;
		}
		
		if (newItem != null) {
			newComponent = newItem;
		}
		// On a repeated doCmd, the component built the first time is reused, so redo puts back the
		// same object rather than creating a new one.
		if (newComponent == null) {
			newComponent = NewComponentFactory.newLayoutComponent(componentType, this.source.getSite());
			newComponent.setKey(key);
			newComponent.setCaption(caption);
			newComponent.setComponentViewKey(this.source.getComponentViewKey());
		}
		// Only keys of factory-built components are registered here; a passed-in item's key is
		// left alone, and undoCmd does the same.
		if (newItem == null) {
			UniqueKeyUtil.addKey(source.getSite().getListener().getKeys(), newComponent.getKey());
		}
		newComponent.setModified(true);

		switch (direction) {
		case 0:
			layout.setTop(newComponent);
			break;
		case 1:
			layout.setBottom(newComponent);
			break;
		case 4:
			layout.setCenter(newComponent);
			break;
		case 2:
			layout.setLeft(newComponent);
			break;
		case 3:
			layout.setRight(newComponent);
			break;
		default:
			break;
		}
		source.getSite().getSelectionModel().add(newComponent, true);// 选中新控件

		return true;
	}

	@Override
	public void undoCmd() {
		// doCmd only goes ahead when the slot is empty, so after a successful doCmd oldComponent
		// is null and this switch empties the slot again.
		DesignBorderLayout layout = (DesignBorderLayout) this.source;
		switch (direction) {
		case 0:
			layout.setTop(oldComponent);
			break;
		case 1:
			layout.setBottom(oldComponent);
			break;
		case 4:
			layout.setCenter(oldComponent);
			break;
		case 2:
			layout.setLeft(oldComponent);
			break;
		case 3:
			layout.setRight(oldComponent);
			break;
		default:
			break;
		}
		source.getSite().getSelectionModel().add(layout, true);// 选中panel控件
		
		if (newItem == null) {
			UniqueKeyUtil.removeKey(source.getSite().getListener().getKeys(), newComponent.getKey());
		}
	}

}

/*
 * Creates a component of a given type and places it in the left, center or right slot of a
 * navigation bar, and reverses that on undo. doCmd checks the type against the bar's allowed list
 * and the slot for an occupant, then builds the component once with a key and caption. It
 * registers the key, notifies the site listener, places the component and links table and column
 * data through DevUtil. undoCmd removes the key and column data, writes the saved occupant back
 * and selects the bar.
 */
package com.vellelia.yes.dev.vestdesign.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.DesignNavigationBar2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.DevUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.ControlType;

import java.util.Arrays;
import java.util.List;

public class AddVestComponentToNavigationBarCmd implements ICmd {

	private BaseDesignComponent2 source = null;

	private int componentType = -1;

	/**
	 * Caller-supplied key; null asks doCmd to generate a unique one, after which this field holds
	 * the generated key for undo.
	 */
	private String key = "";

	private String caption = "";

	/**
	 * Slot code read by both switches; it must stay fixed between doCmd and undoCmd.
	 */
	private int location = -1;

	private BaseDesignComponent2 oldComponent = null;

	private BaseDesignComponent2 newComponent = null;

	public AddVestComponentToNavigationBarCmd(BaseDesignComponent2 source, int componentType, String key,
			String caption, int location) {
		this.source = source;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;
		this.location = location;
	}

	@Override
	public boolean doCmd() {
		if (!Arrays.asList(DesignNavigationBar2.AllowNewComponent).contains(componentType)) {
			DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "NavigationNoSupportComponent"));
			return false;
		}

		DesignNavigationBar2 navigationBar = (DesignNavigationBar2) source;
		oldComponent = navigationBar.getComponent(location);
		// An unsupported type or an occupied slot shows a prompt and returns false before any key,
		// listener call or placement.
		if (oldComponent != null) {
			DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "PostionHasBeenOccupied"));
			return false;
		}

		List<String> keys = source.getSite().getKeys();
		// The component is built only on the first successful doCmd; later calls reuse it with its
		// key and caption.
		if (this.newComponent == null) {
			String otype = ControlType.toString(componentType);
			// A generated key is derived from the site's key list and the type's name, and it also
			// becomes the caption.
			if (key == null) {
				key = UniqueKeyUtil.getKey(keys, otype);
				caption = key;
			}
			newComponent = NewComponentFactory.newComponent(componentType, source.getSite());
			newComponent.setKey(key);
			newComponent.setCaption(caption);
		}

		keys.add(newComponent.getKey());
		// The listener is told after the key is registered and before the component is placed.
		source.getSite().getListener().fireAddInitQuery(key);

		// 位置：0 左，1 中，2 右
		switch (this.location) {
		case 0:
			navigationBar.setLeft(newComponent);
			break;
		case 1:
			navigationBar.setCenter(newComponent);
			break;
		case 2:
			navigationBar.setRight(newComponent);
			break;
		}

		DevUtil.setTableAndColumn(newComponent);
		
		source.getSite().getSelectionModel().add(newComponent, true);

		return true;
	}

	@Override
	public void undoCmd() {
		// Removes by the key field, which equals the component's key because doCmd set it from
		// that field.
		source.getSite().getKeys().remove(key);

		DevUtil.removeColumn(newComponent);
		
		DesignNavigationBar2 navigationBar = (DesignNavigationBar2) source;
		switch (this.location) {
		case 0:
			navigationBar.setLeft(oldComponent);
			break;
		case 1:
			navigationBar.setCenter(oldComponent);
			break;
		case 2:
			navigationBar.setRight(oldComponent);
			break;
		}
		
		source.getSite().getSelectionModel().add(navigationBar, true);
	}

}

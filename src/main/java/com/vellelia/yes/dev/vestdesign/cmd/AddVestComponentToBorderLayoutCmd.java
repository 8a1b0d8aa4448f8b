/*
 * Places a new component into one of the five slots of a border layout panel, refusing when that
 * slot is taken, and reverses the placement on undo. doCmd registers the component's key with the
 * site, sets the slot chosen by direction and selects the new component. undoCmd removes the key,
 * writes the saved old occupant back into the same slot and selects the panel.
 */
package com.vellelia.yes.dev.vestdesign.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignBorderLayoutPanel2;
import com.vellelia.yes.dev.i18n.StringTable;

/**
 * 容器：border panel BOP
 */
public class AddVestComponentToBorderLayoutCmd implements ICmd {

	private BaseDesignComponent2 source = null;
	
	/**
	 * Slot code chosen by the caller; it picks the setter in both doCmd and undoCmd, so it must
	 * stay the same between them.
	 */
	private int direction = 0;

	private BaseDesignComponent2 newComponent = null;

	/**
	 * Captured by doCmd before placement; because doCmd stops when it is non-null, it is null
	 * after any successful doCmd, so undo empties the slot.
	 */
	private BaseDesignComponent2 oldComponent = null;

	public AddVestComponentToBorderLayoutCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent, int direction) {
		this.source = source;
		this.direction = direction;
		this.newComponent = newComponent;
	}

	@Override
	public boolean doCmd() {
		// source must be a DesignBorderLayoutPanel2 or this cast throws ClassCastException.
		DesignBorderLayoutPanel2 borderLayoutPanel = (DesignBorderLayoutPanel2) source;
		oldComponent = borderLayoutPanel.getComponent(direction);
		
		// An occupied slot is reported to the user and the command returns false before touching
		// keys, the panel or the selection.
		if (oldComponent != null) {
			DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "PostionHasBeenOccupied"));
			return false;
		}
		
		source.getSite().getKeys().add(this.newComponent.getKey());

		// 方向：0 上，1 下，2 左，3 右，4 中
		switch (direction) {
		case 0:
			borderLayoutPanel.setTop(newComponent);
			break;
		case 1:
			borderLayoutPanel.setBottom(newComponent);
			break;
		case 2:
			borderLayoutPanel.setLeft(newComponent);
			break;
		case 3:
			borderLayoutPanel.setRight(newComponent);
			break;
		case 4:
			borderLayoutPanel.setCenter(newComponent);
			break;
		}

		source.getSite().getSelectionModel().add(this.newComponent, true);
		
		return true;
	}

	@Override
	public void undoCmd() {
		source.getSite().getKeys().remove(newComponent.getKey());

		DesignBorderLayoutPanel2 borderLayoutPanel = (DesignBorderLayoutPanel2) source;
		switch (direction) {
		case 0:
			borderLayoutPanel.setTop(oldComponent);
			break;
		case 1:
			borderLayoutPanel.setBottom(oldComponent);
			break;
		case 2:
			borderLayoutPanel.setLeft(oldComponent);
			break;
		case 3:
			borderLayoutPanel.setRight(oldComponent);
			break;
		case 4:
			borderLayoutPanel.setCenter(oldComponent);
			break;
		}
		source.getSite().getSelectionModel().add(borderLayoutPanel, true);
	}

}

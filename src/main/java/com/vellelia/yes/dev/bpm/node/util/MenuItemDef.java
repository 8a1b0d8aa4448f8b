/*
 * A menu item that shows a text label with an icon from the bpmtools images. Choosing it applies
 * its fixed line style, through the command queue, to whatever transition is set at that moment.
 */
package com.vellelia.yes.dev.bpm.node.util;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;
import com.vellelia.yes.dev.i18n.ImageTable;

import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class MenuItemDef extends MenuItem {
	/**
	 * ChangeLineStyleHandler reads both fields at click time, so they must be set before the item
	 * is chosen.
	 */
	DesignTransition transition = null;
	CmdQueue cmdQueue = null;
	public MenuItemDef(String text, String image, int style) {
		Image imageIcon = ImageTable.getImageIcon("bpmtools/" + image);
		ImageView nodeIcon = new ImageView(imageIcon);
		Label label = new Label(text, nodeIcon);
		this.setGraphic(label);
		this.setOnAction(new ChangeLineStyleHandler(this, style));
	}

	public void setTransition(DesignTransition transition) {
		this.transition = transition;
	}
	public void setCmdQueue(CmdQueue cmdQueue) {
		this.cmdQueue = cmdQueue;
	}
}

/*
 * Handles OK in AnimSetDialog by collecting the MetaAnimItem stored on each grid row, in row
 * order, and writing that list back to the MetaAnimSet. Rows holding a placeholder of type -1 are
 * left out, and an empty result is stored as null.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.meta.form.anim.Item.MetaAnimSet;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import java.util.ArrayList;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class AnimSetOkHandler implements EventHandler<ActionEvent> {

	private AnimDesignAspect aspect;
	private MetaAnimSet animSet;
	private AnimSetDialog dialog;
	
	AnimSetOkHandler(AnimSetDialog dialog, final AnimDesignAspect aspect, final MetaAnimSet animSet) {
		this.dialog = dialog;
		this.aspect = aspect;
		this.animSet = animSet;
	}
	
	@Override
	public final void handle(final ActionEvent event) {
		if (this.animSet != null) {
			// This uses the same positional lookup as AnimSetDialog: the first item of the
			// EnSplitPane content is taken as the grid.
			EnGridModel model = ((EnGridEx)((EnSplitPane)this.dialog.getDialogPane().getContent()).getItems().get(0)).getModel();
			ArrayList<MetaAnimItem> items = new ArrayList<MetaAnimItem>();
			for (int i = 0; i < model.getRowCount(); i++) {
				EnGridRow row = model.getRow(i);
				// Every row must carry a MetaAnimItem as user data, because its animType is read
				// next.
				MetaAnimItem item = (MetaAnimItem)row.getUserData();
				// Items of type -1, such as NullAnimItem, are skipped. For example, three rows
				// with one NullAnimItem give a list of two.
				if (item.getAnimType() != -1) {
					items.add(item);
				}
			}
			// An empty list becomes null. This matches AnimSetDialog, which treats null items as
			// "nothing to load".
			if (items.size() == 0) {
				items = null;
			}
			this.animSet.setItems(items);
		}
	}

}

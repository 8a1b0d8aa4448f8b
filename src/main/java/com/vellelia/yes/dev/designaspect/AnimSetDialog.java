/*
 * Dialog that lists a MetaAnimSet's items in the grid built by
 * AnimDesignAspect.initAnimCollectionPane. Each row keeps its MetaAnimItem as user data and shows
 * its key and type. AnimSetOkHandler later rebuilds the set's item list from those rows. Loading
 * also adds every item key to the aspect's animKeys.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.fxext.dlg.BaseDialog;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.AnimType;
import com.vellelia.yigo.meta.form.anim.Item.MetaAnimSet;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;

final class AnimSetDialog extends BaseDialog {
	private MetaAnimSet animSet;
	private AnimDesignAspect aspect;
	
	public AnimSetDialog(AnimDesignAspect aspect, Object owner, String title, MetaAnimSet animSet) {
		super(owner,title);
		this.aspect = aspect;
		this.animSet = animSet;
		this.initContent();
		
		// A null set or a null item list leaves the grid with no rows.
		if (this.animSet != null && this.animSet.getItems() != null) {
			// The grid is located by position: the content must be an EnSplitPane whose first item
			// is the EnGridEx. AnimSetOkHandler relies on the same layout.
			EnGridModel model = ((EnGridEx)((EnSplitPane)this.getDialogPane().getContent()).getItems().get(0)).getModel();
			for (int i = 0; i < this.animSet.getItems().size(); i++) {
				MetaAnimItem item = this.animSet.getItems().get(i);
				// The index returned by addRow, not the loop counter i, addresses the new row.
				int rowIndex = model.addRow(-1, null);
				// The row's user data is the item itself, which the OK handler reads back.
				model.getRow(rowIndex).setUserData(item);
				model.setValue(rowIndex, "key", item.getKey(), false);
				// The animType column shows the text form produced by AnimType.toString.
				model.setValue(rowIndex, "animType", AnimType.toString(item.getAnimType()), false);
				// Keys are added to the aspect's animKeys one per loaded item, in list order.
				this.aspect.animKeys.add(item.getKey());
			}
		}
		
		this.getDialogPane().setPrefWidth(700);
		
		Button button = (Button)this.getDialogPane().lookupButton(ButtonType.OK);
		button.setOnAction(new AnimSetOkHandler(this, aspect, this.animSet));
	}
	
	@Override
	public final Node createContentPane() {
		return this.aspect.initAnimCollectionPane(false);
	}
}

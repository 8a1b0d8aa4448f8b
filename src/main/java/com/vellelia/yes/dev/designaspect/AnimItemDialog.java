/*
 * Dialog for editing the item of one MetaLayoutAnim. The editors built by
 * AnimDesignAspect.initAnimItemProperties work on a cloned item, and only AnimItemOkHandler, on
 * OK, puts a clone of that working copy back on the anim.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.dev.fxext.dlg.BaseDialog;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.anim.Item.MetaLayoutAnim;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;

final class AnimItemDialog extends BaseDialog {
	/**
	 * This field is package-visible so that AnimItemOkHandler can read the edited working copy.
	 */
	MetaAnimItem animItem;
	private AnimDesignAspect aspect;
 
	public AnimItemDialog(AnimDesignAspect aspect, Object owner, String title, MetaLayoutAnim metaAnim) {
		super(owner,title);
		this.aspect = aspect;
		// It is assigned before initContent because createContentPane passes animItem to the
		// aspect. The pane must receive the clone, not null.
		this.animItem = metaAnim.getItem().clone();
 
		this.initContent();

		this.getDialogPane().setPrefWidth(500);
		
		Button button = (Button)this.getDialogPane().lookupButton(ButtonType.OK);
		// The OK button gets its own handler, which writes the edited item back to metaAnim.
		button.setOnAction(new AnimItemOkHandler(this, aspect, metaAnim));
	}
 
	@Override
	public final Node createContentPane() {

		EnGridPane pane = new EnGridPane(true);
		pane.setPadding(new Insets(10));
		// Column 0 is given size 150 and column 1 size 100. The aspect then fills the rows with
		// the item's property editors.
		pane.addColumn(new DefSize(0, 150));
		pane.addColumn(new DefSize(1, 100));
		
		aspect.initAnimItemProperties(pane, animItem);

		return pane;
	}
}

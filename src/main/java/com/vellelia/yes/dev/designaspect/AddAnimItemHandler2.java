/*
 * Opens a dialog for adding an item to an animation set each time a JavaFX action event fires; the
 * design aspect and the target set are fixed at construction.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.form.anim.Item.MetaAnimSet;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class AddAnimItemHandler2 implements EventHandler<ActionEvent> {

	private MetaAnimSet animSet;
	private AnimDesignAspect aspect;

	AddAnimItemHandler2(AnimDesignAspect aspect, MetaAnimSet animSet) {
		this.aspect = aspect;
		this.animSet = animSet;
	}

	@Override
	public final void handle(ActionEvent event) {
		// The aspect fills two separate dialog parameters.
		new AnimSetDialog(this.aspect, this.aspect, StringTable.getString("Mobile", "AddAnimItem"), this.animSet).show();
	}
}

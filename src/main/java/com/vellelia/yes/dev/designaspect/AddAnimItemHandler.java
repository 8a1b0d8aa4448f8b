/*
 * Opens an animation item dialog for the given layout animation when an action fires. The dialog's
 * title is read from the string table entry AddAnimItem in the Mobile group, and the aspect is
 * passed as both of its first two arguments.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.form.anim.Item.MetaLayoutAnim;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class AddAnimItemHandler implements EventHandler<ActionEvent> {
	private MetaLayoutAnim anim;
	private AnimDesignAspect aspect;

	AddAnimItemHandler(AnimDesignAspect aspect, MetaLayoutAnim anim) {
		this.aspect = aspect;
		this.anim = anim;
	}

	public final void handle(ActionEvent event) {
		AnimItemDialog dialog = new AnimItemDialog(this.aspect, this.aspect,
				StringTable.getString("Mobile", "AddAnimItem"), this.anim);
		dialog.show();
	}
}

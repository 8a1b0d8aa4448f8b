/*
 * Handles OK in AnimItemDialog by storing a clone of the dialog's edited item on the
 * MetaLayoutAnim.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yigo.meta.form.anim.Item.MetaLayoutAnim;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class AnimItemOkHandler implements EventHandler<ActionEvent> {

	private AnimDesignAspect aspect;
	private MetaLayoutAnim anim;
	private AnimItemDialog dialog;

	AnimItemOkHandler(AnimItemDialog dialog, final AnimDesignAspect aspect, final MetaLayoutAnim anim) {
		this.dialog = dialog;
		this.aspect = aspect;
		this.anim = anim;
	}
	
	@Override
	public final void handle(final ActionEvent event) {
		// The edited copy is cloned again rather than stored directly, so the anim receives its
		// own object rather than the dialog's working instance.
		this.anim.setItem(this.dialog.animItem.clone());
	}

}

/*
 * Writes a new key string onto a layout animation's inner item and reports it to the aspect under
 * the outer item's key.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yigo.meta.form.anim.Item.MetaLayoutAnim;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class LayoutKeyListener implements ChangeListener<String> {
	private MetaLayoutAnim anim;
	private MetaAnimItem item;
	private AnimDesignAspect aspect;

	LayoutKeyListener(AnimDesignAspect aspect, MetaLayoutAnim anim, MetaAnimItem item) {
		this.aspect = aspect;
		this.anim = anim;
		this.item = item;
	}

	public final void changed(ObservableValue<? extends String> property, String oldvalue, String newValue) {
		String newRow = newValue;
		// getItem is looked up on every change, so after a type swap the key lands on the current
		// inner item.
		this.anim.getItem().setKey(newRow);
		this.aspect.valueChanged(this.item.getKey(), newRow);
	}
}

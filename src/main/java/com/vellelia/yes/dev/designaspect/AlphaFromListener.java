/*
 * Copies edits of a Double property into an alpha animation's starting alpha. It then reports the
 * new value to the design aspect under the key of the owning item.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yigo.meta.form.anim.Item.MetaAlphaAnim;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class AlphaFromListener implements ChangeListener<Double> {
	private MetaAlphaAnim anim;
	private MetaAnimItem item;
	private AnimDesignAspect aspect;

	AlphaFromListener(AnimDesignAspect aspect, MetaAlphaAnim anim, MetaAnimItem item) {
		this.aspect = aspect;
		this.anim = anim;
		this.item = item;
	}

	public final void changed(ObservableValue<? extends Double> property, Double oldvalue, Double newValue) {
		Double newRow = newValue;
		// The Double is narrowed to float through its string form, for example 0.5 becomes "0.5"
		// and then 0.5f.
		this.anim.setFromAlpha(Float.parseFloat(newRow.toString()));
		this.aspect.valueChanged(this.item.getKey(), newRow);
	}
}

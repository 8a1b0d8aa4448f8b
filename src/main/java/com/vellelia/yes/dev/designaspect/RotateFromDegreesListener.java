/*
 * Copies edits of a Double property into a rotate animation's starting angle, then reports the
 * value to the design aspect under the owning item's key.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yigo.meta.form.anim.Item.MetaRotateAnim;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class RotateFromDegreesListener implements ChangeListener<Double> {
	private MetaRotateAnim anim;
	private MetaAnimItem item;
	private AnimDesignAspect aspect;

	RotateFromDegreesListener(AnimDesignAspect aspect, MetaRotateAnim anim, MetaAnimItem item) {
		this.aspect = aspect;
		this.anim = anim;
		this.item = item;
	}

	public final void changed(ObservableValue<? extends Double> property, Double oldvalue, Double newValue) {
		Double newRow = newValue;
		// The angle is narrowed to float through its string, for example 90.0 becomes "90.0" and
		// then 90.0f.
		this.anim.setFromDegrees(Float.parseFloat(newRow.toString()));
		this.aspect.valueChanged(this.item.getKey(), newRow);
	}
}

/*
 * Copies a new integer duration into an animation item and reports it to the design aspect under
 * that item's key.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DurationListener implements ChangeListener<Integer> {
	private MetaAnimItem item;
	private AnimDesignAspect aspect;

	DurationListener(AnimDesignAspect aspect, MetaAnimItem item) {
		this.aspect = aspect;
		this.item = item;
	}

	public final void changed(ObservableValue<? extends Integer> property, Integer oldvalue, Integer newValue) {
		Integer newRow = newValue;
		// The same item is both the target of the duration and the source of the key that is
		// reported.
		this.item.setDuration(newRow.intValue());
		this.aspect.valueChanged(this.item.getKey(), newRow);
	}
}

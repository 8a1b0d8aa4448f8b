/*
 * Writes each new integer value of an observed property into the animation item's maximum
 * duration, then reports the change to the design aspect under the item's key.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class MaxDurationListener implements ChangeListener<Integer> {

	private MetaAnimItem animItem;
	private AnimDesignAspect aspect;

	MaxDurationListener(AnimDesignAspect aspect, MetaAnimItem animItem) {
		this.aspect = aspect;
		this.animItem = animItem;
	}

	@Override
	public final void changed(ObservableValue<? extends Integer> observableValue, Integer oldValue, Integer newValue) {
		Integer newItem = newValue;
		this.animItem.setMaxDuration(newItem);;

		// The aspect is notified only after the item has been updated.
		this.aspect.valueChanged(this.animItem.getKey(), newItem);
	}

}

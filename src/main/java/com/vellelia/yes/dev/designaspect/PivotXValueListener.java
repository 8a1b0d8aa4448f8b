/*
 * Copies each new numeric value of an observed property into the horizontal pivot value of a
 * rotate or scale animation item, then reports it to the design aspect.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yigo.meta.form.anim.Item.MetaRotateAnim;
import com.vellelia.yigo.meta.form.anim.Item.MetaScaleAnim;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class PivotXValueListener implements ChangeListener<Double> {

	private MetaAnimItem animItem;
	private AnimDesignAspect aspect;

	PivotXValueListener(AnimDesignAspect aspect, MetaAnimItem animItem) {
		this.aspect = aspect;
		this.animItem = animItem;
	}

	@Override
	public final void changed(ObservableValue<? extends Double> observableValue, Double oldValue, Double newValue) {
		Double newItem = newValue;
		
		// The Double goes through its string form into a float. Type 1 means a rotate item; any
		// other type is cast to a scale item.
		if (this.animItem.getAnimType() == 1) {
			((MetaRotateAnim) animItem).setPivotXValue(Float.parseFloat(newItem.toString()));;
		} else {
			((MetaScaleAnim) animItem).setPivotXValue(Float.parseFloat(newItem.toString()));;
		}

		this.aspect.valueChanged(this.animItem.getKey(), newItem);
	}

}

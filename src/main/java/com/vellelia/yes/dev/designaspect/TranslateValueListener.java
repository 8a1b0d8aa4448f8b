/*
 * Sends edits of a Double property to one of a translate animation's four offset setters, chosen
 * by the property name given at construction. Afterwards the new value is reported to the aspect
 * under the owning item's key.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yigo.meta.form.anim.Item.MetaTranslateAnim;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TranslateValueListener implements ChangeListener<Double> {
	private String propertyName;
	private MetaTranslateAnim anim;
	private MetaAnimItem item;
	private AnimDesignAspect aspect;

	TranslateValueListener(AnimDesignAspect aspect, String propertyName, MetaTranslateAnim anim, MetaAnimItem item) {
		this.aspect = aspect;
		this.propertyName = propertyName;
		this.anim = anim;
		this.item = item;
	}

	public final void changed(ObservableValue<? extends Double> property, Double oldvalue, Double newValue) {
		Double newRow = newValue;
		// Names other than FromXValue, ToXValue, FromYValue and ToYValue set nothing, yet the
		// aspect is still notified.
		switch (this.propertyName) {
		case "FromXValue":
			// Each branch narrows the Double to float through its string, for example 12.5 becomes
			// "12.5" and then 12.5f.
			this.anim.setFromXValue(Float.parseFloat(newRow.toString()));
			break;
		case "ToXValue":
			this.anim.setToXValue(Float.parseFloat(newRow.toString()));
			break;
		case "FromYValue":
			this.anim.setFromYValue(Float.parseFloat(newRow.toString()));
			break;
		case "ToYValue":
			this.anim.setToYValue(Float.parseFloat(newRow.toString()));
		}

		this.aspect.valueChanged(this.item.getKey(), newRow);
	}
}

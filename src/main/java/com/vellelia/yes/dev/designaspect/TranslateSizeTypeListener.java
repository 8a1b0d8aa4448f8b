/*
 * Sends a size type combo change to one of a translate animation's four type setters. The setter
 * is chosen by the property name fixed at construction. Afterwards the combo item is reported to
 * the aspect under the owning item's key.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yigo.common.def.AnimSizeType;
import com.vellelia.yigo.meta.form.anim.Item.MetaTranslateAnim;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TranslateSizeTypeListener implements ChangeListener<ComboItem> {
	private String propertyName;
	private MetaTranslateAnim anim;
	private MetaAnimItem item;
	private AnimDesignAspect aspect;

	TranslateSizeTypeListener(AnimDesignAspect aspect, String propertyName, MetaTranslateAnim anim, MetaAnimItem item) {
		this.aspect = aspect;
		this.propertyName = propertyName;
		this.anim = anim;
		this.item = item;
	}

	public final void changed(ObservableValue<? extends ComboItem> property, ComboItem oldvalue, ComboItem newValue) {
		ComboItem newRow = newValue;
		// Only FromXType, ToXType, FromYType and ToYType set anything; any other name sets nothing
		// but still reaches the report below.
		switch (this.propertyName) {
		case "FromXType":
			// The string of the combo value is parsed by AnimSizeType.parse into the value the
			// setter takes.
			this.anim.setFromXType(AnimSizeType.parse(newRow.getValue().toString()));
			break;
		case "ToXType":
			this.anim.setToXType(AnimSizeType.parse(newRow.getValue().toString()));
			break;
		case "FromYType":
			this.anim.setFromYType(AnimSizeType.parse(newRow.getValue().toString()));
			break;
		case "ToYType":
			this.anim.setToYType(AnimSizeType.parse(newRow.getValue().toString()));
		}

		this.aspect.valueChanged(this.item.getKey(), newRow);
	}
}

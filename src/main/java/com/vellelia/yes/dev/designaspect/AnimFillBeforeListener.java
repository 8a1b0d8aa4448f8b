/*
 * Copies the fill-before choice from a combo box into a MetaAnimItem and then reports the change
 * to AnimDesignAspect under the item's key.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class AnimFillBeforeListener implements ChangeListener<ComboItem>{
	private MetaAnimItem animItem;
	private AnimDesignAspect aspect;
	
	AnimFillBeforeListener(AnimDesignAspect aspect, MetaAnimItem animItem) {
		this.aspect = aspect;
		this.animItem = animItem;
	}
	@Override
	public final void changed(ObservableValue<? extends ComboItem> obs, ComboItem preObj, ComboItem curObj) {
		ComboItem item = curObj;
		// An empty combo value sets fill-before to null, so the item carries no explicit setting.
		// Any other value is converted with TypeConvertor.toBoolean.
		if (item.getValue().toString().isEmpty()) {
			this.animItem.setFillBefore(null);
		} else {
			this.animItem.setFillBefore(TypeConvertor.toBoolean(item.getValue()));
		}
		// The aspect is notified only after the item is updated, and it receives the whole
		// ComboItem rather than the converted Boolean.
		this.aspect.valueChanged(this.animItem.getKey(), item);
	}
}

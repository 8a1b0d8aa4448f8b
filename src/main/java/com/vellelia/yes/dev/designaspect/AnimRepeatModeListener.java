/*
 * Turns the chosen repeat-mode combo value into an AnimRepeatType on a MetaAnimItem, then reports
 * the change to AnimDesignAspect.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yigo.common.def.AnimRepeatType;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class AnimRepeatModeListener implements ChangeListener<ComboItem>{
	private MetaAnimItem animItem;
	private AnimDesignAspect aspect;
	
	AnimRepeatModeListener(AnimDesignAspect aspect, MetaAnimItem animItem) {
		this.aspect = aspect;
		this.animItem = animItem;
	}
	
	@Override
	public final void changed(ObservableValue<? extends ComboItem> obs, ComboItem preObj, ComboItem curObj) {
		ComboItem item = curObj;
		// There is no empty-value branch. Every combo value's string, an empty one included, is
		// handed to AnimRepeatType.parse, and the aspect then receives the ComboItem itself.
		this.animItem.setRepeatMode(AnimRepeatType.parse(item.getValue().toString()));
		this.aspect.valueChanged(this.animItem.getKey(), item);
	}
}

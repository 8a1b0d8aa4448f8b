/*
 * Writes the repeat count from an Integer editor into a MetaAnimItem and passes the same value to
 * AnimDesignAspect.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class AnimRepeatCountListener implements ChangeListener<Integer>{
	private MetaAnimItem animItem;
	private AnimDesignAspect aspect;
	
	AnimRepeatCountListener(AnimDesignAspect aspect, MetaAnimItem animItem) {
		this.aspect = aspect;
		this.animItem = animItem;
	}
	@Override
	public final void changed(ObservableValue<? extends Integer> obs, Integer preObj, Integer curObj) {
		Integer intObj = curObj;
		// The Integer is stored as given, with no range check. The same object is then reported to
		// the aspect under the item's key.
		this.animItem.setRepeatCount(intObj);
		this.aspect.valueChanged(this.animItem.getKey(), intObj);
	}
}

/*
 * Writes the start offset from an Integer editor into a MetaAnimItem and passes the same value to
 * AnimDesignAspect.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class AnimStartOffsetListener implements ChangeListener<Integer>{
	private MetaAnimItem animItem;
	private AnimDesignAspect aspect;
	
	AnimStartOffsetListener(AnimDesignAspect aspect, MetaAnimItem animItem) {
		this.aspect = aspect;
		this.animItem = animItem;
	}
	@Override
	public final void changed(ObservableValue<? extends Integer> obs, Integer preObj, Integer curObj) {
		Integer intObj = curObj;
		// The Integer is stored as given, with no range check. The aspect then receives the same
		// object under the item's key.
		this.animItem.setStartOffset(intObj);
		this.aspect.valueChanged(this.animItem.getKey(), intObj);
	}
}

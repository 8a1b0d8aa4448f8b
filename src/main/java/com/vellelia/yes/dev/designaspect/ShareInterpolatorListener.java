/*
 * Turns a combo box choice into a boolean and stores it as the share-interpolator flag of an
 * animation set, then notifies the design aspect.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.anim.Item.MetaAnimSet;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ShareInterpolatorListener implements ChangeListener<ComboItem> {
	
	private MetaAnimSet animSet;
	private MetaAnimItem animItem;
	private AnimDesignAspect aspect;

	ShareInterpolatorListener(AnimDesignAspect aspect, MetaAnimSet animSet, MetaAnimItem animItem) {
		this.aspect = aspect;
		this.animSet = animSet;
		this.animItem = animItem;
	}
	
	@Override
	public final void changed(ObservableValue<? extends ComboItem> observableValue, ComboItem oldValue, ComboItem newValue) {
		ComboItem newItem = newValue;
		// The combo item's value is converted with TypeConvertor.toBoolean.
		this.animSet.setShareInterpolator(TypeConvertor.toBoolean(newItem.getValue()));
		
		// The flag is set on the whole set but reported under the key of the single item passed in
		// at construction.
		this.aspect.valueChanged(this.animItem.getKey(), newItem);
	}

}

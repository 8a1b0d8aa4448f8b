/*
 * Applies a combo box choice as the horizontal pivot type of a rotate or scale animation item,
 * then notifies the design aspect under the item's key. The chosen item's value is turned into a
 * string and parsed into an AnimSizeType.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yigo.common.def.AnimSizeType;
import com.vellelia.yigo.meta.form.anim.Item.MetaRotateAnim;
import com.vellelia.yigo.meta.form.anim.Item.MetaScaleAnim;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class PivotXTypeListener implements ChangeListener<ComboItem> {

	private MetaAnimItem animItem;
	private AnimDesignAspect aspect;

	PivotXTypeListener(AnimDesignAspect aspect, MetaAnimItem animItem) {
		this.aspect = aspect;
		this.animItem = animItem;
	}

	@Override
	public final void changed(ObservableValue<? extends ComboItem> observableValue, ComboItem oldValue, ComboItem newValue) {
		ComboItem newItem = newValue;
		
		// Animation type 1 is treated as a rotate item; any other type is cast to a scale item.
		if (this.animItem.getAnimType() == 1) {
			((MetaRotateAnim) animItem).setPivotXType(AnimSizeType.parse(newItem.getValue().toString()));;
		} else {
			((MetaScaleAnim) animItem).setPivotXType(AnimSizeType.parse(newItem.getValue().toString()));;
		}

		this.aspect.valueChanged(this.animItem.getKey(), newItem);
	}

}

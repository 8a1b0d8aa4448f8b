/*
 * Replaces the inner item of a layout animation when the type combo changes. The string of the
 * combo value picks a fresh MetaAnimItem subclass, and the empty string maps to NullAnimItem. The
 * new item takes the old inner item's key before it is installed. The change is then reported to
 * the aspect under the outer item's key.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yigo.meta.form.anim.Item.MetaAlphaAnim;
import com.vellelia.yigo.meta.form.anim.Item.MetaAnimSet;
import com.vellelia.yigo.meta.form.anim.Item.MetaLayoutAnim;
import com.vellelia.yigo.meta.form.anim.Item.MetaRotateAnim;
import com.vellelia.yigo.meta.form.anim.Item.MetaScaleAnim;
import com.vellelia.yigo.meta.form.anim.Item.MetaTranslateAnim;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class LayoutAnimTypeListener implements ChangeListener<ComboItem> {
	private MetaLayoutAnim anim;
	private MetaAnimItem item;
	private AnimDesignAspect aspect;

	LayoutAnimTypeListener(AnimDesignAspect aspect, MetaLayoutAnim anim, MetaAnimItem item) {
		this.aspect = aspect;
		this.anim = anim;
		this.item = item;
	}

	public final void changed(ObservableValue<? extends ComboItem> property, ComboItem oldvalue, ComboItem newValue) {
		ComboItem newRow = newValue;
		// The combo value's toString is the type name, for example "ScaleAnim" selects
		// MetaScaleAnim.
		String animType = newRow.getValue().toString();
		MetaAnimItem newAnimItem = null;
		switch (animType) {
		case "RotateAnim":
			newAnimItem = new MetaRotateAnim();
			break;
		case "ScaleAnim":
			newAnimItem = new MetaScaleAnim();
			break;
		case "TranslateAnim":
			newAnimItem = new MetaTranslateAnim();
			break;
		case "AlphaAnim":
			newAnimItem = new MetaAlphaAnim();
			break;
		case "AnimSet":
			newAnimItem = new MetaAnimSet();
			break;
		case "LayoutAnim":
			newAnimItem = new MetaLayoutAnim();
			break;
		case "":
			newAnimItem = new NullAnimItem(this.aspect);
		}

		// The key has to be read before setItem, because afterwards getItem returns the new item,
		// which has no key set yet.
		newAnimItem.setKey(this.anim.getItem().getKey());
		this.anim.setItem(newAnimItem);
		this.aspect.valueChanged(this.item.getKey(), newRow);
	}
}

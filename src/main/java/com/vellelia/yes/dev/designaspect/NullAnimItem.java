/*
 * A MetaAnimItem placeholder that reports animType -1 and an empty tag name. AnimSetOkHandler
 * drops items with that type when it saves a set.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

final class NullAnimItem extends MetaAnimItem {
	  
	private AnimDesignAspect aspect;
	
	NullAnimItem(AnimDesignAspect aspect) {
		this.aspect = aspect;
	}
 
	@Override
	public final int getAnimType() {
		return -1;
	}

	@Override
	public final String getTagName() {
		return "";
	}

	/**
	 * newInstance returns another NullAnimItem with the same aspect, so an instance created this
	 * way is also a placeholder.
	 */
	public final AbstractMetaObject newInstance() {
		return new NullAnimItem(this.aspect);
	}

}

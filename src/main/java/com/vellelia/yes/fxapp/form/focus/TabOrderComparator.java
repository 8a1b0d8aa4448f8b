/*
 * Orders components by ascending tab order of their meta objects. Those meta objects must be
 * MetaComponent instances, or the cast throws ClassCastException.
 */
package com.vellelia.yes.fxapp.form.focus;

import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.view.model.base.IComponent;

import java.util.Comparator;

final class TabOrderComparator implements Comparator<IComponent> {

	private DefaultFocusPolicy policy;

	TabOrderComparator(DefaultFocusPolicy policy) {
		this.policy = policy;
	}

	/**
	 * Example: tab orders 5 and 2 give a positive result, so the component with 2 sorts first;
	 * equal orders compare as 0.
	 */
	@Override
	public final int compare(IComponent comp1, IComponent comp2) {
		MetaComponent cc1 = (MetaComponent) comp1.getMetaObject();
		MetaComponent cc2 = (MetaComponent) comp2.getMetaObject();
		
		// 谁小谁排前面
		return Integer.compare(cc1.getTabOrder(), cc2.getTabOrder());
	}

}

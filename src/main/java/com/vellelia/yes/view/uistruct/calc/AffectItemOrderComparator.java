/*
 * Orders expression items ascending by getOrder through Integer.compare, so equal orders compare
 * as 0. Both arguments are cast to IExprItemObject, so any other object throws ClassCastException.
 */
package com.vellelia.yes.view.uistruct.calc;

import com.vellelia.yes.view.uistruct.IExprItemObject;

import java.util.Comparator;

final class AffectItemOrderComparator implements Comparator {
	
	private CalcAffectItemSet set;
	
	AffectItemOrderComparator(final CalcAffectItemSet set) {
		this.set = set;
	}
	
	@Override
	public final int compare(final Object object, final Object object2) {
		final IExprItemObject calcItem = (IExprItemObject) object;
		final IExprItemObject calcItem2 = (IExprItemObject) object2;
		final int order = calcItem.getOrder();
		final int order2 = calcItem2.getOrder();
		return Integer.compare(order, order2);
	}
}

/*
 * Orders expression items ascending by their order value, by subtracting the second item's order
 * from the first.
 */
package com.vellelia.yes.view.uilogic;

import com.vellelia.yes.view.uistruct.IExprItemObject;

import java.util.Comparator;

final class ExprItemOrderComparator implements Comparator<IExprItemObject> {
	public final int compare(IExprItemObject o1, IExprItemObject o2) {
		return o1.getOrder() - o2.getOrder();
	}
}

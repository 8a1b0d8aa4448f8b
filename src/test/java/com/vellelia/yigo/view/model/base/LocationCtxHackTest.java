/*
 * Checks how the two hacks set a grid's location in a ViewEvalContext: the cell hack sets row and
 * column and returns the context it was given, while the row hack changes only the row.
 */
package com.vellelia.yigo.view.model.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.vellelia.yigo.view.expr.ViewEvalContext;

class LocationCtxHackTest {

	@Test
	void cellHackPutsTheContextAtTheRowAndColumn() {
		ViewEvalContext context = new ViewEvalContext(null);
		assertSame(context, new SimpleLocationCtxHack("Grid1", 3, 2).hack(context));
		assertEquals(3, context.getLocation("Grid1").getRow());
		assertEquals(2, context.getLocation("Grid1").getColumn());
	}

	@Test
	void rowHackKeepsTheColumnTheContextHad() {
		ViewEvalContext context = new ViewEvalContext(null);
		context.updateLocation("Grid1", 1, 4);
		new LocationCtxHack("Grid1", 7).hack(context);
		assertEquals(7, context.getLocation("Grid1").getRow());
		assertEquals(4, context.getLocation("Grid1").getColumn());
		new LocationCtxHack("Grid2", 0).hack(context);
		// A grid the context never located gets column -1 from the row hack.
		assertEquals(-1, context.getLocation("Grid2").getColumn());
	}
}

package com.vellelia.yes.design.basis.cache.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/**
 * Cloning a form's cache (as FormEditor2 does for its cancel snapshot) must leave the original
 * component tree's parent links alone.
 */
public class CacheFormCloneTest {

	@Test
	public void cloneKeepsParentsOfOriginalGrandchildren() {
		CacheForm form = new CacheForm();
		form.setKey("Form1");
		CacheComponent grid = new CacheComponent("Grid1", "Grid", 1);
		CacheComponent column = new CacheComponent("Column1", "Column", 2);
		form.addComponent(grid);
		grid.addComponent(column);

		// After cloning, the column's parent must still be the original grid, not a grid of the
		// copy.
		CacheForm copy = form.clone();

		assertSame(grid, column.getParent());
		// The copy's grid still holds its one column.
		assertEquals(1, copy.getChildren().get(0).getComponentCount());
	}
}

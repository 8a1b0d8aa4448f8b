/*
 * Checks that a dict tree with check boxes and independent selection accepts a smaller or empty
 * selection after two items were selected. Each call must return true. The dropped item must no
 * longer be selected, and the empty list must clear selectionItems.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.vellelia.yigo.struct.dict.ItemData;

class DictTreeTest {

	/**
	 * Starts the toolkit once for the class; the tree is then built on the test thread.
	 */
	@BeforeAll
	static void startToolkit() {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
	}

	@Test
	void smallerOrEmptySelectionIsApplied() throws Throwable {
		DictTree tree = new DictTree(new DictPicker());
		tree.setShowCheckBox(true);
		tree.setIndependent(true);
		DictTreeItem a = new DictTreeItem(new ItemData("Operator", 1));
		DictTreeItem b = new DictTreeItem(new ItemData("Operator", 2));
		// Selects both items first, so the later calls shrink the selection.
		tree.setSelectionItems(Arrays.asList(a, b));

		assertTrue(tree.setSelectionItems(Arrays.asList(a)));
		// Shrinking to a leaves b deselected.
		assertFalse(b.isSelected());
		assertTrue(tree.setSelectionItems(Collections.<DictTreeItem>emptyList()));
		assertTrue(tree.selectionItems.isEmpty());
	}
}

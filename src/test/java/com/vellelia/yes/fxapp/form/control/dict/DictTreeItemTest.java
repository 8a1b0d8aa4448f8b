/*
 * Two DictTreeItems over equal ItemData are expected to be equal before any caption is set, and
 * items over different IDs to stay unequal even when both carry the same caption.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.vellelia.yigo.struct.dict.ItemData;

class DictTreeItemTest {

	@Test
	void typedEqualsComparesItemDataLikeEqualsObject() {
		DictTreeItem first = new DictTreeItem(new ItemData("Operator", 1));
		DictTreeItem sameData = new DictTreeItem(new ItemData("Operator", 1));
		// no caption set yet
		assertTrue(first.equals(sameData));

		DictTreeItem other = new DictTreeItem(new ItemData("Operator", 2));
		first.setCaption("Smith");
		other.setCaption("Smith");
		assertFalse(first.equals(other));
	}
}

/*
 * Checks that deleting the component that is a block's root, through ComponentElementCollection,
 * leaves that block with a null root.
 */
package com.vellelia.yigo.meta.diff.collection.component;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.component.panel.MetaColumnLayoutPanel;

import org.junit.jupiter.api.Test;

class ComponentElementCollectionTest {

	/** Deleting the block's root component leaves the block without a root. */
	@Test
	void deleteRootClearsBlock() {
		MetaColumnLayoutPanel panel = new MetaColumnLayoutPanel();
		panel.setKey("Main");
		MetaBlock block = new MetaBlock();
		block.setRoot(panel);

		// The delete names the panel by its key "Main" together with its tag name, and carries the
		// block it belongs to.
		new ComponentElementCollection(block).deleteElement(MetaDelete.create("Main", panel.getTagName(), block));

		assertNull(block.getRoot());
	}
}

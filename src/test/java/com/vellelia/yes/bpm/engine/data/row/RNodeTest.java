/*
 * Checks that getClone4RB copies the result and message count that were set on the node before
 * cloning.
 */
package com.vellelia.yes.bpm.engine.data.row;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RNodeTest {

	@Test
	void rollbackCopyKeepsResultAndMessageCount() {
		RNode node = new RNode(1L);
		node.setNodeID(2);
		node.setResult(1);
		node.setMessageCount(3);
		RNode copy = node.getClone4RB();
		assertEquals(Integer.valueOf(1), copy.getResult());
		assertEquals(3, copy.getMessageCount());
	}
}

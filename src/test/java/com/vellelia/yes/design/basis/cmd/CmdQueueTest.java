/*
 * Drives the undo queue with commands that do nothing and always report success, so only the
 * queue's own tracking of its position and save mark decides isChanged.
 */
package com.vellelia.yes.design.basis.cmd;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The designer's undo history tells by its save mark whether the document differs from the saved
 * state.
 */
class CmdQueueTest {

	private static ICmd edit() {
		return new ICmd() {
			@Override
			public boolean doCmd() {
				return true;
			}

			@Override
			public void undoCmd() {
			}
		};
	}

	@Test
	void editAfterSaveWithFullHistoryIsChanged() {
		CmdQueue queue = new CmdQueue();
		for (int i = 0; i < 50; i++) {
			queue.doCmd(edit());
		}
		queue.mark();
		queue.doCmd(edit());
		assertTrue(queue.isChanged());
	}

	@Test
	void undoBackToSaveAfterNewEditIsUnchanged() {
		CmdQueue queue = new CmdQueue();
		queue.doCmd(edit());
		queue.doCmd(edit());
		queue.mark();
		queue.doCmd(edit());
		queue.doCmd(edit());
		// The position is 2 at the mark and 4 after two edits. It then goes to 3, back to 4 with a
		// different edit, and down to 2, which is the marked point again.
		queue.undo();
		queue.doCmd(edit());
		queue.undo();
		queue.undo();
		assertFalse(queue.isChanged());
	}
}

/*
 * Keeps an undo/redo history as a list plus a cursor, currentIndex, which points at the last
 * applied command and is -1 when nothing has been applied. doCmd truncates the history after the
 * cursor, runs the command, and keeps it only on success. History is capped at maxCount entries,
 * dropping the oldest. markIndex records a saved cursor position for isChanged.
 */
package com.vellelia.yes.design.cmd;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class CmdQueue {

	private ObservableList<ICmd> cmdArray = null;

	private int currentIndex = -1;

	private int markIndex = -1;

	private int maxCount = 50;

	public CmdQueue() {
		this.cmdArray = FXCollections.observableArrayList();
	}

	public int getCmdCount() {
		return this.cmdArray.size();
	}

	public int getCurrentIndex() {
		return this.currentIndex;
	}

	public void mark() {
		this.markIndex = this.currentIndex;
	}

	public boolean isChanged() {
		return this.markIndex != this.currentIndex;
	}

	public ICmd getCurrentCmd() {
		if (currentIndex == -1)
			return null;
		return this.cmdArray.get(this.currentIndex);
	}

	/**
	 * Redo entries are discarded before cmd runs, so they are lost even when it fails. Example at
	 * the cap: with 50 entries and the mark at 10, a new command makes 51, entry 0 is removed, the
	 * mark shifts to 9 and the cursor lands on 49.
	 */
	public boolean doCmd(ICmd cmd) {
		int size = this.cmdArray.size();

		// drop the redo history beyond the current position
		if (this.currentIndex != size - 1) {
			for (int i = size - 1; i > this.currentIndex; i--) {
				if (this.markIndex == i)
					this.markIndex = -1;
				this.cmdArray.remove(i);
			}
		}

		boolean ret = cmd.doCmd();
		if (ret) {
			this.cmdArray.add(cmd);

			if (this.cmdArray.size() > this.maxCount) {
				this.cmdArray.remove(0);
				this.markIndex--;
			}

			this.currentIndex = this.cmdArray.size() - 1;
		}

		return ret;
	}

	public void undo() {
		int size = this.cmdArray.size();
		if (size > 0 && this.currentIndex >= 0) {
			ICmd cmd = this.cmdArray.get(this.currentIndex);
			// An EmptyCmd under the cursor stops undo, so it acts as a floor in the history.
			if (cmd instanceof EmptyCmd)
				return;
			this.currentIndex--;
			cmd.undoCmd();
		}
	}

	public boolean redo() {
		int size = this.cmdArray.size();
		if (size > 0 && (this.currentIndex < size - 1)) {
			// The cursor moves before the command is re-run, and the command's own result is not
			// checked.
			this.currentIndex++;
			ICmd cmd = this.cmdArray.get(this.currentIndex);
			cmd.doCmd();
			return true;
		}
		return false;
	}

	public void clear() {
		cmdArray.clear();
		this.currentIndex = -1;
	}
}

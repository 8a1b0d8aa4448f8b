package com.vellelia.yigo.bpm.dev;

/**
 * Handed to each Template method: the template marks it when its answer is to replace the
 * engine's own value; unmarked, the caller keeps its own setting.
 */
public class Spoon {
	private boolean marked = false;

	/**
	 * Nothing unmarks, so a Spoon once marked stays marked.
	 */
	public void mark() {
		this.marked = true;
	}

	public boolean isMarked() {
		return marked;
	}
}

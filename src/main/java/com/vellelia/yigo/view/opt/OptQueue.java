package com.vellelia.yigo.view.opt;

import java.util.ArrayList;
import java.util.List;

/**
 * The opts a form runs in order once it is built (load, then edit, ...).
 */
public class OptQueue {

	private List<IOpt> opts = new ArrayList<IOpt>();

	public OptQueue() {
	}

	public OptQueue(IOpt[] opts) {
		for (IOpt opt : opts) {
			this.opts.add(opt);
		}
	}

	/**
	 * Runs the opts in the order given; the first throw stops the rest.
	 */
	public void doOpt() throws Throwable {
		for (IOpt opt : opts) {
			opt.doOpt();
		}
	}
}

/*
 * Runnable that calls fireDelete on the suite's root each time it runs.
 */
package com.vellelia.yes.dev;

final class FireDeleteTask implements Runnable {
	
	private DevSuite suite;
	
	FireDeleteTask(DevSuite suite) {
		this.suite = suite;
	}
	
	@Override
	public final void run() {
		suite.root.fireDelete();
	}

}

package com.vellelia.yigo.gop.bpm.bool;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Works out a yes/no answer for an external link key from the given input (the source parameters as JSON).
 */
public interface IBooleanCalculate {
	/**
	 * AbstractBooleanCalculate reads the link for key, then processes input.
	 */
	public boolean booleanCalculate(DefaultContext context, String key, String input) throws Throwable;
}

package com.vellelia.yigo.gop.bpm.string;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Works out a text (a trigger or a condition) for an external link key from the given input (the source parameters as JSON).
 */
public interface IStringCalculate {
	/**
	 * AbstractStringCalculate reads the link for key, then processes input with it.
	 */
	public String stringCalculate(DefaultContext context, String key, String input) throws Throwable;
}

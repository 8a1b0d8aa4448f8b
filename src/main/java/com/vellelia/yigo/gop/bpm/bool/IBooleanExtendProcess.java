package com.vellelia.yigo.gop.bpm.bool;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The project's own class behind an external link: gives a yes/no answer for the input.
 */
public interface IBooleanExtendProcess {
	/**
	 * Takes no link key, unlike IBooleanCalculate; only the input decides.
	 */
	public boolean booleanProcess(DefaultContext context, String input) throws Throwable;
}

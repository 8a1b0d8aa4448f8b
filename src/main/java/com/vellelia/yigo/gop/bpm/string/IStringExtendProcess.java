package com.vellelia.yigo.gop.bpm.string;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The project's own class behind an external link: gives a text (a trigger or a condition) for the input.
 */
public interface IStringExtendProcess {
	/**
	 * Takes no key, unlike IStringCalculate; the text depends on the input alone.
	 */
	public String stringProcess(DefaultContext context, String input) throws Throwable;
}

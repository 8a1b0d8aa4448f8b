package com.vellelia.yigo.gop.bpm.string;

import com.vellelia.yigo.gop.bpm.ExternalData;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Splits the calculation of a text (a trigger or a condition) into two steps: read what the link key stands for, then
 * process the input with it.
 */
public abstract class AbstractStringCalculate implements IStringCalculate {
	public String stringCalculate(DefaultContext context, String key, String input) throws Throwable {
		// Read first, then process; the link info is fetched again for each call and never cached
		// here.
		ExternalData externalData = readExternalLinkInfo(context, key);
		return process(context, input, externalData);
	}

	public abstract ExternalData readExternalLinkInfo(DefaultContext context, String key) throws Throwable;

	public abstract String process(DefaultContext context, String input, ExternalData externalData) throws Throwable;
}

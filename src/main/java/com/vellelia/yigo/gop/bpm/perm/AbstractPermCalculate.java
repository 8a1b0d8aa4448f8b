package com.vellelia.yigo.gop.bpm.perm;

import com.vellelia.yigo.gop.bpm.ExternalData;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Splits the calculation of the rights of a node into two steps: read what the link key stands for, then
 * process the input with it.
 */
public abstract class AbstractPermCalculate implements IPermCalculate {
	public MetaPerm permCalculate(DefaultContext context, String key, String input) throws Throwable {
		// The link info is read before process on every call; for an unconfigured key its path and
		// description arrive null.
		ExternalData externalData = readExternalLinkInfo(context, key);
		return process(context, input, externalData);
	}

	public abstract ExternalData readExternalLinkInfo(DefaultContext context, String key) throws Throwable;

	public abstract MetaPerm process(DefaultContext context, String input, ExternalData externalData) throws Throwable;
}

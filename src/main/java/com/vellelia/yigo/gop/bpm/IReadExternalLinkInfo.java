package com.vellelia.yigo.gop.bpm;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Reads what an external link key stands for (the extend item's path and description).
 */
public interface IReadExternalLinkInfo {
	/**
	 * For a key that is not configured, the fields of the result stay unset.
	 */
	public ExternalData read(DefaultContext context, String key) throws Throwable;
}

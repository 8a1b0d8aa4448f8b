package com.vellelia.yigo.gop.bpm.perm;

import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Works out the rights of a node for an external link key from the given input (the source parameters as JSON).
 */
public interface IPermCalculate {
	/**
	 * AbstractPermCalculate reads the link for key first, then processes input with it.
	 */
	public MetaPerm permCalculate(DefaultContext context, String key, String input) throws Throwable;
}

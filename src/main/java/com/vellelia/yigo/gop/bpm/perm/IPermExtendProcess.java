package com.vellelia.yigo.gop.bpm.perm;

import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The project's own class behind an external link: gives the rights of a node for the input.
 */
public interface IPermExtendProcess {
	/**
	 * No key here, unlike IPermCalculate; the rights follow from the input alone.
	 */
	public MetaPerm permProcess(DefaultContext context, String input) throws Throwable;
}

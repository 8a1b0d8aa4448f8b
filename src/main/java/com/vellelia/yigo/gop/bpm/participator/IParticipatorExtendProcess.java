package com.vellelia.yigo.gop.bpm.participator;

import com.vellelia.yigo.mid.base.DefaultContext;
import java.util.List;

/**
 * The project's own class behind an external link: gives the participators (operator IDs) for the input.
 */
public interface IParticipatorExtendProcess {
	/**
	 * Has no key, unlike IParticipatorCalculate; the input alone gives the IDs.
	 */
	public List<Long> process(DefaultContext context, String input) throws Throwable;
}

package com.vellelia.yigo.gop.bpm.participator;

import com.vellelia.yigo.mid.base.DefaultContext;
import java.util.List;

/**
 * Works out the participators (operator IDs) for an external link key from the given input (the source parameters as JSON).
 */
public interface IParticipatorCalculate {
	/**
	 * AbstractParticipatorCalculate reads the link for key, then processes input into IDs.
	 */
	public List<Long> calculate(DefaultContext context, String key, String input) throws Throwable;
}

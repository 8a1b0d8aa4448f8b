/*
 * Serialization context for solutions that only hands its VE to the base context.
 */
package com.vellelia.yes.meta.json;

import com.vellelia.yigo.tools.ve.VE;

public class SolutionSerializeContext extends AbstractSerializeContext {

	public SolutionSerializeContext(VE ve) {
		super(ve);
	}

}

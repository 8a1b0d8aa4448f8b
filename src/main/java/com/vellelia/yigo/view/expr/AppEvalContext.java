package com.vellelia.yigo.view.expr;

import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.tools.ve.VE;

/**
 * The context the formulas of the application (outside any form: menus, the start page) are
 * evaluated in: the VE of the client.
 */
public class AppEvalContext implements IEvalContext {

	private VE ve = null;

	public AppEvalContext(VE ve) {
		// Holds only the VE; formulas outside a form have no form, location or scope.
		this.ve = ve;
	}

	public VE getVE() {
		return ve;
	}
}

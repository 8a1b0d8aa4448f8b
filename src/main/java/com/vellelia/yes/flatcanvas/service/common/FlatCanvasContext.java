/*
 * Service context for flat-canvas commands, built from either a VE or an existing context.
 */
package com.vellelia.yes.flatcanvas.service.common;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.mid.base.DefaultContext;

public class FlatCanvasContext extends DefaultContext {

	public FlatCanvasContext(DefaultContext ctx) throws Throwable {
		super(ctx);
	}

	public FlatCanvasContext(MidVE ve) throws Throwable {
		super(ve);
	}

}

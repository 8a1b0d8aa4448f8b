/*
 * Stored as a drawn shape's user data, it keeps the section and the getter's row position at draw
 * time, so a double click evaluates the section's onDblClick expression on that same row.
 */
package com.vellelia.yes.fxapp.form.flatcanvas;

import com.vellelia.yes.fxapp.form.flatcanvas.impl.IDataGetter;
import com.vellelia.yes.fxapp.form.flatcanvas.impl.IFlatCanvasEval;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;

class GraphUserData {
	private MetaFCSection meta =null;
	private int pos = 0;
	private IDataGetter dataGetter=null;
	
	public GraphUserData(MetaFCSection metaSection,IDataGetter dataGetter) {
		this.meta = metaSection;
		this.dataGetter = dataGetter;
		if (dataGetter != null) {
			pos = dataGetter.getPos();
		}
	}
	
	public Object doDblClickEval(IFlatCanvasEval evalHandler) throws Throwable {
		String sDblClick = this.meta.getGraph().getOnDblClick();
		if (this.dataGetter != null) {
			dataGetter.setPos(this.pos);
		}
		return evalHandler.eval(sDblClick, this.dataGetter);
	}	
}

/*
 * Maps a TimerMidFormula to and from its element's Formula attribute through DomHelper, passing an
 * empty string as the default on both the read and the write.
 */
package com.vellelia.yes.meta.persist.dom.timer;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.timer.action.TimerMidFormula;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TimerMidFormulaAction extends BaseDomAction<TimerMidFormula>{

	@Override
	public void load(Document document, Element node, TimerMidFormula midFormula, int runType){
		midFormula.setFormula(DomHelper.readAttr(node, "Formula", ""));
	}
	
	@Override
	public void save(Document document, Element node, TimerMidFormula midFormula, int runType){		
		DomHelper.writeAttr(node, "Formula", midFormula.getFormula(), "");
	}

}

/*
 * Picks the IProcess that resolves a participator by testing its runtime class in a fixed order.
 * Each call creates a new processor, except for OperatorPP, which is itself an IProcess and is
 * returned as it is. A participator that matches none of the checked types gives null, so callers
 * must check the result before calling process.
 */
package com.vellelia.yes.gop.bpm.participator.process;

import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaMidFormula;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelation;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;

public class ProcessFactory {

	public static final IProcess getProcess(Participator _participator) {
		IProcess process = null;
		if (_participator instanceof MetaDictionary) {
			process = new DicProcess();
		} else if (_participator instanceof MetaMidFormula) {
			process = new FormulaProcess();
		}else if(_participator instanceof MetaQuery){
			process = new QueryProcess();
		} else if (_participator instanceof OperatorPP) {
			process = (OperatorPP) _participator;
		} else if (_participator instanceof MetaRelation) {
			process = new RelationProcess();
		} else if (_participator instanceof MetaExternalLink) {
			process = new ExternalLinkProcess();
		}
		return process;
	}

}

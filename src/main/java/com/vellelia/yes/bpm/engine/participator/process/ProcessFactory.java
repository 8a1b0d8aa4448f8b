/*
 * Picks the handler for a participator by its runtime type. Dictionary, formula, query and
 * relation definitions each get a new handler instance, and an OperatorPP is returned as its own
 * handler. Any other type gives null, which callers must check.
 */
package com.vellelia.yes.bpm.engine.participator.process;

import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaMidFormula;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelation;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;

public class ProcessFactory {

	public final static IProcess getProcess(Participator p){
		if(p instanceof MetaDictionary){
			return new DicProcess();
		}else if(p instanceof MetaMidFormula){
			return new FormulaProcess();
		}else if(p instanceof MetaQuery){
			return new QueryProcess();
		}else if(p instanceof OperatorPP ){
			return (IProcess)p;
		}else if(p instanceof MetaRelation ){
			return new RelationProcess();
		}else{
			return null;
		}
	}
}

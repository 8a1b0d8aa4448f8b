/*
 * Picks the handler for a participator or administrator definition by its runtime metadata type.
 * The instanceof checks run in order, so an object matching several branches gets the first one.
 * An unrecognised or null definition returns null, which callers must check before use.
 */
package com.vellelia.yes.gop.bpm.participator.process;

import com.vellelia.yes.gop.bpm.processadministrator.process.AProcess;
import com.vellelia.yes.gop.bpm.processadministrator.process.DictAdministratorProcess;
import com.vellelia.yes.gop.bpm.processadministrator.process.MidFormulaAdministratorProcess;
import com.vellelia.yes.gop.bpm.processadministrator.process.QueryAdministratorProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaMidFormula;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelation;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.Administrator;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.MetaDictAdministrator;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.MetaMidFormulaAdministrator;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.MetaQueryAdministrator;

public class ProcessFactory {
	public static final IProcess getProcess(Participator par){
		if(par instanceof MetaDictionary){
			return new DicProcess();
		}else if(par instanceof MetaMidFormula){
			return new FormulaProcess();
		}else if(par instanceof MetaQuery){
			return new QueryProcess();
		}else if(par instanceof OperatorPP){
			return (OperatorPP)par;
		}else if(par instanceof MetaRelation){
			return new RelationProcess();
		}else if(par instanceof MetaExternalLink){
			return new ExternalLinkProcess();
		}
		return null;
	}
	
	/**
	 * Applies the same dispatch to process administrators, producing AProcess handlers for the
	 * dictionary, query and mid-formula kinds only.
	 */
	public static final AProcess getProcess(Administrator adm){
		if(adm instanceof MetaDictAdministrator){
			return new DictAdministratorProcess();
		}else if(adm instanceof MetaQueryAdministrator){
			return new QueryAdministratorProcess();
		}else if(adm instanceof MetaMidFormulaAdministrator){
			return new MidFormulaAdministratorProcess();
		}
		return null;
	}
}

/*
 * Handles relation participators by building a new PRelation for every call, so node sets filled
 * by an earlier call never carry into the next, then returns its ab result.
 */
package com.vellelia.yes.bpm.engine.participator.process;

import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelation;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;

public class RelationProcess implements IProcess{

	public ArrayList<Long> process(Participator p, DefaultContext context) throws Throwable {
		MetaRelation relationPP = (MetaRelation)p;
		PRelation p_relation = new PRelation(relationPP);
		return p_relation.ab(context); 
	}

}

package com.vellelia.yes.gop.bpm.participator.process;

import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelation;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;

/**
 * Participators given by a relation: a new relation graph is built for each call, so nothing of
 * one evaluation carries into the next.
 */
public class RelationProcess implements IProcess {

	@Override
	public ArrayList<Long> process(DefaultContext context, Participator participator) throws Throwable {
		// The participator must be a MetaRelation; any other kind fails here with
		// ClassCastException.
		return new PRelation((MetaRelation) participator).getResult(context);
	}
}

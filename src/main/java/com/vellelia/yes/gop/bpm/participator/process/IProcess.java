/*
 * Common contract for participator resolvers: each takes the current context and a participator
 * definition and returns the operator IDs it stands for.
 */
package com.vellelia.yes.gop.bpm.participator.process;

import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;

public abstract interface IProcess {
	
	public ArrayList<Long> process(DefaultContext _context, Participator _participator) throws Throwable;
}

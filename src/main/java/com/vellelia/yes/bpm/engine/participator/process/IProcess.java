/*
 * Contract for participator handlers: turn one participator definition into a list of long IDs.
 */
package com.vellelia.yes.bpm.engine.participator.process;

import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;

public interface IProcess {
	public ArrayList<Long> process(Participator p, DefaultContext context ) throws Throwable;

}

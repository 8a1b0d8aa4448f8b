/*
 * Hands participator calculation to an ExternalResourceProxy built from the current context and
 * returns its operator ID list as is.
 */
package com.vellelia.yes.gop.bpm.participator.process;

import com.vellelia.yes.gop.bpm.external.ExternalResourceProxy;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;

public class ExternalLinkProcess implements IProcess{

	@Override
	public ArrayList<Long> process(DefaultContext context, Participator par) throws Throwable {
		ExternalResourceProxy proxy = new ExternalResourceProxy(context);
		return proxy.participatorCalculate(par);
	}

}

/*
 * Supplies the default event calculator: it reads external link data for a key and, when that data
 * names a non-empty class path, creates that class by reflection and returns the event collection
 * its eventProcess builds for the key.
 */
package com.vellelia.yes.gop.bpm.external.event;

import com.vellelia.yes.gop.bpm.ExternalLinkXml;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.gop.bpm.ExternalData;
import com.vellelia.yigo.gop.bpm.event.AbstractEventCalculate;
import com.vellelia.yigo.gop.bpm.event.IEventExtendProcess;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollection;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DefaultEventCollection extends AbstractEventCalculate {

	@Override
	public ExternalData readExternalLinkInfo(DefaultContext defContext, String key) throws Throwable {
		ExternalLinkXml xml = new ExternalLinkXml();
		return xml.read(defContext, key);
	}

	@Override
	public MetaEventCollection process(DefaultContext defContext, String key, ExternalData externalData)
			throws Throwable {
		// Stays null when no path is set, and the expanding caller then adds no events for that
		// link.
		MetaEventCollection result = null;
		IEventExtendProcess process = null;
		if (externalData.getPath() != null && externalData.getPath().length() > 0) {
			process = (IEventExtendProcess) ReflectHelper.newInstance(defContext.getVE(),
					externalData.getPath());
		}
		if (process != null) {
			result = process.eventProcess(defContext, key);
		} 
		return result;
	}

}

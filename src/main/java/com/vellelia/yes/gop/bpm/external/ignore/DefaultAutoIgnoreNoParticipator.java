/*
 * Default auto-ignore calculator for nodes without participants: it reads external link data for a
 * key and, if a class path is present, creates that class by reflection and returns its
 * booleanProcess answer for the key.
 */
package com.vellelia.yes.gop.bpm.external.ignore;

import com.vellelia.yes.gop.bpm.ExternalLinkXml;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.gop.bpm.ExternalData;
import com.vellelia.yigo.gop.bpm.bool.AbstractBooleanCalculate;
import com.vellelia.yigo.gop.bpm.bool.IBooleanExtendProcess;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DefaultAutoIgnoreNoParticipator extends AbstractBooleanCalculate {

	@Override
	public ExternalData readExternalLinkInfo(DefaultContext defContext, String key) throws Throwable {
		ExternalLinkXml xml = new ExternalLinkXml();
		return xml.read(defContext, key);
	}

	@Override
	public boolean process(DefaultContext defContext, String key, ExternalData externalData) throws Throwable {
		// Stays false when the link data has a null or empty path, so such a link yields false.
		boolean result = false;
		IBooleanExtendProcess process = null;
		if (externalData.getPath() != null && externalData.getPath().length() > 0) {
			process = (IBooleanExtendProcess) ReflectHelper.newInstance(defContext.getVE(),
					externalData.getPath());
		}
		if (process != null) {
			result = process.booleanProcess(defContext, key);
		} 
		return result;
	}

}

/*
 * Default create-trigger string calculation, picked by ExternalTriggerUtil.calculate when no
 * create-trigger calculator class is configured. Link data comes from ExternalLinkXml, and the
 * class path it carries is instantiated as an IStringExtendProcess whose stringProcess gives the
 * string.
 */
package com.vellelia.yes.gop.bpm.trigger;

import com.vellelia.yes.gop.bpm.ExternalLinkXml;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.gop.bpm.ExternalData;
import com.vellelia.yigo.gop.bpm.string.AbstractStringCalculate;
import com.vellelia.yigo.gop.bpm.string.IStringExtendProcess;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DefaultCreateTriggerCalculate extends AbstractStringCalculate {

	@Override
	public ExternalData readExternalLinkInfo(DefaultContext defCtx, String externalLinkKey) throws Throwable {
		return new ExternalLinkXml().read(defCtx, externalLinkKey);
	}

	@Override
	public String process(DefaultContext defCtx, String key, ExternalData externalData) throws Throwable {
		// Starts as the empty string rather than null, so a link with no class path still returns
		// a usable value.
		String result = "";
		IStringExtendProcess stringExtendProcess = null;
		if(externalData.getPath() != null && externalData.getPath().length() > 0) {
			// A new instance is made through the context's VE each call; a class that is not an
			// IStringExtendProcess fails at this cast.
			stringExtendProcess = (IStringExtendProcess)ReflectHelper.newInstance(defCtx.getVE(), externalData.getPath());
		}
		if (stringExtendProcess != null) {
			result = stringExtendProcess.stringProcess(defCtx, key);
		}
		return result;
	}

}

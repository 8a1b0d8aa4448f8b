/*
 * Resolves a condition's external-link string by reading link data for a key and, when that data
 * names a class path, creating that class by reflection and returning what its stringProcess call
 * yields for the key.
 */
package com.vellelia.yes.gop.bpm.condition;

import com.vellelia.yes.gop.bpm.ExternalLinkXml;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.gop.bpm.ExternalData;
import com.vellelia.yigo.gop.bpm.string.AbstractStringCalculate;
import com.vellelia.yigo.gop.bpm.string.IStringExtendProcess;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DefaultConditionCalculate extends AbstractStringCalculate {

	@Override
	public ExternalData readExternalLinkInfo(DefaultContext defContext, String key) throws Throwable {
		// Each call builds a fresh reader, so no link data is kept between lookups.
		ExternalLinkXml xml = new ExternalLinkXml();
		return xml.read(defContext, key);
	}

	@Override
	public String process(DefaultContext defContext, String key, ExternalData externalData) throws Throwable {
		// Stays the empty string when the link data has a null or empty path, so a link without a
		// handler class yields "" rather than null.
		String result = "";
		IStringExtendProcess process = null;
		if (externalData.getPath() != null && externalData.getPath().length() > 0) {
			process = (IStringExtendProcess) ReflectHelper.newInstance(defContext.getVE(),
					externalData.getPath());
		}
		if (process != null) {
			result = process.stringProcess(defContext, key);
		} 
		return result;
	}

}

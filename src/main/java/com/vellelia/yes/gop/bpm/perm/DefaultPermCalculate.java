/*
 * Default permission calculation, picked by ExternalPermUtil when no calculator class is
 * configured. Link data is read through ExternalLinkXml. The class path that data carries is
 * instantiated as an IPermExtendProcess, and its permProcess supplies the MetaPerm.
 */
package com.vellelia.yes.gop.bpm.perm;

import com.vellelia.yes.gop.bpm.ExternalLinkXml;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.gop.bpm.ExternalData;
import com.vellelia.yigo.gop.bpm.perm.AbstractPermCalculate;
import com.vellelia.yigo.gop.bpm.perm.IPermExtendProcess;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DefaultPermCalculate extends AbstractPermCalculate{

	@Override
	public ExternalData readExternalLinkInfo(DefaultContext defCtx, String externalLinkKey) throws Throwable {
		return new ExternalLinkXml().read(defCtx, externalLinkKey);
	}

	@Override
	public MetaPerm process(DefaultContext defCtx, String key, ExternalData externalData) throws Throwable {
		// Stays null when the link data names no class, so the caller receives no permission
		// result at all rather than an empty one.
		MetaPerm result = null;
		IPermExtendProcess permExtendProcess = null;
		if(externalData.getPath() != null && externalData.getPath().length() > 0) {
			// A new instance is created through the context's VE on each call; a path naming a
			// class that is not an IPermExtendProcess fails at this cast.
			permExtendProcess = (IPermExtendProcess)ReflectHelper.newInstance(defCtx.getVE(), externalData.getPath());
		}
		// Skips the call both for an empty path and for any null that newInstance hands back.
		if (permExtendProcess != null) {
			result = permExtendProcess.permProcess(defCtx, key);
		}
		return result;
	}
}

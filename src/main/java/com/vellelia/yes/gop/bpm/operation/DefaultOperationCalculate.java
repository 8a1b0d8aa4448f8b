/*
 * Default operation calculator: it reads external link data for a key and, when that data holds a
 * class path, creates that class by reflection and returns the list of BPM operations its
 * operationProcess yields.
 */
package com.vellelia.yes.gop.bpm.operation;

import com.vellelia.yes.gop.bpm.ExternalLinkXml;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.gop.bpm.ExternalData;
import com.vellelia.yigo.gop.bpm.operation.AbstractOperationCalculate;
import com.vellelia.yigo.gop.bpm.operation.IOperationExtendProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.List;

public class DefaultOperationCalculate extends AbstractOperationCalculate {

	@Override
	public ExternalData readExternalLinkInfo(DefaultContext defContext, String key) throws Throwable {
		ExternalLinkXml xml = new ExternalLinkXml();
		return xml.read(defContext, key);
	}

	@Override
	public List<MetaBPMOperation> process(DefaultContext defContext, String key, ExternalData externalData)
			throws Throwable {
		// Stays null rather than an empty list when the path is null or empty; the expanding
		// caller then adds nothing but still drops the link entry.
		List<MetaBPMOperation> result = null;
		IOperationExtendProcess process = null;
		if (externalData.getPath() != null && externalData.getPath().length() > 0) {
			process = (IOperationExtendProcess) ReflectHelper.newInstance(defContext.getVE(),
					externalData.getPath());
		}
		if (process != null) {
			result = process.operationProcess(defContext, key);
		} 
		return result;
	}

}

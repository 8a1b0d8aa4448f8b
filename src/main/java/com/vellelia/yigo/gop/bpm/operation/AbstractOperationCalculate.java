package com.vellelia.yigo.gop.bpm.operation;

import com.vellelia.yigo.gop.bpm.ExternalData;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.mid.base.DefaultContext;
import java.util.List;

/**
 * Splits the calculation of the operations of a node into two steps: read what the link key stands for, then
 * process the input with it.
 */
public abstract class AbstractOperationCalculate implements IOperationCalculate {
	public List<MetaBPMOperation> operationCalculate(DefaultContext context, String key, String input) throws Throwable {
		// Each call reads the link info afresh, then hands it to process. Process must handle the
		// null path and description of an unconfigured key.
		ExternalData externalData = readExternalLinkInfo(context, key);
		return process(context, input, externalData);
	}

	public abstract ExternalData readExternalLinkInfo(DefaultContext context, String key) throws Throwable;

	public abstract List<MetaBPMOperation> process(DefaultContext context, String input, ExternalData externalData) throws Throwable;
}

package com.vellelia.yigo.gop.bpm.operation;

import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.mid.base.DefaultContext;
import java.util.List;

/**
 * The project's own class behind an external link: gives the operations of a node for the input.
 */
public interface IOperationExtendProcess {
	/**
	 * Unlike IOperationCalculate there is no key; the input alone decides the operations.
	 */
	public List<MetaBPMOperation> operationProcess(DefaultContext context, String input) throws Throwable;
}

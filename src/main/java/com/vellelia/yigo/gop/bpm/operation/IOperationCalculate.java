package com.vellelia.yigo.gop.bpm.operation;

import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.mid.base.DefaultContext;
import java.util.List;

/**
 * Works out the operations of a node for an external link key from the given input (the source parameters as JSON).
 */
public interface IOperationCalculate {
	/**
	 * AbstractOperationCalculate implements this as a read of the link for key followed by
	 * process.
	 */
	public List<MetaBPMOperation> operationCalculate(DefaultContext context, String key, String input) throws Throwable;
}

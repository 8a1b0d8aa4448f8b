package com.vellelia.yigo.common.trace.intf;

import com.vellelia.yigo.common.trace.internal.InstanceNode;

/**
 * A business object that names itself in the trace log by its path of instances.
 */
public interface InstanceInspectable {

	/**
	 * Gives the node whose path names this object in the trace log.
	 */
	public InstanceNode getInstanceInspectInfo();
}

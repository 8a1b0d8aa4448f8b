package com.vellelia.yigo.common.trace.intf;

import com.vellelia.yes.common.trace.struct.EnforceLevel;
import com.vellelia.yes.common.trace.struct.TraceDataRecord;

/**
 * Told of each traced record before it is logged; content is "" when the level filters it out.
 */
public interface IDataReporterListener {

	/**
	 * Empty content means the record was filtered out; the record itself is still given.
	 */
	public void prePrint(String content, TraceDataRecord record, EnforceLevel enforceLevel);
}

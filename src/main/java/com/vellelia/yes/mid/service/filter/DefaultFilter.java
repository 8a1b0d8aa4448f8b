/*
 * Logs the headinfos parameter through LogSvr before a service runs and does nothing in the other
 * phases.
 */
package com.vellelia.yes.mid.service.filter;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceFilter;

import java.util.Map;

public class DefaultFilter implements IServiceFilter {

	@Override
	public void preProcess(IServiceContext _context, Map<String, Object> _params) throws Throwable {
		// A null or missing headinfos is skipped, though _params itself must be non-null; the
		// value is logged at info level via its toString.
		if (_params.get("headinfos") != null) {
			Object _headinfos = _params.get("headinfos");
			LogSvr.getInstance().info(_headinfos.toString());
		}
	}

	@Override
	public void postProcess(IServiceContext _context, Map<String, Object> _params) throws Throwable {
	}

	@Override
	public void errorProcess(IServiceContext _context, Map<String, Object> _params, Throwable _err) throws Throwable {
	}

	@Override
	public void finalProcess(IServiceContext _context, Map<String, Object> _params) throws Throwable {
	}

	@Override
	public void checkSecurity(IServiceContext _context, Map<String, Object> _params) throws Throwable {
	}
}

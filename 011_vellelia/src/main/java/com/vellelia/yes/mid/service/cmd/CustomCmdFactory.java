/*
 * Holds one process-wide list of command matchers and, for a service id, returns the command from
 * the first matcher that yields one, or null when the id is null or empty or nothing matches.
 */
package com.vellelia.yes.mid.service.cmd;

import com.vellelia.yigo.mid.service.ICustomCmd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomCmdFactory {

	// 单例
	private static CustomCmdFactory INSTANCE = null;

	private List<ICustomCmdMatcher> matchers = null;

	private CustomCmdFactory() {

	}

	public static CustomCmdFactory getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CustomCmdFactory();
		}
		return INSTANCE;
	}

	public ICustomCmd create(String _serviceId, Map<String, Object> _arguments) throws Throwable {
		if (_serviceId == null || _serviceId.isEmpty()) {
			return null;
		}
		if (matchers != null) {
			for (ICustomCmdMatcher _matcher : matchers) {
				ICustomCmd _cmd = null;
				if ((_cmd = _matcher.find(_serviceId, _arguments)) != null) {
					return _cmd;
				}
			}
		}
		return null;
	}

	/**
	 * Matchers are consulted in the order they were added; the list is created on first
	 * registration.
	 */
	public void setMatcher(ICustomCmdMatcher _matcher) {
		if (this.matchers == null) {
			this.matchers = new ArrayList<ICustomCmdMatcher>();
		}
		this.matchers.add(_matcher);
	}
}

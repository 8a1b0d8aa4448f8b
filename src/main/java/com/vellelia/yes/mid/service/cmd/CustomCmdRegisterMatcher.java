/*
 * Resolves a service id to a new custom command instance from the register's configs map. An exact
 * key match anywhere in the map is preferred over a wildcard pattern match.
 */
package com.vellelia.yes.mid.service.cmd;

import com.vellelia.yigo.mid.service.ICustomCmd;
import com.vellelia.yigo.tools.wildcard.WildcardUtil;

import java.util.Map;

final class CustomCmdRegisterMatcher implements ICustomCmdMatcher {

	private CustomCmdRegister register;

	CustomCmdRegisterMatcher(CustomCmdRegister _register) {
		this.register = _register;
	}

	@Override
	public final ICustomCmd find(String _serviceId, Map<String, Object> _arguments) throws Throwable {
		if (_serviceId == null || _serviceId.isEmpty()) {
			return null;
		}
		String _wildKey = null;
		if (this.register.configs != null) {
			for (String _key : this.register.configs.keySet()) {
				if (_key.equals(_serviceId)) {
					return this.register.create(this.register.configs.get(_key));
				}
				// Only the first wildcard-matching key in map order is kept, and it is used only
				// after the whole map is scanned without an exact match.
				if (_wildKey == null && WildcardUtil.isMatch(_serviceId, _key)) {
					_wildKey = _key;
				}
			}
			if (_wildKey != null) {
				return this.register.create(this.register.configs.get(_wildKey));
			}
		}
		return null;
	}
}

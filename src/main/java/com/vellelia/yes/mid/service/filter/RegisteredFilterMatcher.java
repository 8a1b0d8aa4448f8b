/*
 * Builds a new list of filter instances for a service id from every register entry whose pattern
 * matches the id, in the register's map order.
 */
package com.vellelia.yes.mid.service.filter;

import com.vellelia.yigo.mid.service.IServiceFilter;
import com.vellelia.yigo.tools.wildcard.WildcardUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class RegisteredFilterMatcher implements IFilterMatcher {

	private ServiceFilterRegister register;

	RegisteredFilterMatcher(ServiceFilterRegister _register) {
		this.register = _register;
	}

	@Override
	public final List<IServiceFilter> find(String _serviceId, Map<String, Object> _arguments) throws Throwable {
		if (_serviceId == null || _serviceId.isEmpty()) {
			return null;
		}
		List<IServiceFilter> _result = null;
		if (this.register.filters != null) {
			for (String _key : this.register.filters.keySet()) {
				// All matching keys contribute, not just the first. A match with no class names
				// still yields an empty non-null list, while no match at all returns null.
				if (WildcardUtil.isMatch(_serviceId, _key)) {
					if (_result == null) {
						_result = new ArrayList<IServiceFilter>();
					}
					List<String> _fs = null;
					if ((_fs = this.register.filters.get(_key)) != null && !_fs.isEmpty()) {
						for (String _c : _fs) {
							_result.add(this.register.create(_c));
						}
					}
				}
			}
		}
		return _result;
	}

}

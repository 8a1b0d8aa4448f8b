/*
 * Forwards every map operation to the map the wrapped provider returns at that moment, casting
 * between the two ISessionInfo types in each direction.
 */
package com.vellelia.yes.mid.auth.cache.simple;

import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves a com.vellelia.yes.mid.session provider through the com.vellelia.yigo.mid.session
 * interfaces, so both SessionInfoProviderHolders share one session store. The sessions kept
 * (SessionInfo, TempSessionInfo) implement both ISessionInfo interfaces.
 */
public class YigoSessionInfoProvider implements ISessionInfoProvider {
	/**
	 * The wrapped provider; the only state besides the adapter map.
	 */
	private final com.vellelia.yes.mid.session.ISessionInfoProvider provider;

	private final ISessionInfoMap sessionInfoMap = new ISessionInfoMap() {
		// The map is fetched on each call rather than kept, so a provider that replaces its map is
		// still followed.
		private com.vellelia.yes.mid.session.ISessionInfoMap map() {
			return provider.getSessionInfoMap();
		}

		@Override
		public int getTimeout() {
			return map().getTimeout();
		}

		@Override
		public void setTimeout(int timeout) {
			map().setTimeout(timeout);
		}

		@Override
		public void put(String key, ISessionInfo info) {
			// The cast throws ClassCastException for a session that does not implement the other
			// interface.
			map().put(key, (com.vellelia.yes.mid.session.ISessionInfo) info);
		}

		@Override
		public ISessionInfo get(String key) {
			return (ISessionInfo) map().get(key);
		}

		@Override
		public boolean contains(String key) {
			return map().contains(key);
		}

		@Override
		public void remove(String key) {
			map().remove(key);
		}

		@Override
		public Set<String> getKeys() {
			// Keys are copied into a new set that keeps the source's order, so changes to the
			// returned set do not reach the store.
			return new LinkedHashSet<String>(map().getKeys());
		}

		@Override
		public long size() {
			return map().size();
		}

		@Override
		public long size(String appID) {
			return map().size(appID);
		}

		@Override
		public boolean isEmpty() {
			return map().isEmpty();
		}

		@Override
		public void removeAll(List<String> keys) {
			map().removeAll(keys);
		}
	};

	/**
	 * A null provider is not caught here; it fails at the first map call.
	 */
	public YigoSessionInfoProvider(com.vellelia.yes.mid.session.ISessionInfoProvider provider) {
		this.provider = provider;
	}

	@Override
	public ISessionInfoMap getSessionInfoMap() {
		return this.sessionInfoMap;
	}
}

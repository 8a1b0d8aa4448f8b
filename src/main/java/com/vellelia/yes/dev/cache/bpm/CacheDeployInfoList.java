/*
 * Keeps deploy infos in insertion order and finds them by process key. Every lookup is a linear
 * scan with case-sensitive equals, and the first match wins.
 */
package com.vellelia.yes.dev.cache.bpm;

import com.vellelia.yes.design.basis.cache.bpm.CacheDeployInfo;
import java.util.ArrayList;

public class CacheDeployInfoList {

	private ArrayList<CacheDeployInfo> deployInfos;

	public CacheDeployInfoList() {
		deployInfos = new ArrayList<CacheDeployInfo>();
	}

	public ArrayList<CacheDeployInfo> getDeployInfos() {
		return deployInfos;
	}

	/**
	 * processKey must not be null, because equals is called on it. If no entry's key matches, the
	 * result is -1, not an exception.
	 */
	public int getVersion(String processKey) {
		CacheDeployInfo deployInfo;
		for (int i = 0; i < size(); i++) {
			deployInfo = deployInfos.get(i);
			if (processKey.equals(deployInfo.getKey())) {
				return deployInfo.getVersion();
			}
		}

		return -1;
	}

	public CacheDeployInfo getBy(String processKey) {
		CacheDeployInfo deployInfo;
		for (int i = 0; i < size(); i++) {
			deployInfo = deployInfos.get(i);
			if (processKey.equals(deployInfo.getKey())) {
				return deployInfo;
			}
		}

		return null;
	}

	/**
	 * Nothing stops two entries with the same key; lookups and removeBy then reach only the
	 * earlier one.
	 */
	public void addDeployInfo(CacheDeployInfo deployInfo) {
		deployInfos.add(deployInfo);
	}

	/**
	 * Removes only the first matching entry. The loop breaks right after the removal, so the index
	 * shift in the list does no harm.
	 */
	public void removeBy(String processKey) {
		CacheDeployInfo deployInfo;
		for (int i = 0; i < size(); i++) {
			deployInfo = deployInfos.get(i);
			if (processKey.equals(deployInfo.getKey())) {
				deployInfos.remove(deployInfo);
				break;
			}
		}
	}

	public int size() {
		return deployInfos.size();
	}

}

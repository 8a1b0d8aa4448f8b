/*
 * Keeps two separate insertion-ordered lists, one of CacheService and one of CacheQuerySetting
 * entries, each with add, indexed get and size. The list getters expose the live lists.
 */
package com.vellelia.yes.design.basis.cache.permissionsetting;

import java.util.ArrayList;

public class CachePermissionSetting {

	private ArrayList<CacheService> services = new ArrayList<>();
	private ArrayList<CacheQuerySetting> querys = new ArrayList<>();

	public ArrayList<CacheService> getServices() {
		return services;
	}

	public ArrayList<CacheQuerySetting> getQuerys() {
		return querys;
	}

	public void addService(CacheService service) {
		this.services.add(service);
	}

	/**
	 * index must be in 0..serviceSize()-1, otherwise ArrayList throws IndexOutOfBoundsException.
	 */
	public CacheService getService(int index) {
		return this.services.get(index);
	}

	public int serviceSize() {
		return this.services.size();
	}

	public void addQuery(CacheQuerySetting query) {
		this.querys.add(query);
	}

	public CacheQuerySetting getQuery(int index) {
		return this.querys.get(index);
	}

	public int querySize() {
		return this.querys.size();
	}

}

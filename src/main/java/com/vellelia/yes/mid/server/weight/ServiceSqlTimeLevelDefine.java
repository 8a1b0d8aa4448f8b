/*
 * Keeps one shared table of lowercased service names for levels 0 to 5, each filled from a
 * comma-separated list. Lookups try the highest level first, then ever-shorter dot-cut prefixes,
 * else SqlTimeCard's default level.
 */
package com.vellelia.yes.mid.server.weight;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.server.weight.card.SqlTimeCard;

import java.util.HashSet;

public class ServiceSqlTimeLevelDefine {

	private static ServiceSqlTimeLevelDefine instance = new ServiceSqlTimeLevelDefine();
	
	private Object[] levelDefines = new Object[6];
	private boolean bInit = false;
	private boolean bEnable = false;
	
	private ServiceSqlTimeLevelDefine() {
		
	}

	/**
	 * Level must be 0 to 5. A blank list leaves that level as it was, and a later call for the
	 * same level replaces its set.
	 */
	public void initSerivceOnLevel(int level, String serviceList) {
		if (StringUtil.isBlankOrNull(serviceList)) {
			return;
		}
		HashSet<String> serviceSet = new HashSet<String>();
		this.levelDefines[level] = serviceSet;
		// Only the whole list is trimmed, so spaces after commas stay in the names.
		String[] ss = StringUtil.split(serviceList.toLowerCase().trim(), ",");
		for (String s : ss) {
			serviceSet.add(s);
		}
		this.bInit = true;
	}
	
	@SuppressWarnings("unchecked")
	public int getLevel(String serviceName) {
		if (!this.bInit || StringUtil.isBlankOrNull(serviceName)) {
			return SqlTimeCard.getDefaultLevel();
		}
		serviceName = serviceName.toLowerCase();
		// Highest level wins when a name is in several sets.
		for (int i = 5; i >= 0; --i) {
			Object obj = this.levelDefines[i];
			if (obj instanceof HashSet<?>) {
				
				HashSet<String> serviceSet = (HashSet<String>)obj;
				if (serviceSet.contains(serviceName)) {
					return i;
				}
			}
		}
		// Not found: retry with the name cut at its last '.'
		if (StringUtil.instr(serviceName, ".", "")) {
			// For example, "a.b.c" is tried, then "a.b", then "a".
			return this.getLevel(StringUtil.left(serviceName, serviceName.lastIndexOf(".")));
		}
		return SqlTimeCard.getDefaultLevel();
	}
	
	public boolean isEnable() {
		return bEnable;
	}

	public void setEnable(boolean bEnable) {
		this.bEnable = bEnable;
	}

	public static ServiceSqlTimeLevelDefine getInstance() {
		return instance;
	}
}

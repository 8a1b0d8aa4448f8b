/*
 * Holds a fixed set of workflow, work item and system table names, and answers whether one table
 * or any of several tables is in that set. The set is filled once at class load and cannot be
 * changed afterwards.
 */
package com.vellelia.yes.mid.dbcache.config;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class IgnoreSqlCacheSetting {
	/**
	 * CASE_INSENSITIVE_ORDER makes "BPM_Process" match "BPM_PROCESS", so the toUpperCase calls in
	 * the lookups do not change the result.
	 */
	private static Set<String> ignoreSqlCacheTables = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
	static {
		ignoreSqlCacheTables.add("BPM_INSTANCE");
		ignoreSqlCacheTables.add("BPM_NODE");
		ignoreSqlCacheTables.add("BPM_NODERB");
		ignoreSqlCacheTables.add("BPM_STEPINFO");
		ignoreSqlCacheTables.add("BPM_STEPINFORB");
		ignoreSqlCacheTables.add("BPM_TOKEN");
		ignoreSqlCacheTables.add("BPM_TOKENRB");
		ignoreSqlCacheTables.add("BPM_WORKITEMINFO");
		ignoreSqlCacheTables.add("BPM_WORKITEMINFORB");
		ignoreSqlCacheTables.add("BPM_EVENTLOG");
		ignoreSqlCacheTables.add("BPM_AUDITRETLOG");
		ignoreSqlCacheTables.add("BPM_TRANSITTO");
		ignoreSqlCacheTables.add("BPM_TRANSITTORB");
		ignoreSqlCacheTables.add("BPM_LOG");
		ignoreSqlCacheTables.add("BPM_LOGRB");
		ignoreSqlCacheTables.add("BPM_TIMEREVENT");
		ignoreSqlCacheTables.add("BPM_TIMEREVENTRB");
		ignoreSqlCacheTables.add("BPM_FOCUSINSTANCE");
		ignoreSqlCacheTables.add("BPM_FOCUSINSTANCERB");
		ignoreSqlCacheTables.add("BPM_FOCUSEDINSTANCE");
		ignoreSqlCacheTables.add("BPM_FOCUSEDINSTANCERB");
		ignoreSqlCacheTables.add("BPM_TRANSACTION");
		ignoreSqlCacheTables.add("WF_DELEGATE");
		ignoreSqlCacheTables.add("BPM_TIMER");
		ignoreSqlCacheTables.add("BPM_WORKITEMTIMER");
		ignoreSqlCacheTables.add("BPM_STATERB");
		ignoreSqlCacheTables.add("BPM_STATE");
		ignoreSqlCacheTables.add("BPM_MIGRATION");
		ignoreSqlCacheTables.add("BPM_DIRECTTRANSITION");
		ignoreSqlCacheTables.add("BPM_DIRECTTRANSITIONRB");
		ignoreSqlCacheTables.add("BPM_ATTACHMENTINFO");
		ignoreSqlCacheTables.add("BPM_ATTACHMENTINFORB");
		ignoreSqlCacheTables.add("BPM_NODEPARTICIPATOR");
		ignoreSqlCacheTables.add("BPM_NODEPARTICIPATORRB");
		ignoreSqlCacheTables.add("BPM_REFDOC");
		ignoreSqlCacheTables.add("BPM_HOTDEPLOY");
		ignoreSqlCacheTables.add("BPM_Process");

		ignoreSqlCacheTables.add("WF_WORKITEM");
		ignoreSqlCacheTables.add("WF_WORKITEMRB");
		ignoreSqlCacheTables.add("WF_PARTICIPATORRB");
		ignoreSqlCacheTables.add("WF_PARTICIPATOR");

		ignoreSqlCacheTables.add("Sys_IDSeed");
		ignoreSqlCacheTables.add("Sys_Para");
		ignoreSqlCacheTables.add("Sys_Lock");
		ignoreSqlCacheTables.add("Sys_Sequence");
		ignoreSqlCacheTables.add("Sys_Serveridpool");
	}

	/**
	 * Returns true exactly when the key is in the set. A null key throws NullPointerException.
	 */
	public static boolean isSupportCacheTable(String tableKey) {
		return ignoreSqlCacheTables.contains(tableKey.toUpperCase());
	}
	/**
	 * Returns true for a null or empty list. Otherwise it returns false at the first key in the
	 * set: for ["EGS_X", "Sys_Lock"] the scan stops at "Sys_Lock" and returns false. A null
	 * element throws NullPointerException.
	 */
	public static boolean isSupportCacheTables(List<String> tableKeys) {
		if (tableKeys == null || tableKeys.size() == 0)
			return true;
		for (String key : tableKeys) {
			if (ignoreSqlCacheTables.contains(key.toUpperCase()))
				return false;
		}
		return true;
	}
}

/*
 * Works out an archive's repeat interval in milliseconds and collects the distinct object keys
 * that a rule group's rules refer to.
 */
package com.vellelia.yes.archive.normal.util;

import com.vellelia.yigo.meta.archive.MetaArchive;
import com.vellelia.yigo.meta.archive.MetaArchiveObject;
import com.vellelia.yigo.meta.archive.MetaArchiveObjectCollection;
import com.vellelia.yigo.meta.archive.MetaArchiveRule;
import com.vellelia.yigo.meta.archive.MetaArchiveRuleGroup;

import java.util.ArrayList;
import java.util.List;

public class ArchiveUtil {
	
	public static long getCycleIntervalTime(MetaArchive archive) {
		int timeInterval = archive.getTimeInterval();
		// Milliseconds per second; time type 0 scales this to an hour, 1 to a day, and any other
		// value falls back to an hour.
		long base = 1000l;
		switch (archive.getTimeType()) {
		case 0:
			base *= 3600l;
			break;
		case 1:
			base *= 3600l * 24l;
			break;
		default:
			base *= 3600l;
			break;
		}
		// The long base widens the product, so interval 2 with type 1 gives 2 × 86,400,000 =
		// 172,800,000 ms without int overflow.
		return timeInterval * base;
	}
	
	public static List<String> getObjectKeys(MetaArchiveRuleGroup group) {
		List<String> objectKeys = new ArrayList<String>();
		for (MetaArchiveRule rule : group) {
			MetaArchiveObjectCollection objectCollection = rule.getObjectCollection();
			for (MetaArchiveObject metaObject : objectCollection) {
				String key = metaObject.getKey();
				// Keeps first-seen order across rules and drops keys that several rules share.
				if (!objectKeys.contains(key)) {
					objectKeys.add(key);
				}
			}
		}
		return objectKeys;
	}
	
}

package com.vellelia.yes.mid.document.util;

import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.setting.MetaSysColumn;
import com.vellelia.yigo.meta.setting.MetaSysTopic;
import com.vellelia.yigo.meta.setting.MetaSystemTopics;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Whether the system topic of a context lets a system field be written.
 */
public class SystemTopicUtil {

	/**
	 * With no system topic on the context every field may be written; otherwise the field must be
	 * a system column of the topic of that key in the solution setting (case ignored). A missing
	 * setting, topic list or topic allows nothing.
	 */
	public static boolean check(DefaultContext context, String field) {
		String topic = context.getSysTopic();
		// An empty topic string is treated the same as no topic.
		if (topic == null || topic.isEmpty()) {
			return true;
		}
		MetaSetting setting = context.getVE().getMetaFactory().getSetting();
		if (setting == null) {
			return false;
		}
		MetaSystemTopics topics = setting.getSystemTopics();
		if (topics == null) {
			return false;
		}
		MetaSysTopic sysTopic = topics.get(topic);
		if (sysTopic == null) {
			return false;
		}
		// The topic is iterated without a type, and every element is taken to be a MetaSysColumn.
		// The first key that matches allows the write.
		for (Object o : sysTopic) {
			// field must not be null, because equalsIgnoreCase is called on it.
			if (field.equalsIgnoreCase(((MetaSysColumn) o).getKey())) {
				return true;
			}
		}
		return false;
	}
}

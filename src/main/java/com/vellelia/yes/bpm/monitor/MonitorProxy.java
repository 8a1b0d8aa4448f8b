package com.vellelia.yes.bpm.monitor;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.monitor.IBPMLogger;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaBPMMonitorSetting;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaLogger;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaLoggerCollection;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaMonitor;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaMonitorCollection;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaNodeDef;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaNodeScope;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaWorkflowScope;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

/**
 * Tells the monitors and loggers of the solution's BPM monitor setting about one engine event
 * (1 instance started, 2 instance ended, 3 workitem created, 4 workitem finished). The engine's
 * own logger records the event when a logger of the setting watches the process and node; each
 * monitor whose scope holds them is built from its impl class and told as well.
 */
public class MonitorProxy {
	private final int eventType;
	private final BPMContext context;
	private final MetaProcess process;
	private final MetaNode node;
	private final IBPMLogger logger;

	public MonitorProxy(int eventType, BPMContext context, MetaProcess process, MetaNode node, IBPMLogger logger) {
		this.eventType = eventType;
		this.context = context;
		this.process = process;
		this.node = node;
		this.logger = logger;
	}

	/**
	 * Does nothing without a monitor setting or a process. The engine logger records the event at
	 * most once, however many logger entries match. Every matching monitor is called, each through
	 * a new instance.
	 */
	public void process() throws Throwable {
		MetaBPMMonitorSetting setting = context.getVE().getMetaFactory().getBPMMonitorSetting();
		if (setting == null || process == null) {
			return;
		}
		MetaLoggerCollection loggers = setting.getLoggerCollection();
		// With no engine logger given, the logger entries are not read at all.
		if (loggers != null && logger != null) {
			for (MetaLogger metaLogger : loggers) {
				if (inScope(metaLogger.getWorkflowScope(), metaLogger.getNodeScope())) {
					logger.monitor(context, process, node, eventType);
					// One match is enough; going on would log the same event again.
					break;
				}
			}
		}
		MetaMonitorCollection monitors = setting.getMonitorCollection();
		if (monitors != null) {
			for (MetaMonitor monitor : monitors) {
				String impl = monitor.getImpl();
				// Entries without an impl class are skipped. The built class must implement
				// IBPMLogger or the cast throws ClassCastException.
				if (impl != null && !impl.isEmpty() && inScope(monitor.getWorkflowScope(), monitor.getNodeScope())) {
					((IBPMLogger) ReflectUtil.newInstance(impl)).monitor(context, process, node, eventType);
				}
			}
		}
	}

	/**
	 * A missing workflow scope takes every process; the workflow scope's key lists process keys
	 * split by ','. Instance events (no node) need only the process; node events need the node's
	 * key among the node keys given for the process in the node scope, when there is one.
	 */
	private boolean inScope(MetaWorkflowScope workflowScope, MetaNodeScope nodeScope) {
		String processKey = process.getKey();
		// An empty or missing key list counts the same as a missing scope.
		if (workflowScope != null && workflowScope.getKey() != null && !workflowScope.getKey().isEmpty()
				&& !contains(workflowScope.getKey(), processKey)) {
			return false;
		}
		// Instance events have no node, so only the process check applies to them.
		if (node == null || nodeScope == null || nodeScope.isEmpty()) {
			return true;
		}
		for (MetaNodeDef def : nodeScope) {
			// Only the first entry for this process counts; later entries with the same key are
			// never read.
			if (processKey.equals(def.getKey())) {
				String nodeKeys = def.getNodeKeys();
				// An entry with no node keys takes every node of its process.
				return nodeKeys == null || nodeKeys.isEmpty() || contains(nodeKeys, node.getKey());
			}
		}
		// A node scope that names only other processes excludes every node event of this process.
		return false;
	}

	/**
	 * Each item is trimmed and then compared exactly, with case. Example: "a, b" contains "b" but
	 * not "B".
	 */
	private static boolean contains(String keys, String key) {
		for (String k : keys.split(",")) {
			if (k.trim().equals(key)) {
				return true;
			}
		}
		return false;
	}
}

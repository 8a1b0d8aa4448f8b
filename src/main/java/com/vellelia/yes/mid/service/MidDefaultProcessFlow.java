/*
 * Static registry of ordered process lists per service name. putProcess appends a process to its
 * service's list, and doProcessFlow runs every process of a service against one context in the
 * order they were added.
 */
package com.vellelia.yes.mid.service;

import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProcess;

import java.util.ArrayList;
import java.util.HashMap;

public class MidDefaultProcessFlow {
	private static HashMap<String, ArrayList<IServiceProcess<IServiceContext>>> flowMap = new HashMap<String, ArrayList<IServiceProcess<IServiceContext>>>();

	public synchronized static void putProcess(String service, IServiceProcess<?> process) {
		@SuppressWarnings("unchecked")
		ArrayList<IServiceProcess<IServiceContext>> steps = flowMap.get(service);
		if (steps == null) {
			steps = new ArrayList<IServiceProcess<IServiceContext>>();
			flowMap.put(service, steps);
		}
		// Registering the same process twice adds it twice, so it then runs twice.
		steps.add((IServiceProcess<IServiceContext>) process);
	}

	public static void doProcessFlow(String service, IServiceContext context) throws Throwable {
		ArrayList<IServiceProcess<IServiceContext>> steps = flowMap.get(service);
		// A service with no registered steps does nothing; an exception from one step stops the
		// steps after it.
		if (steps != null) {
			for (IServiceProcess<IServiceContext> process : steps) {
				process.process(context);
			}
		}
	}
}

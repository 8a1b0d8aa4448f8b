/*
 * Runs the processing steps for one service at one named point ("time"). Factories are registered
 * statically under the key service#time, and a handler picks up that key's flow when it is
 * constructed. doProcess runs the factories' processes first, then the processes the solution
 * metadata lists for the service at the same time, created by reflection. doDefaultProcessWithArgs
 * runs only the factory steps, forwarding extra arguments.
 */
package com.vellelia.yes.mid.service;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yigo.meta.common.MetaMidProcess;
import com.vellelia.yigo.meta.common.MetaMidProcessFlow;
import com.vellelia.yigo.meta.common.MetaMidProcessFlowCollection;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;
import com.vellelia.yigo.mid.service.IServiceProcessFlow;

import java.util.HashMap;
import java.util.Iterator;

public class MidProcessFlowHandler {

	private static HashMap<String, IServiceProcessFlow> defaultFlow = new HashMap<String, IServiceProcessFlow>();

	public static void addProcessFactory(String serviceName, String time, IServiceProcessFactory factory) {
		// The key joins name and time with '#', e.g. "Order" and "pre" give "Order#pre".
		String key = serviceName + "#" + time;
		IServiceProcessFlow flow = defaultFlow.get(key);
		if (flow == null) {
			flow = new IServiceProcessFlow();
			defaultFlow.put(key, flow);
		}
		flow.addProcessFactory(factory);
	}

	public static void addProcessFactory(String serviceName, String time, String className) {
		try {
			// Class-loading and instantiation failures are printed and swallowed, so no factory is
			// registered; a class that is not an IServiceProcessFactory still throws
			// ClassCastException.
			IServiceProcessFactory factory = (IServiceProcessFactory)Class.forName(className).newInstance();
			addProcessFactory(serviceName, time, factory);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	private String serviceName = "";

	private String time = "";

	private IServiceProcessFlow defaultProcessFlow = null;

	public MidProcessFlowHandler(String serviceName, String time) {
		this.serviceName = serviceName;
		this.time = time;
		// The flow is looked up only here; if nothing is registered under the key at this moment,
		// this handler runs no factory steps even if one is registered later.
		defaultProcessFlow = defaultFlow.get(serviceName + "#" + time);
	}

	public void doDefaultProcessWithArgs(DefaultContext context, Object... args) throws Throwable {
		if (defaultProcessFlow != null) {
			for (IServiceProcessFactory factory : defaultProcessFlow.getFlow()) {
				// A process is requested from each factory on every run, in the flow's order.
				IServiceProcess<DefaultContext> serviceProcess = factory.getServiceProcess();
				serviceProcess.process(context, args);
			}
		}
	}

	public void doProcess(DefaultContext context) throws Throwable {
		if (defaultProcessFlow != null) {
			for (IServiceProcessFactory factory : defaultProcessFlow.getFlow()) {
				IServiceProcess<DefaultContext> serviceProcess = factory.getServiceProcess();
				serviceProcess.process(context);
			}
		}

		// After the factory steps, metadata-defined steps run; a missing collection or no flow for
		// this service ends the method quietly.
		MetaMidProcessFlowCollection collection = context.getVE().getMetaFactory().getSolution().getMidProcessFlowCollection();
		if (collection == null) {
			return;
		}

		MetaMidProcessFlow flow = collection.get(this.serviceName);
		if (flow == null) {
			return;
		}

		for (Iterator<MetaMidProcess> iter = flow.iterator(); iter.hasNext();) {
			MetaMidProcess process = iter.next();
			// Only entries whose time equals this handler's time run, in metadata order; entries
			// with an empty or null impl, or whose reflective creation gives null, are skipped.
			if (this.time.equals(process.getTime())) {
				String impl = process.getImpl();
				if (impl != null && !impl.isEmpty()) {
					@SuppressWarnings("unchecked")
					IServiceProcess<DefaultContext> serviceProcess = (IServiceProcess<DefaultContext>) ReflectUtil.newInstance(impl);
					if (serviceProcess != null) {
						serviceProcess.process(context);
					}
				}
			}
		}
	}
}

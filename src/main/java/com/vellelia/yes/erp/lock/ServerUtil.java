package com.vellelia.yes.erp.lock;

import com.vellelia.yes.mid.session.NetworkUtil;

import java.lang.management.ManagementFactory;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Identifies this application server: the machine's MAC address and the port it serves HTTP on.
 */
public class ServerUtil {

	/**
	 * @return the MAC address of this machine, null when none is found
	 */
	public static String getMacAddress() {
		return NetworkUtil.getMacAddress();
	}

	/**
	 * The port of the servlet container's HTTP connector, as the container publishes its
	 * connectors through JMX.
	 * 
	 * @return the port, -1 when no HTTP connector is published
	 */
	public static int getServerPort() throws Exception {
		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		// The pattern matches Connector MBeans in any domain. Query order is unspecified, so when
		// several match, the first HTTP one found wins.
		Set<ObjectName> connectors = server.queryNames(new ObjectName("*:type=Connector,*"), null);
		for (ObjectName connector : connectors) {
			Object protocol = server.getAttribute(connector, "protocol");
			Object scheme = server.getAttribute(connector, "scheme");
			// Both tests must pass, so a connector whose scheme is https is skipped. A null
			// attribute reads as "null" and fails.
			if (String.valueOf(protocol).toUpperCase().contains("HTTP") && "http".equalsIgnoreCase(String.valueOf(scheme))) {
				return ((Number) server.getAttribute(connector, "port")).intValue();
			}
		}
		// -1 also covers containers that publish no Connector MBeans.
		return -1;
	}
}

/*
 * Start listener that sets up a node's UDP heartbeat. It reads the node port, status receiver port
 * and instance ID from ServerSetting, defaulting to 10000, 10001 and "A". It binds a socket on the
 * node port and publishes it through NodeGlobal. The first time it runs, it starts a thread that
 * sends status to localhost and a thread that receives commands, both sharing that socket.
 */
package com.vellelia.yes.heartbreak;

import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.net.DatagramSocket;

public class MidStatusSender implements IStartListener{

	/**
	 * Static, so the two threads start at most once per loaded class, however often invoke runs.
	 */
	private static boolean running = false;

	@Override
	public void invoke(DefaultContext context) throws Throwable {

		ServerSetting setting = ServerSetting.getInstance();

		int nodePort = 10000;
		String s = setting.getNodePort();
		if (s != null && !s.isEmpty()) {
			// A non-numeric port setting throws NumberFormatException and aborts start-up.
			nodePort = Integer.parseInt(s);
		}
		int serverPort = 10001;
		s = setting.getStatusReceiverPort();
		if (s != null && !s.isEmpty()) {
			serverPort = Integer.parseInt(s);
		}

		String id = setting.getNodeInstanceID();
		if (id == null || id.isEmpty()) {
			id = "A";
		}
		DatagramSocket socket = new DatagramSocket(nodePort);
		// The 5-second timeout makes the receiver's blocking receive wake up periodically instead
		// of waiting forever.
		socket.setSoTimeout(5000);
		NodeGlobal.setSocket(socket);
		String host = "localhost";

		if (!running) {
			running = true;
			StatusSenderThread st = new StatusSenderThread(host, serverPort, id);
			st.start();
			CmdReceiverThread rt = new CmdReceiverThread();
			rt.start();
		}

	}

}

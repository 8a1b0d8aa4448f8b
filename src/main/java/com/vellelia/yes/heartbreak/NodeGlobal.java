package com.vellelia.yes.heartbreak;

import java.net.DatagramSocket;

/**
 * Static holder for the one UDP socket that the heartbeat sender and the command receiver share.
 */
public class NodeGlobal {
	private static DatagramSocket socket = null;

	public static void setSocket(DatagramSocket socket) {
		NodeGlobal.socket = socket;
	}

	public static DatagramSocket getSocket() {
		return socket;
	}
}

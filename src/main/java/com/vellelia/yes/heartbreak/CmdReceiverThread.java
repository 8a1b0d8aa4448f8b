/*
 * Background thread that blocks on the shared node socket for command datagrams and ends the JVM
 * when a loopback sender sends exactly "exit". Packets from other hosts are dropped, and receive
 * errors are swallowed so the loop keeps listening.
 */
package com.vellelia.yes.heartbreak;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class CmdReceiverThread extends Thread {
	private boolean run = true;
	@Override
	public void run() {
		DatagramSocket socket = NodeGlobal.getSocket();
		while (this.run) {
			// A fresh 1024-byte buffer per packet, so longer commands are truncated to 1024 bytes.
			DatagramPacket request = new DatagramPacket(new byte[1024], 1024);
			try {
				socket.receive(request);
				byte[] bs = request.getData();
				String cmd = new String(bs, 0, request.getLength());
				InetAddress sender = request.getAddress();
				// Only local processes may issue commands; a null or non-loopback sender is
				// skipped.
				if (sender == null || !sender.isLoopbackAddress()) {
					continue;
				}
				if ("exit".equals(cmd)) {
					try {
						NodeGlobal.getSocket().close();
					} catch (Throwable e) {
						e.printStackTrace();
					}
					// Exits with status 1 after trying to close the socket, even if the close
					// fails.
					System.exit(1);
				}
			} catch (Throwable e) {
			}
		}
	}
}

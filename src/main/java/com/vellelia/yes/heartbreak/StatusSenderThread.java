package com.vellelia.yes.heartbreak;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Heartbeat thread that sends "instanceStatus:" plus the instance ID to host:serverPort about once
 * a second over the socket in NodeGlobal. A failed send is printed and retried on the next tick. A
 * host lookup failure or an interrupt ends the thread.
 */
public class StatusSenderThread extends Thread {
	private String host = null;
	private int serverPort = -1;
	private String id = null;
	private boolean run = true;
	private String cmd = "";
	private byte[] cmdBytes = null;

	public StatusSenderThread(String host, int serverPort, String id) {
		this.host = host;
		this.serverPort = serverPort;
		this.id = id;
		// With id "A" the payload is "instanceStatus:A". It is encoded once here with the default
		// charset and reused for every packet.
		this.cmd = "instanceStatus:" + id;
		this.cmdBytes = this.cmd.getBytes();
	}

	@Override
	public void run() {
		try {
			DatagramSocket socket = NodeGlobal.getSocket();
			while (this.run) {

				// The host is resolved on every tick, so an unknown host throws out of the loop
				// and stops the thread.
				InetAddress addr = InetAddress.getByName(host);
				byte[] bs = this.cmdBytes;
				int length = bs.length;
				DatagramPacket request = new DatagramPacket(bs, length, addr, this.serverPort);
				try {
					socket.send(request);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				// Sleeping inside the loop gives roughly a one-second interval; an interrupt here
				// ends the thread.
				sleep(1000);
			}
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}
}

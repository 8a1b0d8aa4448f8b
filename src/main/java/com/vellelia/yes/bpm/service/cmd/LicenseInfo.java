/*
 * Decodes license data from an ObjectInputStream, where the leading version number decides which
 * later blocks are present. findServer then looks up one decoded module by name, so read must run
 * first. Fields whose block the version omits keep their defaults.
 */
package com.vellelia.yes.bpm.service.cmd;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo {
	int ver = 6;// 1, 2, ..., 6 etc.
	boolean neverExpired = false;
	Date expiredDate = null;
	String host = "";
	String port = "";
	private ArrayList<LicenseModule> servers = null;
	ArrayList<LicenseAddress> peers = null;// for ver>=2
	int authType = 0;// for ver>=4
	String authHost = "";// for ver>=4
	String authKey = "";// for ver>=4
	int limit1 = -1;//for ver>=5
	int limit2 = -1;//for ver>=5
	boolean flag = false;//for ver>=6

	LicenseInfo(LicenseVerifier owner) {
	}

	/**
	 * Returns the first module whose name matches, or null when none does; serverName must be
	 * non-null.
	 */
	public final LicenseModule findServer(String serverName) {
		LicenseModule server = null;
		for (int i = 0, n = this.servers.size(); i < n; i++) {
			LicenseModule s = this.servers.get(i);
			if (serverName.equals(s.name)) {
				server = s;
				break;
			}
		}
		return server;
	}

	public final void read(ObjectInputStream in) throws IOException {
		// The version is read first because later blocks depend on it; for example, ver 3 reads
		// peers but not the auth block.
		this.ver = in.readInt();
		// fields that are read but not used
		in.readBoolean();
		in.readUTF();
		in.readUTF();

		this.neverExpired = in.readBoolean();
		String s = in.readUTF();
		if ((s != null) && (!s.isEmpty())) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// On a ParseException, expiredDate keeps its earlier value.
				this.expiredDate = sdf.parse(s);
			} catch (ParseException localParseException) {
			}
		} else {
			this.expiredDate = null;
		}
		this.host = in.readUTF();
		this.port = in.readUTF();
		// When the count is zero or negative, servers stays null.
		int n = in.readInt();
		for (int i = 0; i < n; i++) {
			LicenseModule server = new LicenseModule();
			server.readFrom(in, this.ver);
			if (this.servers == null) {
				this.servers = new ArrayList();
			}
			this.servers.add(server);
		}
		if (this.ver > 1) {
			n = in.readInt();
			for (int i = 0; i < n; i++) {
				LicenseAddress peer = new LicenseAddress();
				peer.host = in.readUTF();
				peer.port = in.readUTF();

				if (this.peers == null) {
					this.peers = new ArrayList();
				}
				this.peers.add(peer);
			}
		}
		if (this.ver > 3) {
			// These three strings are discarded so the stream stays aligned for the auth fields.
			in.readUTF();
			in.readUTF();
			in.readUTF();

			this.authType = in.readInt();
			this.authHost = in.readUTF();
			this.authKey = in.readUTF();
		}

		if (this.ver > 4) {
			this.limit1 = in.readInt();
			this.limit2 = in.readInt();
		}

		if (this.ver > 5) {
			this.flag = in.readBoolean();
		}
	}
}

/*
 * Reads license data from an object stream into package-visible fields and looks up quotas by
 * name. readFrom reads a version number first, and that number decides which later blocks of
 * fields the stream holds, so the read order must match the writer exactly. getQuota depends on
 * readFrom having filled the quota list first.
 */
package com.vellelia.yes.mid.service.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo2 {
	int version = 6;
	boolean neverExpired = false;
	Date expiredDate = null;
	String host = "";
	String port = "";
	private ArrayList<Quota> quotas = null;
	ArrayList<AllowedHost> hosts = null;
	int authType = 0;
	String authHost = "";
	String authPort = "";
	int maxDataMaps = -1;
	int maxDataMigrations = -1;
	boolean relaxedMatch = false;

	LicenseInfo2(LicenseVerifier l) {

	}

	/**
	 * Returns the first quota whose name equals scope, or null if none matches; the quota list
	 * stays null until readFrom reads at least one quota.
	 */
	public final Quota getQuota(String scope) {
		Quota found = null;
		int size = quotas.size();
		for (int i = 0; i < size; i++) {
			Quota q = quotas.get(i);
			if (scope.equals(q.name)) {
				found = q;
				break;
			}
		}
		return found;
	}

	public final void readFrom(ObjectInputStream ois) throws IOException {
		this.version = ois.readInt();
		// These values are discarded but still read, so the stream stays positioned at the next
		// field.
		ois.readBoolean();
		ois.readUTF();
		ois.readUTF();

		this.neverExpired = ois.readBoolean();
		String expiredDate = ois.readUTF();
		// An empty string means no expiry date; a string that fails to parse as yyyy-MM-dd leaves
		// the field unchanged.
		if (expiredDate == null || expiredDate.isEmpty()) {
			this.expiredDate = null;
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				this.expiredDate = format.parse(expiredDate);
			} catch (ParseException e) {
			}
		}
		this.host = ois.readUTF();
		this.port = ois.readUTF();

		int quota_size = ois.readInt();
		for (int n = 0; n < quota_size; n++) {
			Quota quota = new Quota();
			quota.readFrom(ois, this.version);
			if (quotas == null) {
				quotas = new ArrayList<Quota>();
			}
			quotas.add(quota);
		}

		// Later blocks exist only in newer versions: hosts from 2, auth fields from 4, data limits
		// from 5, relaxed match from 6; for example, a version 3 stream ends after the host list.
		if (version > 1) {
			int hostsSize = ois.readInt();
			for (int i = 0; i < hostsSize; i++) {
				AllowedHost h = new AllowedHost();
				h.host = ois.readUTF();
				h.port = ois.readUTF();
				if (hosts == null) {
					hosts = new ArrayList<AllowedHost>();
				}
				hosts.add(h);
			}
		}

		if (version > 3) {
			ois.readUTF();
			ois.readUTF();
			ois.readUTF();
			this.authType = ois.readInt();
			this.authHost = ois.readUTF();
			this.authPort = ois.readUTF();
		}

		if (version > 4) {
			this.maxDataMaps = ois.readInt();
			this.maxDataMigrations = ois.readInt();
		}

		if (version > 5) {
			this.relaxedMatch = ois.readBoolean();
		}
	}
}

/*
 * Holds the fields of a decrypted license and fills them from an object stream in a fixed order.
 * The version is read first and decides which later sections are present. Fields whose section the
 * version omits keep their initial values, so older licenses have no data map or migration limit
 * and no session check.
 */
package com.vellelia.yigo.mid.document;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseData2 {
	/**
	 * Overwritten by the first value readFrom reads; the checker's branches all depend on it.
	 */
	int version = 5;
	boolean unlimited = false;
	Date expireDate = null;
	String host = "";
	String port = "";
	/**
	 * Created when the first product is read, and left null when the stream declares zero or fewer
	 * products.
	 */
	private ArrayList<ProductLicense> products = null;
	ArrayList<HostPort> hostPorts = null;
	int sessionCheck = 0;
	String sessionId = "";
	String sessionLimit = "";
	int maxDataMaps = -1;
	int maxDataMigrations = -1;

	LicenseData2(LicenseChecker2 source) {
		super();
	}

	/**
	 * Linear scan that returns the first product whose name matches exactly, case included, or
	 * null when none does.
	 */
	public final ProductLicense findProduct(String name) {
		ProductLicense result = null;
		int pc = this.products.size();

		for (int i = 0; i < pc; i++) {
			ProductLicense product = this.products.get(i);
			if (name.equals(product.name)) {
				result = product;
				break;
			}
		}

		return result;
	}

	/**
	 * Reads must follow the writer's order exactly, since the stream has no field tags. The
	 * unassigned reads consume values so that later fields stay aligned.
	 */
	public final void readFrom(ObjectInputStream ins) throws IOException {
		this.version = ins.readInt();
		ins.readBoolean();
		ins.readUTF();
		ins.readUTF();
		this.unlimited = ins.readBoolean();
		String dateString = ins.readUTF();
		// An empty date string gives a null expireDate. An unparseable date is ignored and also
		// leaves expireDate null, which the checker dereferences unless the license is unlimited.
		if ((dateString != null) && (!dateString.isEmpty())) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			try {
				this.expireDate = sdf.parse(dateString);
			} catch (ParseException e) {
			}
		} else {
			this.expireDate = null;
		}

		this.host = ins.readUTF();
		this.port = ins.readUTF();
		int pc = ins.readInt();

		for (int i = 0; i < pc; i++) {
			ProductLicense product = new ProductLicense();
			// Passes the license version so that each product knows whether a feature list
			// follows.
			product.readFrom(ins, this.version);
			if (this.products == null) {
				this.products = new ArrayList<>();
			}

			this.products.add(product);
		}

		// Version 2 and above append a counted list of host and port pairs; the list stays null
		// when the count is zero or less.
		if (this.version > 1) {
			pc = ins.readInt();

			for (int i = 0; i < pc; i++) {
				HostPort hostPort = new HostPort();
				hostPort.host = ins.readUTF();
				hostPort.port = ins.readUTF();
				if (this.hostPorts == null) {
					this.hostPorts = new ArrayList<>();
				}

				this.hostPorts.add(hostPort);
			}
		}

		// Version 4 and above carry three discarded strings, then the session check flag, id and
		// limit.
		if (this.version > 3) {
			ins.readUTF();
			ins.readUTF();
			ins.readUTF();
			this.sessionCheck = ins.readInt();
			this.sessionId = ins.readUTF();
			this.sessionLimit = ins.readUTF();
		}

		// Version 5 and above carry the data map and data migration limits.
		if (this.version > 4) {
			this.maxDataMaps = ins.readInt();
			this.maxDataMigrations = ins.readInt();
		}

	}
}

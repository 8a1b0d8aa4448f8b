/*
 * Reads a versioned license record from an ObjectInputStream into package-visible fields. The
 * version int comes first, and each later block is read only when the version passes that block's
 * threshold. read must take exactly the fields the writer wrote, in this order; a block skipped or
 * read twice shifts every later field. Module, host and key entries are built with the same owner
 * context, and their lists stay null until the first entry arrives. getModule and getSignedKey
 * look up what read collected.
 */
package com.vellelia.yes.mid.io.migration.process.merge;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class MergeInfo {
	int version;
	boolean checkMinVersion;
	String minYigoVersion;
	private boolean enterprise;
	private String product;
	private String serialNumber;
	boolean permanent;
	Date expireDate;
	String host;
	String portList;
	private ArrayList<MergeEntry> modules;
	ArrayList<MergeHost> hosts;
	private String customer;
	private String contact;
	private String desc;
	int hostMode;
	private String region;
	private String industry;
	int maxMaps;
	int maxMigrations;
	boolean allowMobile;
	boolean checkSignature;
	ArrayList<KeyValueEntry> signedKeys;
	ArrayList<KeyHolder> exemptKeys;
	private boolean strictMode;
	private String remark;
	private MergeContext owner;

	/**
	 * These defaults stand for fields an older version doesn't carry: version 7, maxMaps and
	 * maxMigrations -1, lists null, strings empty.
	 */
	MergeInfo(MergeContext owner) {
		this.owner = owner;
		this.version = 7;
		this.checkMinVersion = false;
		this.minYigoVersion = "";
		this.enterprise = false;
		this.product = "";
		this.serialNumber = "";
		this.permanent = false;
		this.expireDate = null;
		this.host = "";
		this.portList = "";
		this.modules = null;
		this.hosts = null;
		this.customer = "";
		this.contact = "";
		this.desc = "";
		this.hostMode = 0;
		this.region = "";
		this.industry = "";
		this.maxMaps = -1;
		this.maxMigrations = -1;
		this.allowMobile = false;
		this.checkSignature = false;
		this.signedKeys = null;
		this.exemptKeys = null;
		this.strictMode = false;
		this.remark = "";
	}

	/**
	 * Scans the modules in order and returns the first whose name equals name exactly, or null
	 * when none does.
	 */
	public final MergeEntry getModule(String name) {
		MergeEntry found = null;
		int size = this.modules.size();
		int i = 0;
		while (i < size) {
			MergeEntry module = this.modules.get(i);
			if (name.equals(module.name)) {
				found = module;
				break;
			}

			++i;
		}

		return found;
	}

	public final KeyValueEntry getSignedKey(int index) {
		return this.signedKeys.get(index);
	}

	public final void read(ObjectInputStream in) throws IOException {
		this.version = in.readInt();
		// The version gates are strict. A version 7 record reads hosts, the customer block, the
		// limits, the mobile flag and the signature block, but neither strict mode nor the
		// min-version pair, which need 8 and 9.
		if (this.version > 8) {
			this.checkMinVersion = in.readBoolean();
			this.minYigoVersion = in.readUTF();
		}

		this.enterprise = in.readBoolean();
		this.product = in.readUTF();
		this.serialNumber = in.readUTF();
		this.permanent = in.readBoolean();
		// An empty date leaves expireDate null, while text that fails yyyy-MM-dd parsing is
		// ignored and keeps expireDate as it was.
		String dateText = in.readUTF();
		if ((dateText == null) || (dateText.isEmpty())) {
			this.expireDate = null;
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				this.expireDate = format.parse(dateText);
			} catch (ParseException e) {
			}
		}

		this.host = in.readUTF();
		this.portList = in.readUTF();
		int count = in.readInt();

		int i;
		for (i = 0; i < count; ++i) {
			MergeEntry module = new MergeEntry(this.owner);
			// Each module reads its own fields with the record's version, so it can gate them the
			// same way.
			module.read(in, this.version);
			if (this.modules == null) {
				this.modules = new ArrayList<>();
			}

			this.modules.add(module);
		}

		if (this.version > 1) {
			count = in.readInt();

			for (i = 0; i < count; ++i) {
				MergeHost licenseHost = new MergeHost(this.owner);
				licenseHost.host = in.readUTF();
				licenseHost.port = in.readUTF();
				if (this.version > 8) {
					// From version 9 each host carries a third string, which is read to keep the
					// stream aligned and then dropped.
					in.readUTF();
				}

				if (this.hosts == null) {
					this.hosts = new ArrayList<>();
				}

				this.hosts.add(licenseHost);
			}
		}

		if (this.version > 3) {
			this.customer = in.readUTF();
			this.contact = in.readUTF();
			this.desc = in.readUTF();
			this.hostMode = in.readInt();
			this.region = in.readUTF();
			this.industry = in.readUTF();
		}

		if (this.version > 4) {
			this.maxMaps = in.readInt();
			this.maxMigrations = in.readInt();
		}

		if (this.version > 5) {
			this.allowMobile = in.readBoolean();
		}

		if (this.version > 6) {
			this.checkSignature = in.readBoolean();
			// The key lists are present only when this flag is true. Signed keys come first, each
			// as key then alias, followed by the exempt key count and keys.
			if (this.checkSignature) {
				count = in.readInt();

				for (i = 0; i < count; ++i) {
					KeyValueEntry signedKey = new KeyValueEntry(this.owner);
					signedKey.key = in.readUTF();
					signedKey.alias = in.readUTF();
					if (this.signedKeys == null) {
						this.signedKeys = new ArrayList<>();
					}

					this.signedKeys.add(signedKey);
				}

				count = in.readInt();

				for (i = 0; i < count; ++i) {
					KeyHolder exemptKey = new KeyHolder(this.owner);
					exemptKey.key = in.readUTF();
					if (this.exemptKeys == null) {
						this.exemptKeys = new ArrayList<>();
					}

					this.exemptKeys.add(exemptKey);
				}
			}
		}

		if (this.version > 7) {
			this.strictMode = in.readBoolean();
			this.remark = in.readUTF();
		}
	}
}

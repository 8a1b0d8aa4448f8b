/*
 * Holds the decoded contents of a license and fills them from an object stream in a fixed field
 * order. read takes the format version first, then reads each later group of fields only when the
 * version is high enough. It hands each module to LicenseModule.read and builds host, signed-key
 * and excluded-key entries inline. A list is created only when its first element arrives, so a
 * group with a count of zero leaves that list null. LicenseVerifier passes itself in and later
 * reads the package-visible fields to run its checks.
 */
package com.vellelia.yes.mid.cmd.datamap;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo2
{
	LicenseInfo2(LicenseVerifier verifier)
	{
		this.verifier = verifier;
		this.version = 7;
		this.enabled = false;
		this.extraInfo = "";
		this.extraFlag = false;
		this.serialNo = "";
		this.customName = "";
		this.neverExpired = false;
		this.expiredDate = null;
		this.host = "";
		this.ports = "";
		this.modules = null;
		this.hosts = null;
		this.licensee = "";
		this.product = "";
		this.desc = "";
		this.authType = 0;
		this.authHost = "";
		this.authKey = "";
		// A limit of -1 is what LicenseVerifier.checkLicense treats as no limit, and formats older
		// than version 5 never overwrite it.
		this.maxDataMaps = -1;
		this.maxDataMigrations = -1;
		this.mobileAllowed = false;
		this.checkKeys = false;
		this.signedEntries = null;
		this.excludedKeys = null;
		this.strictMode = false;
		this.remark = "";
	}

	int version;
	boolean enabled;
	String extraInfo;
	private boolean extraFlag;
	private String serialNo;
	private String customName;
	boolean neverExpired;
	Date expiredDate;
	String host;
	String ports;
	private ArrayList<LicenseModule> modules;
	ArrayList<HostEntry> hosts;
	private String licensee;
	private String product;
	private String desc;
	int authType;
	private String authHost;
	private String authKey;
	int maxDataMaps;
	int maxDataMigrations;
	boolean mobileAllowed;
	boolean checkKeys;
	ArrayList<SignedKeyEntry> signedEntries;
	ArrayList<ExcludedKeyEntry> excludedKeys;
	private boolean strictMode;
	private String remark;
	private LicenseVerifier verifier;

	/**
	 * Returns the first module whose name equals s, or null when none matches. modules is only
	 * created by read, so this is meant for use after read has added modules.
	 */
	public final LicenseModule getModule(String s)
	{
		LicenseModule lm = null;
		int len = this.modules.size();

		for (int i = 0; i < len; ++i)
		{
			LicenseModule md = this.modules.get(i);
			if (s.equals(md.name))
			{
				lm = md;
				break;
			}
		}

		return lm;
	}

	/**
	 * Indexes straight into signedEntries, so index must be below the number of signed entries
	 * read.
	 */
	public final SignedKeyEntry getSignedEntry(int index)
	{
		return this.signedEntries.get(index);
	}

	/**
	 * Reads the fields in exactly the order the license writer stored them, so any change to a
	 * read or to a version test shifts every later field.
	 */
	public final void read(ObjectInputStream stream) throws IOException
	{
		this.version = stream.readInt();
		// Format versions above 8 put the enabled flag and its extra text before the other fields.
		if (this.version > 8)
		{
			this.enabled = stream.readBoolean();
			this.extraInfo = stream.readUTF();
		}

		this.extraFlag = stream.readBoolean();
		this.serialNo = stream.readUTF();
		this.customName = stream.readUTF();
		this.neverExpired = stream.readBoolean();
		String dateText;
		// An empty date text clears the expiry date; a text that does not fit the yyyy-MM-dd
		// pattern is ignored and leaves the previous value, which is null from the constructor.
		if ((dateText = stream.readUTF()) != null && !dateText.isEmpty())
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

			try
			{
				this.expiredDate = format.parse(dateText);
			} catch (ParseException parseEx)
			{
			}
		} else
		{
			this.expiredDate = null;
		}

		this.host = stream.readUTF();
		this.ports = stream.readUTF();

		// Module entries come in every format version, each preceded by the shared count.
		int moduleCount = stream.readInt();
		for (int i = 0; i < moduleCount; ++i)
		{
			LicenseModule module;
			(module = new LicenseModule(this.verifier)).read(stream, this.version);
			LicenseModule added = module;
			LicenseInfo2 self = this;
			if (this.modules == null)
			{
				self.modules = new ArrayList<>();
			}

			self.modules.add(added);
		}

		// Host list entries exist only from version 2 on; each holds a host and a port.
		if (this.version > 1)
		{
			int hostCount = stream.readInt();

			for (int i = 0; i < hostCount; ++i)
			{
				HostEntry entry = new HostEntry(this.verifier);
				HostEntry saved = entry;
				int entryVersion = this.version;
				ObjectInputStream in = stream;
				HostEntry target = entry;
				entry.host = in.readUTF();
				target.port = in.readUTF();
				// Versions above 8 add a third string per host entry, which is read only to keep
				// the stream aligned and then discarded.
				if (entryVersion > 8)
				{
					in.readUTF();
				}

				entry = saved;
				LicenseInfo2 self = this;
				if (this.hosts == null)
				{
					self.hosts = new ArrayList<>();
				}

				self.hosts.add(entry);
			}
		}

		// Version 4 and above add licensee details and the authentication type that checkLicense
		// uses to choose how hosts are matched.
		if (this.version > 3)
		{
			this.licensee = stream.readUTF();
			this.product = stream.readUTF();
			this.desc = stream.readUTF();
			this.authType = stream.readInt();
			this.authHost = stream.readUTF();
			this.authKey = stream.readUTF();
		}

		if (this.version > 4)
		{
			this.maxDataMaps = stream.readInt();
			this.maxDataMigrations = stream.readInt();
		}

		if (this.version > 5)
		{
			this.mobileAllowed = stream.readBoolean();
		}

		if (this.version > 6)
		{
			this.checkKeys = stream.readBoolean();
			// Signed and excluded key lists are present in the stream only when checkKeys is true,
			// so a false flag skips both counts entirely.
			if (this.checkKeys)
			{
				int signedCount = stream.readInt();

				for (int i = 0; i < signedCount; ++i)
				{
					SignedKeyEntry entry = new SignedKeyEntry(this.verifier);
					SignedKeyEntry saved = entry;
					ObjectInputStream in = stream;
					SignedKeyEntry target = entry;
					entry.key = in.readUTF();
					target.checksum = in.readUTF();
					entry = saved;
					LicenseInfo2 self = this;
					if (this.signedEntries == null)
					{
						self.signedEntries = new ArrayList<>();
					}

					self.signedEntries.add(entry);
				}

				int excludedCount = stream.readInt();

				for (int i = 0; i < excludedCount; ++i)
				{
					ExcludedKeyEntry entry;
					(entry = new ExcludedKeyEntry(this.verifier)).key = stream.readUTF();
					ExcludedKeyEntry added = entry;
					LicenseInfo2 self = this;
					if (this.excludedKeys == null)
					{
						self.excludedKeys = new ArrayList<>();
					}

					self.excludedKeys.add(added);
				}
			}
		}

		// Version 8 and above end with the strict mode flag and a remark.
		if (this.version > 7)
		{
			this.strictMode = stream.readBoolean();
			this.remark = stream.readUTF();
		}

	}
}

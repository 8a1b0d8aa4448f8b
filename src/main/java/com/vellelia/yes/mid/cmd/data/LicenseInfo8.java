/*
 * Reads a versioned binary license record from an ObjectInputStream and offers lookups on the
 * result. read takes the version number first, then reads each later block only when the version
 * exceeds that block's threshold. Fields missing from older records keep their constructor
 * defaults. Modules, host entries, key/value pairs and keys become ModuleInfo, HostEntry, KeyValue
 * and KeyItem objects that share this object's owner, and each list stays null until its first
 * element is read. findModule and getPair expect read to have filled their lists.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 用于存放授权信息
 */
final class LicenseInfo8 {
	private LicenseContext owner;
	int version;
	boolean extraFlag;
	String extraText;
	private boolean enabled;
	private String serial;
	private String customName; // 用户名称
	boolean neverExpired; // 是否永不到期
	Date expiredDate; // 到期时间
	String host;
	String note;
	private ArrayList<ModuleInfo> modules; // 功能模块
	ArrayList<HostEntry> hosts;
	private String authUrl;
	private String authUri;
	private String desc; // 简要说明
	int authType; // 授权机制
	private String authHost; // 服务器 host
	private String authSecret;
	int limit;
	int threshold;
	boolean strict;
	boolean hasRules;
	ArrayList<KeyValue> pairs;
	ArrayList<KeyItem> keys;
	private boolean trial;
	private String tag;

	LicenseInfo8(LicenseContext owner) {
		this.owner = owner;
		// This default stands only until read replaces it with the version found in the stream.
		this.version = 7;
		this.extraFlag = false;
		this.extraText = "";
		this.enabled = false;
		this.serial = "";
		this.customName = "";
		this.neverExpired = false;
		this.expiredDate = null;
		this.host = "";
		this.note = "";
		this.modules = null;
		this.hosts = null;
		this.authUrl = "";
		this.authUri = "";
		this.desc = "";
		this.authType = 0;
		this.authHost = "";
		this.authSecret = "";
		// -1 stays for both limit and threshold when the record version is 4 or lower.
		this.limit = -1;
		this.threshold = -1;
		this.strict = false;
		this.hasRules = false;
		this.pairs = null;
		this.keys = null;
		this.trial = false;
		this.tag = "";
	}

	/**
	 * 根据名称查找指定的模块
	 * 
	 * @param name 模块名称
	 * @return 找到的模块，未找到时返回 null
	 */
	public final ModuleInfo findModule(String name) {
		int i;
		// modules is null until read adds at least one module, so this call needs a prior read
		// that found modules.
		int len = this.modules.size();
		ModuleInfo module = null;
		for (i = 0; i < len; i++) {
			ModuleInfo ret = this.modules.get(i);
			// name must not be null, and the first module with a matching name wins, so later
			// duplicates are never returned.
			if (name.equals(ret.name)) {
				module = ret;
				break;
			}
		}
		return module;
	}

	/**
	 * 根据指定索引返回键值对
	 * 
	 * @param i 索引
	 * @return 键值对
	 */
	public final KeyValue getPair(int i) {
		// pairs exists only after reading a record of version 7 or higher that has rules and at
		// least one pair, and i must lie between 0 and size minus one.
		return this.pairs.get(i);
	}

	/**
	 * 授权信息读取方法
	 * 
	 * @param in 包含授权信息的二进制流
	 * @throws IOException
	 */
	public final void read(ObjectInputStream in) throws IOException {
		// i holds the version here and is reused afterwards as the loop counter.
		int i = in.readInt();
		this.version = i;
		// Only records of version 9 or higher carry the extra flag and text.
		if (i > 8) {
			this.extraFlag = in.readBoolean();
			this.extraText = in.readUTF();
		}
		this.enabled = in.readBoolean();
		this.serial = in.readUTF();
		this.customName = in.readUTF();
		this.neverExpired = in.readBoolean();
		String day = in.readUTF();
		// An empty string means no expiry date, so expiredDate becomes null.
		if (day != null && !day.isEmpty()) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// The day parses as midnight in the default time zone, and a parse failure is
				// ignored, which leaves expiredDate unchanged.
				this.expiredDate = sdf.parse(day);
			} catch (ParseException ex) {
			}
		} else {
			this.expiredDate = null;
		}
		this.host = in.readUTF();
		this.note = in.readUTF();
		int num = in.readInt();
		for (i = 0; i < num; i++) {
			ModuleInfo module = new ModuleInfo(this.owner);
			// The version is passed on so that ModuleInfo reads exactly the module fields this
			// record holds.
			module.read(in, this.version);
			if (this.modules == null) {
				this.modules = new ArrayList<>();
			}
			this.modules.add(module);
		}
		// Host entries exist only from version 2 onward.
		if (this.version > 1) {
			num = in.readInt();
			for (i = 0; i < num; i++) {
				HostEntry h = new HostEntry(this.owner);
				h.host = in.readUTF();
				h.value = in.readUTF();
				// Version 9 and higher records store a third string per host, which must be
				// consumed to stay aligned with the stream.
				if (this.version > 8) {
					// 读取并丢弃该字段
					in.readUTF();
				}
				if (this.hosts == null) {
					this.hosts = new ArrayList<>();
				}
				this.hosts.add(h);
			}
		}
		// A version 5 record, for example, reads this block and limit and threshold, then leaves
		// strict, hasRules and trial false and tag empty.
		if (this.version > 3) {
			this.authUrl = in.readUTF();
			this.authUri = in.readUTF();
			this.desc = in.readUTF();
			this.authType = in.readInt();
			this.authHost = in.readUTF();
			this.authSecret = in.readUTF();
		}
		if (this.version > 4) {
			this.limit = in.readInt();
			this.threshold = in.readInt();
		}
		if (this.version > 5) {
			this.strict = in.readBoolean();
		}
		if (this.version > 6) {
			this.hasRules = in.readBoolean();
			// When hasRules is false, the stream holds neither of the two counts that follow.
			if (this.hasRules) {
				num = in.readInt();
				for (i = 0; i < num; i++) {
					KeyValue kv = new KeyValue(this.owner);
					kv.key = in.readUTF();
					kv.value = in.readUTF();
					if (this.pairs == null) {
						this.pairs = new ArrayList<>();
					}
					this.pairs.add(kv);
				}
				// The key count comes straight after the last pair.
				num = in.readInt();

				for (i = 0; i < num; i++) {
					KeyItem key = new KeyItem(this.owner);
					key.key = in.readUTF();
					if (this.keys == null) {
						this.keys = new ArrayList<>();
					}
					this.keys.add(key);
				}
			}
		}
		// Trial and tag exist only from version 8 onward.
		if (this.version > 7) {
			this.trial = in.readBoolean();
			this.tag = in.readUTF();
		}
	}
}

/*
 * Rebuilds a decrypted license from an ObjectInputStream, where the leading int version decides
 * which later fields are present, and gives the checker quota lookup and signature access. read
 * must run before findQuota or getDataObjectSig, because the lists stay null until at least one
 * entry has been read. Every nested Quota, HostEntry, DataObjectSig and ExcludedKey receives the
 * same LicenseChecker2 that was passed to the constructor.
 */
package com.vellelia.yes.mid.service.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 许可信息, 按版本号从流中读取
 **/
final class License{
	int version = 7;
	boolean enforceMinVersion = false;
	String minVersion = "";// 供服务器检测的最小版本号
	
	private boolean isDemo = false;
	private String product = "";
	private String customName = "";
	
	boolean neverExpired = false;
	Date expiredDate = null;
	String host = "";
	String ports = "";
	private ArrayList<Quota> quotas = null;
	ArrayList<HostEntry> hosts = null;// 服务器主机列表
	private String licenseId = "";
	private String licenseKey = "";
	private String desc = "";
	int authType = 0;// 1为接入码验证方式
	private String authHost = "";
	private String remark = "";
	
	int maxDataObjects = -1;// 最大数据映射数量
	int maxDataMigrations = -1;// 最大数据迁移数量
	
	boolean skipHostCheck = false;// 如果是true，移动模式下跳过验证主机, 默认为false
	boolean checkDataObjectKeys = false;// 是否检查数据对象key, 默认为false
	ArrayList<DataObjectSig> dataObjectSigs = null;// 数据对象签名文件的key和MD5
	ArrayList<ExcludedKey> excludedKeys = null;// 不进行验证的key，内容也是对应的dataObjectSigs的key
	private boolean strictMode = false;// 严格验证模式
	private String note = "";// 备注
	private LicenseChecker2 checker;

	License(LicenseChecker2 checker) {
		this.checker = checker;
	}
	
	/**
	 * Searches linearly for an exact name match and returns null when no quota matches. quotas is
	 * only created when the stream held at least one quota, so with zero quotas the size call
	 * throws NullPointerException.
	 */
	public final Quota findQuota(String name) {
		Quota quota = null;
		int n = this.quotas.size();
		for(int i=0; i<n; i++) {
			Quota q = quotas.get(i);
			if (name.equals(q.name)) {
				quota = q;
				break;
			}
		}
		return quota;
	}
	
	/**
	 * The list exists only when checkDataObjectKeys was true and at least one signature was read,
	 * so callers bound index by the list size.
	 */
	public final DataObjectSig getDataObjectSig(int index) {
		return this.dataObjectSigs.get(index);
	}
	
	/**
	 * The read order must match the writer field for field. Each version gate adds its fields in
	 * stream order, so version 9 reads every block and version 1 reads only the base fields up to
	 * ports.
	 */
	public final void read(ObjectInputStream ois) throws IOException {
		this.version = ois.readInt();
		// Only streams newer than version 8 carry the minimum-version pair, and it sits directly
		// after the version int.
		if (this.version > 8) {
			this.enforceMinVersion = ois.readBoolean();
			this.minVersion = ois.readUTF();
		}
		this.isDemo = ois.readBoolean();
		this.product = ois.readUTF();
		this.customName = ois.readUTF();
		this.neverExpired = ois.readBoolean();
		// An empty date string leaves expiredDate null. A string that does not parse as yyyy-MM-dd
		// also leaves it null, because the ParseException is ignored.
		String value_any = ois.readUTF();
		if (value_any != null && !value_any.isEmpty()) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				this.expiredDate = sdf.parse(value_any);
			} catch (ParseException e) {
			}
		} else {
			this.expiredDate = null;
		}
		this.host = ois.readUTF();
		this.ports = ois.readUTF();
		int quotaSize = ois.readInt();
		for(int i=0; i<quotaSize; i++) {
			Quota quota = new Quota(checker);
			// Quota reads its own version-dependent fields, so it is passed the license version.
			quota.read(ois, this.version);
			if (this.quotas == null) {
				this.quotas = new ArrayList<>();
			}
			this.quotas.add(quota);
		}
		
		// 版本2以上有服务器主机列表
		if (this.version > 1) {
			int n = ois.readInt();
			for(int i=0; i<n; i++) {
				HostEntry host = new HostEntry(checker);
				host.host = ois.readUTF();
				host.port = ois.readUTF();
				// Version 9 host entries carry a third string, which is read and discarded to keep
				// the stream aligned.
				if (this.version > 8) {
					ois.readUTF();
				}
				
				if (this.hosts == null) {
					this.hosts = new ArrayList<>();
				}
				this.hosts.add(host);
			}
		}
		
		if (this.version > 3) {
			this.licenseId = ois.readUTF();
			this.licenseKey = ois.readUTF();
			this.desc = ois.readUTF();
			this.authType = ois.readInt();
			this.authHost = ois.readUTF();
			this.remark = ois.readUTF();
		}
		
		if (this.version > 4) {
			this.maxDataObjects = ois.readInt();
			this.maxDataMigrations = ois.readInt();
		}
		
		if (this.version > 5) {
			this.skipHostCheck = ois.readBoolean();
		}
		
		if (this.version > 6) {
			this.checkDataObjectKeys = ois.readBoolean();
			// The two counts and their entries are only present when the flag is true. A count of
			// zero leaves the matching list null.
			if (this.checkDataObjectKeys) {
				int ds = ois.readInt();
				for(int i=0; i<ds; i++) {
					DataObjectSig sig = new DataObjectSig(checker);
					sig.key = ois.readUTF();
					sig.hash = ois.readUTF();
					
					if (this.dataObjectSigs == null) {
						this.dataObjectSigs = new ArrayList<>();
					}
					this.dataObjectSigs.add(sig);
				}
				
				ds = ois.readInt();
				for(int i=0; i<ds; i++) {
					ExcludedKey key = new ExcludedKey(checker);
					key.key = ois.readUTF();
					
					if (this.excludedKeys == null) {
						this.excludedKeys = new ArrayList<>();
					}
					this.excludedKeys.add(key);
				}
			}
		}
		
		if (this.version > 7) {
			this.strictMode = ois.readBoolean();
			this.note = ois.readUTF();
		}
	}
}

/*
 * Decodes a license record from an ObjectInputStream in the same field order as LicenseConfig, but
 * builds LicenseFeature2, HostEntry, KeyValueEntry and KeyEntry objects tied to a LicenseContext2.
 * The leading version number controls which optional blocks are present, so an older record leaves
 * later fields at the defaults set in the constructor. findFeature and getKeyValue read the lists
 * that read fills. The caller must call read before relying on them, and the stream must follow
 * the exact sequence below, because each read starts where the previous one stopped.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 许可证信息
 *
 */
final class LicenseInfo6 {
    /**
     * 许可证版本
     */
    int version;

    /**
     * Filled only for version 9 or later; otherwise false and an empty string.
     */
    boolean hasExtendedInfo;
    String extendedInfo;

    /**
     * 是否停用
     */
    private boolean disabled;

    /**
     * 许可证序列号
     */
    private String serialNumber;

    /**
     * 自定义名称
     */
    private String customName;

    /**
     * 是否永久有效
     */
    boolean neverExpired;

    /**
     * 过期结束时间
     */
    Date expiredDate;

    /**
     * 主机
     */
    String host;

    /**
     * 主机代号
     */
    String hostAlias;

    /**
     * 功能信息
     */
    private ArrayList<LicenseFeature2> features;

    /**
     * 主机列表
     */
    ArrayList<HostEntry> hosts;


    /**
     * 产品代码
     */
    private String productCode;

    /**
     * 产品版本号
     */
    private String productVersion;

    /**
     * 产品备注说明
     */
    private String desc;

    /**
     * 产品注册方式
     */
    int authType;

    /**
     * 产品注册服务器地址
     */
    private String authHost;

    /**
     * 产品注册码
     */
    private String authToken;

    /**
     * 最大并发数，默认-1
     */
    int concurrentLimit;

    /**
     * 最大运行地图数，默认-1
     */
    int mapLimit;

    /**
     * 是否启用迁移
     */
    boolean migrationEnabled;

    /**
     * Read from version 7 on; false means both key lists stay null.
     */
    boolean hasKeys;

    /**
     * Created lazily on the first pair, so a record with no pairs leaves this null, and keys
     * behaves the same way.
     */
    ArrayList<KeyValueEntry> keyValues;

    ArrayList<KeyEntry> keys;

    private boolean strictMode;
    private String signature;

    private LicenseContext2 context;

    /**
     * Every default here applies unless the stream's version includes the matching block; version
     * starts at 7 but read replaces it first.
     */
    LicenseInfo6(LicenseContext2 context) {
        this.context = context;

        this.version = 7;
        this.hasExtendedInfo = false;
        this.extendedInfo = "";
        this.disabled = false;
        this.serialNumber = "";
        this.customName = "";

        this.neverExpired = false;
        this.expiredDate = null;

        this.host = "";
        this.hostAlias = "";
        this.features = null;
        this.hosts = null;

        this.productCode = "";
        this.productVersion = "";
        this.desc = "";
        this.authType = 0;
        this.authHost = "";
        this.authToken = "";
        this.concurrentLimit = -1;
        this.mapLimit = -1;
        this.migrationEnabled=false;
        this.hasKeys = false;
        this.keyValues = null;
        this.keys = null;
        this.strictMode = false;
        this.signature = "";
    }

    /**
     * 查找特定名称的功能
     *
     * @param name 功能名称
     * @return 功能结点属性，如果没有找到返回null
     */
    public final LicenseFeature2 findFeature(String name) {
        // Returns the first feature whose name matches exactly, or null if none matches or no
        // features exist. A null argument throws NullPointerException when the list is non-empty.
        LicenseFeature2 result = null;
        if (this.features == null) {
            return result;
        }
        int count = this.features.size();
        for (int i = 0; i < count; i++) {
            LicenseFeature2 feature = this.features.get(i);
            if (name.equals(feature.name)) {
                result = feature;
                break;
            }
        }

        return result;
    }

    /**
     * No bounds or null check: this throws when keyValues was never filled or the index is outside
     * the list.
     */
    public final KeyValueEntry getKeyValue(int idx) {
        return this.keyValues.get(idx);
    }

    /**
     * 从流中读取相关内容
     *
     * @param stream 数据流
     */
    public final void read(ObjectInputStream stream) throws IOException {

        // Read before anything else because every later branch tests it. For example, version 3
        // reads features with tags and then hosts, but stops before the product block.
        this.version = stream.readInt();
        if (this.version > 8) {
            this.hasExtendedInfo = stream.readBoolean();
            this.extendedInfo = stream.readUTF();
        }

        this.disabled = stream.readBoolean();
        this.serialNumber = stream.readUTF();
        this.customName = stream.readUTF();

        this.neverExpired = stream.readBoolean();

        // 过期日期
        String tmpDate;
        // An empty date means no expiry date and sets null. An unparseable string is swallowed, so
        // expiredDate keeps whatever it held before.
        if ((tmpDate = stream.readUTF()) != null && !tmpDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                this.expiredDate = sdf.parse(tmpDate);
            } catch (ParseException e) {
            }
        } else {
            this.expiredDate = null;
        }

        this.host = stream.readUTF();
        this.hostAlias = stream.readUTF();

        // 读取所有功能信息
        int featureCount = stream.readInt();
        // Each LicenseFeature2 reads its own fields using this record's version. A zero or
        // negative count leaves features null.
        for (int i = 0; i < featureCount; i++) {
            LicenseFeature2 feature = new LicenseFeature2(context);
            feature.read(stream, this.version);
            if (this.features == null) {
                this.features = new ArrayList<>();
            }
            this.features.add(feature);
        }

        // Version 2 and later list hosts. Version 9 adds an extra string per host that is read and
        // then dropped.
        if (this.version > 1) {
            // 读取所有host
            int hostCount = stream.readInt();
            for (int j = 0; j < hostCount; j++) {
                HostEntry entry = new HostEntry(context);
                entry.host = stream.readUTF();
                entry.port = stream.readUTF();

                if (this.version > 8) {
                    // 读取后不保存
                    stream.readUTF();
                }

                if (this.hosts == null) {
                    this.hosts = new ArrayList<>();
                }

                this.hosts.add(entry);
            }
        }

        // Product code, version, description and registration details exist from version 4.
        if (this.version > 3) {
            this.productCode = stream.readUTF();
            this.productVersion = stream.readUTF();
            this.desc = stream.readUTF();
            this.authType = stream.readInt();
            this.authHost = stream.readUTF();
            this.authToken = stream.readUTF();
        }

        // Below version 5, both limits remain -1.
        if (this.version > 4) {
            this.concurrentLimit = stream.readInt();
            this.mapLimit = stream.readInt();
        }

        if (this.version > 5) {
            this.migrationEnabled = stream.readBoolean();
        }

        if (this.version > 6) {
            this.hasKeys = stream.readBoolean();

            // The pair count and then the key count are read only when hasKeys is true; a mismatch
            // here would shift every following field.
            if (this.hasKeys) {
                //read keyValues set
                int keyValueNum = stream.readInt();
                for (int j = 0; j < keyValueNum; j++) {
                    KeyValueEntry keyValue = new KeyValueEntry(context);
                    keyValue.key = stream.readUTF();
                    keyValue.value = stream.readUTF();

                    if (this.keyValues == null) {
                        this.keyValues = new ArrayList<>();
                    }

                    this.keyValues.add(keyValue);
                }

                //read keys set
                int keyNum = stream.readInt();
                for (int j = 0; j < keyNum; j++) {
                    KeyEntry key = new KeyEntry(context);
                    key.key = stream.readUTF();

                    if (this.keys == null) {
                        this.keys = new ArrayList<>();
                    }

                    this.keys.add(key);
                }
            }
        }

        // Version 8 and later finish with the strict-mode flag and the signature.
        if (this.version > 7) {
            this.strictMode = stream.readBoolean();
            this.signature = stream.readUTF();
        }
    }
}

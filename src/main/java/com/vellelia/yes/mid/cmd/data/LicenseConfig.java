/*
 * Reads a versioned license record from an ObjectInputStream into fields, then serves lookups over
 * it through findFeature and getKeyValue. The version is read first and gates every later section
 * with a "version > n" test, so a record from an older format leaves the skipped fields at their
 * constructor defaults, such as the -1 limits. Features are parsed by LicenseModule2.read using
 * that same version, while hosts, key-value pairs and keys are built inline. The stream carries no
 * section markers, so each read must match the writer's field order exactly, and the lookups see
 * data only after read has run.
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
final class LicenseConfig {
    /**
     * 许可证版本
     */
    int version;

    /**
     * Read only when version is above 8; otherwise these stay false and empty.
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
    private ArrayList<LicenseModule2> features;

    /**
     * 主机列表
     */
    ArrayList<HostRuleHolder> hosts;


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
     * Taken from the stream only from version 7 on; when false, keyValues and keys stay null.
     */
    boolean hasKeys;

    /**
     * Null until read adds the first pair, so a zero count leaves null rather than an empty list;
     * the same holds for keys.
     */
    ArrayList<ConfigKeyValueEntry> keyValues;

    ArrayList<ConfigKeyEntry> keys;

    private boolean strictMode;
    private String signature;

    private ConfigContext context;

    /**
     * These defaults survive for any section the stream's version skips; the version 7 set here is
     * overwritten by the first value read.
     */
    LicenseConfig(ConfigContext context) {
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
        this.migrationEnabled = false;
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
    public final LicenseModule2 findFeature(String name) {
        // Linear scan that returns the first feature whose name equals the argument, or null when
        // no features were read. A null name throws NullPointerException once the list is
        // non-empty, because equals is called on it.
        LicenseModule2 result = null;
        if (this.features == null) {
            return result;
        }
        int count = this.features.size();
        for (int i = 0; i < count; i++) {
            LicenseModule2 feature = this.features.get(i);
            if (name.equals(feature.name)) {
                result = feature;
                break;
            }
        }

        return result;
    }

    /**
     * Throws NullPointerException when no pairs were read, since keyValues is still null, and
     * IndexOutOfBoundsException for an index outside 0 to size-1.
     */
    public final ConfigKeyValueEntry getKeyValue(int idx) {
        return this.keyValues.get(idx);
    }

    /**
     * 从流中读取相关内容
     *
     * @param stream 数据流
     */
    public final void read(ObjectInputStream stream) throws IOException {

        // Must be the first value read, because it decides which blocks follow. For example,
        // version 5 reads hosts, the product block and the limits, but skips migration, keys and
        // strict mode.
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
        // An empty string leaves expiredDate null. A string that does not parse as yyyy-MM-dd is
        // silently ignored, so the field keeps its previous value, which is null on a fresh
        // object.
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
        // A count of zero or less reads nothing and leaves features null. Each feature consumes
        // all of its own fields before the next one starts.
        for (int i = 0; i < featureCount; i++) {
            LicenseModule2 feature = new LicenseModule2(context);
            feature.read(stream, this.version);
            if (this.features == null) {
                this.features = new ArrayList<>();
            }
            this.features.add(feature);
        }

        // Host entries are present from version 2 on. From version 9, each entry carries a third
        // string that is read only to keep the stream position aligned.
        if (this.version > 1) {
            // 读取所有host
            int hostCount = stream.readInt();
            for (int j = 0; j < hostCount; j++) {
                HostRuleHolder entry = new HostRuleHolder(context);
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

        // The product and registration block is present from version 4 on.
        if (this.version > 3) {
            this.productCode = stream.readUTF();
            this.productVersion = stream.readUTF();
            this.desc = stream.readUTF();
            this.authType = stream.readInt();
            this.authHost = stream.readUTF();
            this.authToken = stream.readUTF();
        }

        // Records below version 5 keep both limits at -1.
        if (this.version > 4) {
            this.concurrentLimit = stream.readInt();
            this.mapLimit = stream.readInt();
        }

        if (this.version > 5) {
            this.migrationEnabled = stream.readBoolean();
        }

        if (this.version > 6) {
            this.hasKeys = stream.readBoolean();

            // Pairs come before plain keys, and each list has its own count in front. Neither
            // count is read when hasKeys is false.
            if (this.hasKeys) {
                //read keyValues set
                int keyValueNum = stream.readInt();
                for (int j = 0; j < keyValueNum; j++) {
                    ConfigKeyValueEntry keyValue = new ConfigKeyValueEntry(context);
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
                    ConfigKeyEntry key = new ConfigKeyEntry(context);
                    key.key = stream.readUTF();

                    if (this.keys == null) {
                        this.keys = new ArrayList<>();
                    }

                    this.keys.add(key);
                }
            }
        }

        // From version 8 on, the record ends with the strict-mode flag and the signature string.
        if (this.version > 7) {
            this.strictMode = stream.readBoolean();
            this.signature = stream.readUTF();
        }
    }
}

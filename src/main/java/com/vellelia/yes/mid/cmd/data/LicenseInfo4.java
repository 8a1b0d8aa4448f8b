/*
 * Decodes a versioned license record from an ObjectInputStream into flat fields and into lists of
 * modules, host rules, product parameters and codes. read takes the version number first and uses
 * it to decide which later field groups exist in the stream. It also passes the version to each
 * LicenseModule so that modules decode by the same rule. After read, findModule looks up a module
 * by name and getParam indexes into the parameter list. Both depend on lists that read leaves null
 * when their counts are zero.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo4
{
    /**
     * 上下文
     */
    private DataContext context;
    int version;           // 版本号
    boolean enabled;         //是否启用
    String signature;       //签名
    private boolean active;           // 是否激活
    private String productId;         // 产品ID
    private String customName;        // 客户名称
    boolean neverExpired;    // 永不过期
    Date expiredDate;      // 过期日期
    String host;                  // 生效主机
    String hardwareId;            // 绑定硬件编号
    private ArrayList<LicenseModule> modules;  // 模块信息
    ArrayList<HostRule> allowedHosts;   // 主机规则
    private String company;           // 单位名称
    private String contact;           // 联系方式
    private String desc;              // 详细介绍
    int authType;             // 验证类型
    private String authHost;          // 验证主机
    private String extra;             // 额外验证信息
    int maxSessions;        // 最大并发Session数
    int mapLimit;           // 最大并发Map数
    boolean checkConcurrent;        // 验证并发限制
    boolean hasProducts;            // 拥有产品参数
    ArrayList<LicenseParam> params;      // 产品参数
    ArrayList<LicenseCode> codes;       // 码
    private boolean strictMode;          // 启用严格模式
    private String tag;               // 备用信息

    LicenseInfo4(DataContext context)
    {
        this.context = context;

        // These are placeholder defaults; read overwrites the version with the stream's first int
        // before any version check runs.
        this.version = 7;
        this.enabled = false;
        this.signature = "";
        this.active = false;
        this.productId = "";
        this.customName = "";
        this.neverExpired = false;
        this.expiredDate = null;
        this.host = "";
        this.hardwareId = "";
        this.modules = null;
        this.allowedHosts = null;
        this.company = "";
        this.contact = "";
        this.desc = "";
        this.authType = 0;
        this.authHost = "";
        this.extra = "";
        // 0xFFFFFFFF is -1 as an int, and both limits keep that value unless the record version is
        // above 4.
        this.maxSessions = 0xFFFFFFFF;
        this.mapLimit = 0xFFFFFFFF;
        this.checkConcurrent = false;
        this.hasProducts = false;
        this.params = null;
        this.codes = null;
        this.strictMode = false;
        this.tag = "";
    }

    /**
     * 查找模块
     *
     * @param name 模块名
     * @return 模块
     */
    public final LicenseModule findModule(String name)
    {
        // A linear scan returns the first module whose name equals the argument, or null. name
        // must not be null, and modules must be non-null, which holds only after read has read at
        // least one module.
        LicenseModule result = null;
        int count = this.modules.size();
        for (int i = 0; i < count; ++i)
        {
            LicenseModule m = this.modules.get(i);
            if (name.equals(m.name))
            {
                result = m;
                break;
            }
        }
        return result;
    }

    /**
     * 获取参数
     *
     * @param i 序号
     * @return 参数
     */
    public final LicenseParam getParam(int i)
    {
        // params is indexed directly, so i must be from 0 to size minus one. params exists only
        // when the record has products and at least one parameter.
        return this.params.get(i);
    }

    /**
     * 读取许可
     *
     * @param inStream 输入流
     * @throws IOException 异常
     */
    public final void read(ObjectInputStream inStream) throws IOException
    {
        // Every read must follow the stream's exact field order, and the version checks below pick
        // which groups are present. For example, a version 5 record supplies modules, host rules,
        // the company block and the two limits, but not the concurrency flag, the products or
        // strict mode.
        this.version = inStream.readInt();

        // The enabled flag and the signature appear only from version 9 on, and they come ahead of
        // all other fields.
        if (this.version > 8)
        {
            this.enabled = inStream.readBoolean();
            this.signature = inStream.readUTF();
        }

        this.active = inStream.readBoolean();
        this.productId = inStream.readUTF();
        this.customName = inStream.readUTF();

        this.neverExpired = inStream.readBoolean();
        String dateString = inStream.readUTF();
        // An empty date string means no expiry date. A string that fails yyyy-MM-dd parsing keeps
        // whatever expiredDate already held.
        if ((dateString == null) || (dateString.isEmpty()))
        {
            this.expiredDate = null;
        }
        else
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try
            {
                this.expiredDate = sdf.parse(dateString);
            }
            catch (ParseException e)
            {
                // 日期格式错误时忽略
            }
        }
        this.host = inStream.readUTF();
        this.hardwareId = inStream.readUTF();

        // Each list is created on its first item, so a count of zero leaves modules null rather
        // than empty.
        int count = inStream.readInt();
        for (int i = 0; i < count; ++i)
        {
            LicenseModule item = new LicenseModule(this.context);
            item.read(inStream, this.version);
            if (this.modules == null)
            {
                this.modules = new ArrayList();
            }
            this.modules.add(item);
        }

        if (this.version > 1)
        {
            count = inStream.readInt();
            for (int i = 0; i < count; ++i)
            {
                HostRule item = new HostRule(this.context);
                item.host = inStream.readUTF();
                item.port = inStream.readUTF();
                // Versions above 8 carry a third string for each host rule, and it must still be
                // read so that later reads stay aligned.
                if (this.version > 8)
                {
                    // 读取并丢弃
                    inStream.readUTF();
                }
                if (this.allowedHosts == null)
                {
                    this.allowedHosts = new ArrayList();
                }
                this.allowedHosts.add(item);
            }
        }

        if (this.version > 3)
        {
            this.company = inStream.readUTF();
            this.contact = inStream.readUTF();
            this.desc = inStream.readUTF();
            this.authType = inStream.readInt();
            this.authHost = inStream.readUTF();
            this.extra = inStream.readUTF();
        }

        if (this.version > 4)
        {
            this.maxSessions = inStream.readInt();
            this.mapLimit = inStream.readInt();
        }

        if (this.version > 5)
        {
            this.checkConcurrent = inStream.readBoolean();
        }

        if (this.version > 6)
        {
            this.hasProducts = inStream.readBoolean();
            // Parameters and codes are present only when this flag is set. Each block is a count
            // followed by that many entries: parameters as a key then a value, and codes as one
            // string.
            if (this.hasProducts)
            {
                count = inStream.readInt();
                for (int i = 0; i < count; ++i)
                {
                    LicenseParam item = new LicenseParam(this.context);
                    item.key = inStream.readUTF();
                    item.value = inStream.readUTF();
                    if (this.params == null)
                    {
                        this.params = new ArrayList();
                    }
                    this.params.add(item);
                }
                count = inStream.readInt();
                for (int i = 0; i < count; ++i)
                {
                    LicenseCode item = new LicenseCode(this.context);
                    item.key = inStream.readUTF();
                    if (this.codes == null)
                    {
                        this.codes = new ArrayList();
                    }
                    this.codes.add(item);
                }
            }
        }

        if (this.version > 7)
        {
            this.strictMode = inStream.readBoolean();
            this.tag = inStream.readUTF();
        }
    }
}

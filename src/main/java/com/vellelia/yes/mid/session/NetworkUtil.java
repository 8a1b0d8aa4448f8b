/*
 * Finds the server's host name, IPv4 address and MAC address, and caches each in static fields
 * with its own expiry eight hours after loading. For the address and MAC lookups, network
 * interfaces are ranked. The first physical interface with a usable value wins at once. Otherwise
 * the first interface whose MAC starts with a listed prefix is used, and after that the first
 * virtual interface. Interfaces are classified by their hardware address, their isVirtual flag and
 * their name.
 */
package com.vellelia.yes.mid.session;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkUtil {

  private static Logger logger = LoggerFactory.getLogger(NetworkUtil.class);

  private static String cachedHostName; // 服务器主机名称
  private static long hostNameLoadTime = 0; // 服务器主机名称缓存过期时间

  private static String cachedIPv4; // 服务器 IPv4 地址
  private static long ipv4LoadTime = 0; // 服务器 IPv4 地址缓存过期时间

  private static String cachedMacAddress; // 服务器 Mac 地址
  private static long macAddressLoadTime = 0; // 服务器 Mac 地址缓存过期时间

  /**
   * 8 × 60 × 60 × 1000 = 28,800,000 ms, which is added to the current time to form each expiry.
   */
  private final static long INTERVAL_TIME = 8 * 60 * 60 * 1000; // 8小时

  /**
   * Each entry is a three-byte prefix that isVMMac compares with the first three bytes of an
   * interface's MAC.
   */
  private static final byte[][] invalidMacs = { { 0x00, 0x05, 0x69 }, // vmware1
      { 0x00, 0x1C, 0x14 }, // vmware2
      { 0x00, 0x0C, 0x29 }, // vmware3
      { 0x00, 0x50, 0x56 }, // vmware4
      { 0x08, 0x00, 0x27 }, // virtualbox
      { 0x0A, 0x00, 0x27 }, // virtualbox
      { 0x00, 0x03, (byte) 0xFF }, // virtual-pc
      { 0x00, 0x15, 0x5d } // use by hyper-v
  };

  /**
   * 获取服务器主机名称。<br>
   * 1. 优先使用容器环境变量 BK_INSTANCE_HOSTNAME;<br>
   * 2. 其次使用通用环境变量 HOSTNAME; <br>
   * 3. 最后使用 InetAddress.getLocalHost().getHostName() 查找 <br>
   * 
   * @return 服务器主机名称
   */
  public static String getHost() {
    long currentTimeMillis = System.currentTimeMillis();
    // A cached name is reused only while it is non-blank and its expiry has not passed.
    if (StringUtils.isNotBlank(cachedHostName) && currentTimeMillis < hostNameLoadTime) {
      return cachedHostName;
    }

    cachedHostName = System.getenv("BK_INSTANCE_HOSTNAME");
    if (StringUtils.isBlank(cachedHostName)) {
      cachedHostName = System.getenv("HOSTNAME");
    }
    if (StringUtils.isBlank(cachedHostName)) {
      try {
        cachedHostName = InetAddress.getLocalHost().getHostName();
      } catch (UnknownHostException e) {
        logger.error("查找网络主机名称错误: " + e.getMessage(), e);
        cachedHostName = "unknown";
      }
    }

    // This fallback means the result is never blank, so "unknown" is cached for the full interval
    // just like a real name.
    if (StringUtils.isBlank(cachedHostName)) {
      cachedHostName = "unknown";
    }

    hostNameLoadTime = System.currentTimeMillis() + INTERVAL_TIME;
    return cachedHostName;
  }

  /**
   * 获取服务器 IPv4 地址
   * 
   * @return 服务器IPv4地址
   */
  public static String getIp() {
    long currentTimeMillis = System.currentTimeMillis();
    if (StringUtils.isNotBlank(cachedIPv4) && currentTimeMillis < ipv4LoadTime) {
      return cachedIPv4;
    }

    cachedIPv4 = getRealIp();
    // A blank result gets no expiry and also fails the check above, so the next call scans the
    // interfaces again.
    if (StringUtils.isNotBlank(cachedIPv4)) {
      ipv4LoadTime = System.currentTimeMillis() + INTERVAL_TIME;
    }
    return cachedIPv4;
  }

  /**
   * 获取服务器Mac地址
   * 
   * @return 服务器Mac地址
   */
  public static String getMacAddress() {
    long currentTimeMillis = System.currentTimeMillis();
    if (StringUtils.isNotBlank(cachedMacAddress) && currentTimeMillis < macAddressLoadTime) {
      return cachedMacAddress;
    }

    cachedMacAddress = getRealMacAddress();
    // As with the IPv4 lookup, only a non-blank address is given an expiry.
    if (StringUtils.isNotBlank(cachedMacAddress)) {
      macAddressLoadTime = System.currentTimeMillis() + INTERVAL_TIME;
    }
    return cachedMacAddress;
  }

  /**
   * Returns the first IPv4 address of the best-ranked interface, or null if no interface has one
   * or enumeration throws. A physical interface without an IPv4 address does not end the search.
   * Because the branches are exclusive, it is not considered for the other two ranks either.
   */
  private static String getRealIp() {
    String vmIp = "";
    String virtualIp = "";
    try {
      Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
      while (nis.hasMoreElements()) {
        NetworkInterface ni = nis.nextElement();
        if (isPhyicalOnlyNet(ni)) {
          String physicalIp = formatIPv4(ni.getInetAddresses());
          if (StringUtils.isNotBlank(physicalIp)) {
            logger.debug("发现物理网卡 {}, 返回 IPv4 地址 {} 作为默认的应用实例 ID", ni.toString(), physicalIp);
            return physicalIp;
          }
        } else if (isVMMacNet(ni)) {
          // The first listed-prefix interface that yields an IPv4 address is kept. A null result
          // leaves vmIp blank, so a later interface can still fill it.
          if (StringUtils.isBlank(vmIp)) {
            vmIp = formatIPv4(ni.getInetAddresses());
            logger.debug("发现 VM 网卡 {}, IPv4 地址为 {}", ni.toString(), vmIp);
          }
        } else if (isVirtualNet(ni)) {
          if (StringUtils.isBlank(virtualIp)) {
            virtualIp = formatIPv4(ni.getInetAddresses());
            logger.debug("发现虚拟网卡 {}, IPv4 地址为 {}", ni.toString(), virtualIp);
          }
        }
      }

      if (StringUtils.isNotBlank(vmIp)) {
        logger.debug("返回 VM 网卡 IPv4 地址为 {} 作为默认的应用实例 ID", vmIp);
        return vmIp;
      } else if (StringUtils.isNotBlank(virtualIp)) {
        logger.debug("返回虚拟网卡 IPv4 地址为 {} 作为默认的应用实例 ID", virtualIp);
        return virtualIp;
      }
    } catch (Exception e) {
      logger.error("网卡遍历过程出错: " + e.getMessage(), e);
    }

    return null;
  }

  /**
   * Uses the same ranking as getRealIp. A physical interface returns at once, because
   * isPhyicalOnlyNet has already required a non-empty hardware address, so its formatted MAC is
   * never blank.
   */
  private static String getRealMacAddress() {
    String vmMac = "";
    String virtualMac = "";
    try {
      Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
      while (nis.hasMoreElements()) {
        NetworkInterface ni = nis.nextElement();
        if (isPhyicalOnlyNet(ni)) {
          String physicalMac = format(ni.getHardwareAddress());
          logger.debug("发现物理网卡 {}, 返回 MAC 地址 {} 作为默认的应用实例 ID", ni.toString(), physicalMac);
          return physicalMac;
        } else if (isVMMacNet(ni)) {
          if (StringUtils.isBlank(vmMac)) {
            vmMac = format(ni.getHardwareAddress());
            logger.debug("发现 VM 网卡 {}, MAC 地址为 {}", ni.toString(), vmMac);
          }
        } else if (isVirtualNet(ni)) {
          if (StringUtils.isBlank(virtualMac)) {
            virtualMac = format(ni.getHardwareAddress());
            logger.debug("发现虚拟网卡 {}, MAC 地址为 {}", ni.toString(), virtualMac);
          }
        }
      }

      if (StringUtils.isNotBlank(vmMac)) {
        logger.debug("返回 VM 网卡 MAC 地址为 {} 作为默认的应用实例 ID", vmMac);
        return vmMac;
      } else if (StringUtils.isNotBlank(virtualMac)) {
        logger.debug("返回虚拟网卡 MAC 地址为 {} 作为默认的应用实例 ID", virtualMac);
        return virtualMac;
      }
    } catch (Exception e) {
      logger.error("网卡遍历过程出错: " + e.getMessage(), e);
    }

    return null;
  }
  
  private static boolean isVirtualNet(NetworkInterface ni) {
    return ni.isVirtual();
  }

  /**
   * True for an interface that has a hardware address, is not a subinterface, has no listed MAC
   * prefix, and is not named virbr0 in any letter case.
   */
  private static boolean isPhyicalOnlyNet(NetworkInterface ni) throws SocketException {
    byte[] mac = ni.getHardwareAddress();
    if (mac == null || mac.length <= 0) {
      return false;
    }

    return !ni.isVirtual() && !isVMMac(mac) 
        && !isVirbr0(ni.getName());
  }

  private static boolean isVirbr0(String name) {
    return "virbr0".equals(name.toLowerCase());
  }

  private static boolean isVMMacNet(NetworkInterface ni) throws SocketException {
    byte[] mac = ni.getHardwareAddress();
    if (mac == null || mac.length <= 0) {
      return false;
    }

    return !ni.isVirtual() && isVMMac(mac);
  }

  /**
   * Only the first three bytes are compared, and a null array never matches.
   */
  private static boolean isVMMac(byte[] mac) {
    if (null == mac) {
      return false;
    }

    for (byte[] invalid : invalidMacs) {
      if (invalid[0] == mac[0] && invalid[1] == mac[1] && invalid[2] == mac[2]) {
        return true;
      }
    }
    return false;
  }

  /**
   * Renders each byte as two lowercase hex digits joined by hyphens. For example, {0x0A, (byte)
   * 0xFF} gives 0a-ff, because masking before the shift turns -1 into 15. A null array gives an
   * empty string.
   */
  public static String format(byte[] array) {
    if (array == null) {
      return "";
    }

    List<String> values = new ArrayList<>(array.length);
    for (byte b : array) {
      char[] tmp = null;
      tmp = new char[] { Character.forDigit((b & 0xF0) >> 4, 16), Character.forDigit(b & 0x0F, 16) };
      values.add(String.copyValueOf(tmp));
    }
    return StringUtils.join(values, "-");
  }

  /**
   * Returns the text form of the first IPv4 address, skipping IPv6 ones, or null if there is none.
   */
  private static String formatIPv4(Enumeration<InetAddress> all) {
    while (all.hasMoreElements()) {
      InetAddress inetAddr = all.nextElement();
      if (inetAddr != null && inetAddr instanceof Inet4Address) {
        return inetAddr.getHostAddress();
      }
    }
    return null;
  }
}

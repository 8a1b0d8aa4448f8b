/*
 * Keeps the list of upload servers in memory and mirrors it in ServerInfoProperties under keys of
 * the form upload.setting.server.<name>.<attribute>. The single instance is built when the class
 * loads. It reads the ';'-separated names key and loads url, user, password and active for each
 * name. save(List) replaces both the list and the whole property set and writes the file, while
 * save(UploadServerInfo) only rewrites one server's keys.
 */
package com.vellelia.yes.dev.upload;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 上传Point管理
 *
 */
public class DevUploadServerManager {
	/**
	 * 项中间字符
	 */
	private static final String SEP = ";";
	/**
	 * 配置key
	 */
	public static final String UPLOAD_SETTING_SERVER = "upload.setting.server";
	/**
	 * 配置项名称key
	 */
	public static String ATTR_NAMES = "names";
	/**
	 * url
	 */
	public static String ATTR_URL = "url";
	/**
	 * 用户
	 */
	public static String ATTR_USER = "user";
	/**
	 * 密码
	 */
	public static String ATTR_PASSWORD = "password";
	/**
	 * 激活项
	 */
	public static String ATTR_ACTIVE = "active";

	/**
	 * It is created eagerly, so the properties file is read the first time this class is used.
	 */
	private static DevUploadServerManager instance = new DevUploadServerManager();

	public static DevUploadServerManager getInstance() {
		return instance;
	}
	/**
	 * 所有server
	 */
	private List<UploadServerInfo> lstServer = null;

	private DevUploadServerManager() {
		init();
	}

	/**
	 * 加载属性文件中server
	 */
	private void init() {
		lstServer = new ArrayList<>();
		String names = "";
		// If the names key is missing, getPropValue returns "" and the list stays empty. Each
		// listed name yields one entry, even when its own keys are absent, with empty strings for
		// the missing values.
		if (!(StringUtil.isBlankOrNull(names = getServerPropValue(UPLOAD_SETTING_SERVER, ATTR_NAMES)))) {
			String[] sNames = StringUtil.split(names, SEP);
			for (String sName : sNames) {
				UploadServerInfo serverInfo = loadSingleServerInfo(UPLOAD_SETTING_SERVER, sName);
				lstServer.add(serverInfo);
			}

		}
	}

	/**
	 * 获取所有server
	 * 
	 * @return
	 */
	public List<UploadServerInfo> getServerInfoList() {
		// Returns the live list, not a copy, so callers that change it change the manager's state
		// without touching the file.
		return lstServer;
	}

	/**
	 * 获取已启用的server
	 * 
	 * @return
	 */
	public List<UploadServerInfo> getActiveServerList() {
		// Builds a new list on each call, in the same order, holding only the entries whose
		// isActive is true.
		return lstServer.stream().filter((UploadServerInfo info) -> info.isActive()).collect(Collectors.toList());
	}

	/**
	 * 保存上传配置
	 * 
	 * @throws IOException
	 */
	public void save(List<UploadServerInfo> serverInfoList) throws IOException {
		lstServer.clear();
		// Clearing the property set drops every key in the file, including keys this class never
		// writes, before the servers are written back.
		ServerInfoProperties.INSTANCE.clear();

		String names = "";
		for (UploadServerInfo serverInfo : serverInfoList) {
			lstServer.add(serverInfo);
			updateSingle2Prop(serverInfo);
			// Each name is prefixed with SEP: servers a and b give ";a;b", and the step below
			// drops the first character to get "a;b". Duplicate names are listed twice while their
			// keys overwrite each other, so init would later load two equal entries.
			names += SEP + serverInfo.getName();
		}
		if (names.length() > 1) {
			names = StringUtil.right(names, names.length() - 1);
		}

		// This writes the key upload.setting.server.names.
		setServerPropValue(UPLOAD_SETTING_SERVER, names, ATTR_NAMES);

		ServerInfoProperties.INSTANCE.save();
		getActiveServerList();
	}

	/**
	 * 保存server
	 * 
	 * @param serverInfo
	 * @throws IOException
	 */
	public void save(UploadServerInfo serverInfo) throws IOException {
		// lstServer and the names key stay unchanged. A server whose name is not already listed is
		// written to the file but not loaded by init next time.
		updateSingle2Prop(serverInfo);
		ServerInfoProperties.INSTANCE.save();
	}

	/**
	 * 单条更新到properties
	 * 
	 * @param serverInfo
	 * @throws IOException
	 */
	private void updateSingle2Prop(UploadServerInfo serverInfo) throws IOException {
		setServerPropValue(UPLOAD_SETTING_SERVER, serverInfo.getUrl(), serverInfo.getName(), ATTR_URL);
		setServerPropValue(UPLOAD_SETTING_SERVER, serverInfo.getUser(), serverInfo.getName(), ATTR_USER);
		setServerPropValue(UPLOAD_SETTING_SERVER, serverInfo.getPassword(), serverInfo.getName(), ATTR_PASSWORD);
		// active is stored through TypeConvertor.toString and read back with toBoolean in
		// loadSingleServerInfo.
		setServerPropValue(UPLOAD_SETTING_SERVER, serverInfo.isActive(), serverInfo.getName(), ATTR_ACTIVE);
	}

	/**
	 * 将单条配置项加载到列表
	 * 
	 * @param configSingleName
	 * @param serverName
	 */
	private UploadServerInfo loadSingleServerInfo(String configSingleName, String serverName) {
		UploadServerInfo serverInfo;
		serverInfo = new UploadServerInfo(serverName);
		// Server a gives "upload.setting.server.a", and getServerPropValue appends the attribute,
		// e.g. "upload.setting.server.a.url".
		String configSingleItemName = getServerPropName(configSingleName, serverName);
		serverInfo.setUrl(getServerPropValue(configSingleItemName, ATTR_URL));
		serverInfo.setUser(getServerPropValue(configSingleItemName, ATTR_USER));
		serverInfo.setPassword(getServerPropValue(configSingleItemName, ATTR_PASSWORD));
		serverInfo.setActive(TypeConvertor.toBoolean(getServerPropValue(configSingleItemName, ATTR_ACTIVE)));
		return serverInfo;
	}

	/**
	 * 获取server信息
	 * 
	 * @param baseConfigStr
	 * @return
	 */
	private String getServerPropValue(String baseConfigStr, String... others) {
		// A missing key comes back as "" from getPropValue.
		return ServerInfoProperties.INSTANCE.getPropValue(getServerPropName(baseConfigStr, others));
	}

	/**
	 * 获取信息名
	 * 
	 * @param baseConfigStr
	 * @param others
	 * @return
	 */
	private String getServerPropName(String baseConfigStr, String... others) {
		// Joins the parts with dots; with no others the base is returned unchanged.
		String configSingleName = baseConfigStr;
		for (String other : others) {
			configSingleName = configSingleName + "." + other;
		}
		return configSingleName;
	}

	/**
	 * 设置properties
	 * 
	 * @param baseConfigStr
	 * @param value
	 * @param others
	 */
	private void setServerPropValue(String baseConfigStr, Object value, String... others) {
		ServerInfoProperties.INSTANCE.setPropValue(getServerPropName(baseConfigStr, others),
				TypeConvertor.toString(value));
	}
}

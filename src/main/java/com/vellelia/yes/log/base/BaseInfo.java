package com.vellelia.yes.log.base;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Settings of the log service that engine logs are sent to and searched in: how they are sent
 * (sendType), the agent that sends them (agentName), the level they are sent at, the address they
 * are searched at (url) and the search conditions (condition, split by ','). loadproperties reads
 * them from baseinfo.properties on the class path; without that file every setting stays empty.
 */
public class BaseInfo {
	public static final String FILE_NAME = "baseinfo.properties";

	private String sendType = "";
	private String agentName = "";
	private String level = "";
	private String url = "";
	private List<String> condition = new ArrayList<String>();

	public void loadproperties() throws Exception {
		Properties props = new Properties();
		// ClassLoader lookup: the name is taken from the class path root, not from this class's
		// package.
		try (InputStream in = BaseInfo.class.getClassLoader().getResourceAsStream(FILE_NAME)) {
			if (in != null) {
				props.load(in);
			}
		}
		// Each call replaces every setting, and a key absent from the file becomes empty.
		this.sendType = props.getProperty("sendType", "");
		this.agentName = props.getProperty("agentName", "");
		this.level = props.getProperty("level", "");
		this.url = props.getProperty("url", "");
		this.condition = new ArrayList<String>();
		// For example, "a, ,b" gives [a, b]. An empty or missing condition gives an empty list,
		// because the single "" piece is skipped.
		for (String c : props.getProperty("condition", "").split(",")) {
			if (!c.trim().isEmpty()) {
				this.condition.add(c.trim());
			}
		}
	}

	public String getsendType() {
		return sendType;
	}

	public String getAgentName() {
		return agentName;
	}

	public String getLevel() {
		return level;
	}

	public String getUrl() {
		return url;
	}

	public List<String> getCondition() {
		return condition;
	}
}

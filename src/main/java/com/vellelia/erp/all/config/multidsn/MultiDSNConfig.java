/*
 * Configuration bean extending DSNItemTemplate that carries a list of data-source items, a list of
 * ExtConfig entries and a signature string, exposed only through plain getters and setters with no
 * logic of its own.
 */
package com.vellelia.erp.all.config.multidsn;

import java.util.List;

public class MultiDSNConfig extends DSNItemTemplate {
	// 数据源配置
	private List<SpringbootDSNItem> dsnItems;

	private List<ExtConfig> extConfigs;
	
	private String signature;

	public List<SpringbootDSNItem> getDsnItems() {
		return dsnItems;
	}

	public void setDsnItems(List<SpringbootDSNItem> dsnItems) {
		this.dsnItems = dsnItems;
	}

	public List<ExtConfig> getExtConfigs() {
		return extConfigs;
	}

	public void setExtConfigs(List<ExtConfig> extConfigs) {
		this.extConfigs = extConfigs;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}

/*
 * Adds service and command strings, optional user data and an optional macro key to an id-based
 * weight card. The constructors and init pass the id to the superclass and set service and
 * command; the setters change single values afterwards.
 */
package com.vellelia.yes.mid.server.weight.card;

public abstract class AbstractServiceWeightCard<T> extends AbstractWeightCard<T> {

	private String service;
	private String cmd;
	private Object userData;// 默认为无用户数据
	private String macroKey;// 默认为不使用增补功能

	/**
	 * 默认实现
	 */
	public AbstractServiceWeightCard() {
		// Delegates to the three-argument constructor, so a default card starts with id 0 and
		// empty service and command strings.
		this(0, "", "");
	}

	/**
	 * 默认实现
	 * 
	 * @param id
	 */
	public AbstractServiceWeightCard(long id, String service, String cmd) {
		super(id);

		this.service = service;
		this.cmd = cmd;
	}

	protected void init(long id, String service, String cmd) {
		super.init(id);

		this.service = service;
		this.cmd = cmd;
		// Each init resets userData to null, but macroKey is not touched here, so a value set
		// earlier is kept.
		this.userData = null;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public Object getUserData() {
		return userData;
	}

	public String getService() {
		return service;
	}

	/**
	 * 一般情况进行，源对象变化后，通过此方法修改key中对应的值
	 * 
	 * @param service
	 */
	public void setService(String service) {
		this.service = service;
	}

	public String getCmd() {
		return cmd;
	}

	/**
	 * 一般情况进行，源对象变化后，通过此方法修改key中对应的值
	 * 
	 * @param cmd
	 */
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	/**
	 * 需要使用增补功能的，请主动调用此方法进行设置，原则上，不能重复设置 该方法被设计为一般由WeightCardManager调用,开发者不应该随意使用
	 * 
	 * @param macroKey
	 */
	public void setMacroKey(String macroKey) {
		this.macroKey = macroKey;
	}

	public String getMacroKey() {
		return macroKey;
	}
}

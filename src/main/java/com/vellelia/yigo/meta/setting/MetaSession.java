/*
 * Holds the session settings of a solution: timeouts, a lock flag, a login limit, lockout
 * threshold and duration, authentication provider names and several sessionPara values. The
 * SessionPara children are kept in parse order by GenericNoKeyCollection. Each SessionPara tag
 * becomes a new MetaSessionPara appended through add, and other tags give null. The numbers are
 * stored as primitive ints starting at 0, and several getters box them as Integer. clone casts the
 * base collection's clone to MetaSession and then copies every scalar field onto it.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Session settings of a solution (element Session of setting.xml): timeouts, login limits, lockout and session parameters
 * (the SessionPara children, held in order).
 */
public class MetaSession extends GenericNoKeyCollection<MetaSessionPara> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Session";

	private int timeout = 0;
	/**
	 * 0 until set; getDelMobileTimeout treats 0 or less here as unset and returns timeout instead.
	 */
	private int mobileTimeout = 0;
	private boolean enableLock = false;
	private int maxLoginCount = 0;
	/**
	 * The four sessionPara strings start empty and are stored as given, with no check.
	 */
	private String sessionParaKey = "";
	private String sessionParaTitle = "";
	private String sessionParaItemsProvider = "";
	private String sessionParaProcess = "";
	private boolean sessionParaAsCluster = false;
	/**
	 * Both provider names start empty and are kept as plain strings; nothing here validates them.
	 */
	private String authenticateProvider = "";
	private String guestAuthenticateProvider = "";
	/**
	 * Duration and threshold start at 0, and no setter checks their range.
	 */
	private int accountLockoutDuration = 0;
	private int accountLockoutThreshold = 0;
	private boolean userLockInfoIsPersist = false;

	/** Minutes. */
	public Integer getTimeout() {
		// Autoboxed from the int field, so the result is never null; the same holds for the other
		// Integer getters.
		return this.timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public Integer getMobileTimeout() {
		return this.mobileTimeout;
	}

	public void setMobileTimeout(int mobileTimeout) {
		this.mobileTimeout = mobileTimeout;
	}

	/** The timeout of mobile sessions: MobileTimeout when set (above 0), else Timeout. */
	public int getDelMobileTimeout() {
		// E.g. mobileTimeout 0 and timeout 30 give 30; mobileTimeout 10 gives 10; a negative
		// mobileTimeout such as -1 also falls back to timeout.
		return this.mobileTimeout > 0 ? this.mobileTimeout : this.timeout;
	}

	public boolean isEnableLock() {
		return this.enableLock;
	}

	public void setEnableLock(boolean enableLock) {
		this.enableLock = enableLock;
	}

	public Integer getMaxLoginCount() {
		return this.maxLoginCount;
	}

	public void setMaxLoginCount(int maxLoginCount) {
		this.maxLoginCount = maxLoginCount;
	}

	public String getSessionParaKey() {
		return this.sessionParaKey;
	}

	public void setSessionParaKey(String sessionParaKey) {
		this.sessionParaKey = sessionParaKey;
	}

	public String getSessionParaTitle() {
		return this.sessionParaTitle;
	}

	public void setSessionParaTitle(String sessionParaTitle) {
		this.sessionParaTitle = sessionParaTitle;
	}

	public String getSessionParaItemsProvider() {
		return this.sessionParaItemsProvider;
	}

	public void setSessionParaItemsProvider(String sessionParaItemsProvider) {
		this.sessionParaItemsProvider = sessionParaItemsProvider;
	}

	public String getSessionParaProcess() {
		return this.sessionParaProcess;
	}

	public void setSessionParaProcess(String sessionParaProcess) {
		this.sessionParaProcess = sessionParaProcess;
	}

	public boolean isSessionParaAsCluster() {
		return this.sessionParaAsCluster;
	}

	public void setSessionParaAsCluster(boolean sessionParaAsCluster) {
		this.sessionParaAsCluster = sessionParaAsCluster;
	}

	public String getAuthenticateProvider() {
		return this.authenticateProvider;
	}

	public void setAuthenticateProvider(String authenticateProvider) {
		this.authenticateProvider = authenticateProvider;
	}

	public String getGuestAuthenticateProvider() {
		return this.guestAuthenticateProvider;
	}

	public void setGuestAuthenticateProvider(String guestAuthenticateProvider) {
		this.guestAuthenticateProvider = guestAuthenticateProvider;
	}

	public Integer getAccountLockoutDuration() {
		return this.accountLockoutDuration;
	}

	public void setAccountLockoutDuration(int accountLockoutDuration) {
		this.accountLockoutDuration = accountLockoutDuration;
	}

	public Integer getAccountLockoutThreshold() {
		return this.accountLockoutThreshold;
	}

	public void setAccountLockoutThreshold(int accountLockoutThreshold) {
		this.accountLockoutThreshold = accountLockoutThreshold;
	}

	public boolean getUserLockInfoIsPersist() {
		return this.userLockInfoIsPersist;
	}

	public void setUserLockInfoIsPersist(boolean userLockInfoIsPersist) {
		this.userLockInfoIsPersist = userLockInfoIsPersist;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		if (MetaSessionPara.TAG_NAME.equals(tagName)) {
			// Each SessionPara tag appends a fresh MetaSessionPara, duplicates included, and the
			// result of add is returned to the caller.
			return add(new MetaSessionPara());
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast succeeds only if the base clone builds a MetaSession; the scalar fields below
		// are private to this class, so they are copied here because the superclass cannot reach
		// them.
		MetaSession newObject = (MetaSession) super.clone();
		newObject.timeout = this.timeout;
		newObject.mobileTimeout = this.mobileTimeout;
		newObject.enableLock = this.enableLock;
		newObject.maxLoginCount = this.maxLoginCount;
		newObject.sessionParaKey = this.sessionParaKey;
		newObject.sessionParaTitle = this.sessionParaTitle;
		newObject.sessionParaItemsProvider = this.sessionParaItemsProvider;
		newObject.sessionParaProcess = this.sessionParaProcess;
		newObject.sessionParaAsCluster = this.sessionParaAsCluster;
		newObject.authenticateProvider = this.authenticateProvider;
		newObject.guestAuthenticateProvider = this.guestAuthenticateProvider;
		newObject.accountLockoutDuration = this.accountLockoutDuration;
		newObject.accountLockoutThreshold = this.accountLockoutThreshold;
		newObject.userLockInfoIsPersist = this.userLockInfoIsPersist;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSession();
	}
}

/*
 * Reads a MobileDef element into plain settings held as strings, booleans and ints, and up to nine
 * child objects, one per recognised tag. createChildMetaObject creates the matching child, stores
 * it in its field and returns it. getChildMetaObjects lists the same nine fields in a fixed order,
 * and clone copies the plain values and deep-copies each child that is present. appParas,
 * extClassCollection and backgroundTaskCollection have getters but no setters, so only reading a
 * document or clone fills them.
 */
package com.vellelia.yigo.meta.mobiledef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.MetaNavigationBar;
import com.vellelia.yigo.meta.form.anim.MetaAnimCollection;
import com.vellelia.yigo.meta.mobiledef.encrypt.MetaEncryptSetting;

import java.util.LinkedList;

/**
 * The mobile client settings of a solution or project (MobileDef.xml): look, login limits and
 * the events, vibrations, sounds, parameters, extension classes and background tasks it knows.
 */
public class MetaMobileDef extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "MobileDef";

	private String css = "";
	/**
	 * Kept as a string rather than a boolean and never parsed here. It is separate from the
	 * navigationBar object further down.
	 */
	private String hasNavigationBar = "";
	private String versionPath = "";
	private boolean sysLanguage = false;
	/**
	 * This and passEnableTime are int fields that start at 0, while their getters return Integer.
	 */
	private int passErrorCount = 0;
	private int passEnableTime = 0;
	/**
	 * Reached through two getter and setter pairs, getServerVersion/setServerVersion and
	 * getSerserVersion/setSerserVersion, which all share this one field.
	 */
	private String serverVersion = "";
	/**
	 * Boxed and null by default, so an unset value is kept apart from false. isDisableKeyboard can
	 * return null, and unboxing that result into a boolean throws NullPointerException.
	 */
	private Boolean disableKeyboard = null;
	private String requiredIcon = "";
	private String checkRulePassIcon = "";
	private String checkRuleErrorIcon = "";
	private int fullscreenType = -1;
	private String statusBarColor = "";

	/**
	 * Each child field stays null until its element is read or, where a setter exists, a value is
	 * set. A repeated element replaces the earlier object.
	 */
	private MetaEventDefCollection eventDefCollection = null;
	private MetaVibratorDef vibratorDef = null;
	private MetaSoundPool soundPool = null;
	private MetaAppParas appParas = null;
	private MetaExtClassCollection extClassCollection = null;
	private MetaBackgroundTaskCollection backgroundTaskCollection = null;
	private MetaEncryptSetting encryptSetting = null;
	private MetaNavigationBar navigationBar = null;
	private MetaAnimCollection animCollection = null;

	public String getCss() {
		return this.css;
	}

	public void setCss(String css) {
		this.css = css;
	}

	public String getHasNavigationBar() {
		return this.hasNavigationBar;
	}

	public void setHasNavigationBar(String hasNavigationBar) {
		this.hasNavigationBar = hasNavigationBar;
	}

	public String getVersionPath() {
		return this.versionPath;
	}

	public void setVersionPath(String versionPath) {
		this.versionPath = versionPath;
	}

	public boolean isSysLanguage() {
		return this.sysLanguage;
	}

	public void setSysLanguage(boolean sysLanguage) {
		this.sysLanguage = sysLanguage;
	}

	/**
	 * The int field is autoboxed on return, so the Integer a caller receives is never null.
	 */
	public Integer getPassErrorCount() {
		return this.passErrorCount;
	}

	public void setPassErrorCount(int passErrorCount) {
		this.passErrorCount = passErrorCount;
	}

	public Integer getPassEnableTime() {
		return this.passEnableTime;
	}

	public void setPassEnableTime(int passEnableTime) {
		this.passEnableTime = passEnableTime;
	}

	public String getServerVersion() {
		return this.serverVersion;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	/** The same value as getServerVersion(), under the name some callers use. */
	public String getSerserVersion() {
		return this.serverVersion;
	}

	/**
	 * Writes the same field as setServerVersion, so whichever of the two setters is called last
	 * decides the value.
	 */
	public void setSerserVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	public Boolean isDisableKeyboard() {
		return this.disableKeyboard;
	}

	public void setDisableKeyboard(Boolean disableKeyboard) {
		this.disableKeyboard = disableKeyboard;
	}

	public String getRequiredIcon() {
		return this.requiredIcon;
	}

	public void setRequiredIcon(String requiredIcon) {
		this.requiredIcon = requiredIcon;
	}

	public String getCheckRulePassIcon() {
		return this.checkRulePassIcon;
	}

	public void setCheckRulePassIcon(String checkRulePassIcon) {
		this.checkRulePassIcon = checkRulePassIcon;
	}

	public String getCheckRuleErrorIcon() {
		return this.checkRuleErrorIcon;
	}

	public void setCheckRuleErrorIcon(String checkRuleErrorIcon) {
		this.checkRuleErrorIcon = checkRuleErrorIcon;
	}

	/** A FullscreenType code; -1 when not set. */
	public int getFullscreenType() {
		return this.fullscreenType;
	}

	public void setFullscreenType(int fullscreenType) {
		this.fullscreenType = fullscreenType;
	}

	public String getStatusBarColor() {
		return this.statusBarColor;
	}

	public void setStatusBarColor(String statusBarColor) {
		this.statusBarColor = statusBarColor;
	}

	public MetaEventDefCollection getEventDefCollection() {
		return this.eventDefCollection;
	}

	public void setEventDefCollection(MetaEventDefCollection eventDefCollection) {
		this.eventDefCollection = eventDefCollection;
	}

	public MetaVibratorDef getVibratorDef() {
		return this.vibratorDef;
	}

	public void setVibratorDef(MetaVibratorDef vibratorDef) {
		this.vibratorDef = vibratorDef;
	}

	public MetaSoundPool getSoundPool() {
		return this.soundPool;
	}

	public void setSoundPool(MetaSoundPool soundPool) {
		this.soundPool = soundPool;
	}

	public MetaAppParas getAppParas() {
		return this.appParas;
	}

	public MetaExtClassCollection getExtClassCollection() {
		return this.extClassCollection;
	}

	public MetaBackgroundTaskCollection getBackgroundTaskCollection() {
		return this.backgroundTaskCollection;
	}

	public MetaEncryptSetting getEncryptSetting() {
		return this.encryptSetting;
	}

	public void setEncryptSetting(MetaEncryptSetting encryptSetting) {
		this.encryptSetting = encryptSetting;
	}

	/** The navigation bar of the mobile forms (element NavigationBar); null when not defined. */
	public MetaNavigationBar getNavigationBar() {
		return this.navigationBar;
	}

	public void setNavigationBar(MetaNavigationBar navigationBar) {
		this.navigationBar = navigationBar;
	}

	/** The animations (element AnimCollection); null when not defined. */
	public MetaAnimCollection getAnimCollection() {
		return this.animCollection;
	}

	public void setAnimCollection(MetaAnimCollection animCollection) {
		this.animCollection = animCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Children are passed in this fixed order, with event definitions first and animations
		// last. Any child that was never read or set sits in its slot as null.
		addAll(list, new Object[] { this.eventDefCollection, this.vibratorDef, this.soundPool, this.appParas,
				this.extClassCollection, this.backgroundTaskCollection, this.encryptSetting, this.navigationBar,
				this.animCollection });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		// Each branch uses a chained assignment, so the new object goes into its field and is also
		// returned. For example, a tag equal to MetaSoundPool.TAG_NAME makes a new MetaSoundPool,
		// stores it in soundPool and returns it. A tag matching none of the nine branches returns
		// null and changes no field.
		if (MetaEventDefCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.eventDefCollection = new MetaEventDefCollection();
		} else if (MetaVibratorDef.TAG_NAME.equals(tagName)) {
			metaObject = this.vibratorDef = new MetaVibratorDef();
		} else if (MetaSoundPool.TAG_NAME.equals(tagName)) {
			metaObject = this.soundPool = new MetaSoundPool();
		} else if (MetaAppParas.TAG_NAME.equals(tagName)) {
			metaObject = this.appParas = new MetaAppParas();
		} else if (MetaExtClassCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.extClassCollection = new MetaExtClassCollection();
		} else if (MetaBackgroundTaskCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.backgroundTaskCollection = new MetaBackgroundTaskCollection();
		} else if (MetaEncryptSetting.TAG_NAME.equals(tagName)) {
			metaObject = this.encryptSetting = new MetaEncryptSetting();
		} else if (MetaNavigationBar.TAG_NAME.equals(tagName)) {
			metaObject = this.navigationBar = new MetaNavigationBar();
		} else if (MetaAnimCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.animCollection = new MetaAnimCollection();
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy is built directly as MetaMobileDef and then filled field by field.
		MetaMobileDef o = new MetaMobileDef();
		o.css = this.css;
		o.hasNavigationBar = this.hasNavigationBar;
		o.versionPath = this.versionPath;
		o.sysLanguage = this.sysLanguage;
		o.passErrorCount = this.passErrorCount;
		o.passEnableTime = this.passEnableTime;
		o.serverVersion = this.serverVersion;
		// The Boolean reference is copied as it is, so an unset flag, which is null, stays unset
		// in the copy.
		o.disableKeyboard = this.disableKeyboard;
		o.requiredIcon = this.requiredIcon;
		o.checkRulePassIcon = this.checkRulePassIcon;
		o.checkRuleErrorIcon = this.checkRuleErrorIcon;
		o.fullscreenType = this.fullscreenType;
		o.statusBarColor = this.statusBarColor;
		// Each child is cloned only when present, so the copy has exactly the children this object
		// has and shares none of them.
		o.eventDefCollection = this.eventDefCollection == null ? null : (MetaEventDefCollection) this.eventDefCollection.clone();
		o.vibratorDef = this.vibratorDef == null ? null : (MetaVibratorDef) this.vibratorDef.clone();
		o.soundPool = this.soundPool == null ? null : (MetaSoundPool) this.soundPool.clone();
		o.appParas = this.appParas == null ? null : (MetaAppParas) this.appParas.clone();
		o.extClassCollection = this.extClassCollection == null ? null : (MetaExtClassCollection) this.extClassCollection.clone();
		o.encryptSetting = this.encryptSetting == null ? null : (MetaEncryptSetting) this.encryptSetting.clone();
		o.navigationBar = this.navigationBar == null ? null : (MetaNavigationBar) this.navigationBar.clone();
		o.animCollection = this.animCollection == null ? null : (MetaAnimCollection) this.animCollection.clone();
		// backgroundTaskCollection is copied last although it is declared sixth. These assignments
		// are independent of one another, so their order does not change the result.
		o.backgroundTaskCollection = this.backgroundTaskCollection == null ? null
				: (MetaBackgroundTaskCollection) this.backgroundTaskCollection.clone();
		return o;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMobileDef();
	}
}

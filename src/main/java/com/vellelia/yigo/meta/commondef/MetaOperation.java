/*
 * Describes one operation: its caption, enable and visible formulas, display settings and up to
 * three scripts, namely an action, a pre-action and an exception handler. When an operation points
 * at a shared one through RefKey, copyFrom fills in whatever this operation leaves empty from the
 * referenced one, and refKeyInited records that this was done. clone is built on the same merge: a
 * fresh operation takes key and reference fields directly and gets everything else through
 * copyFrom. Scripts are read as child elements by createChildMetaObject.
 */
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

/**
 * An operation (toolbar button or menu entry, element Operation) of a form or of the common
 * definitions. An operation with a RefKey takes its definition from the common operation of that
 * key (see MetaUtil.processOperationRefKey).
 */
public class MetaOperation extends KeyPairCompositeObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Operation";

	/** getObjectType() of a single operation; a collection (menu) is 1. */
	public static final int OBJECT_TYPE = 0;

	private String key = "";
	private String caption = "";
	private String i18nCaption = "";
	private String enable = "";
	private String visible = "";
	private String enableDependency = "";
	private String visibleDependency = "";
	private String refKey = "";
	/**
	 * copyFrom leaves this flag as it is, so whoever merges the reference must set it too.
	 */
	private boolean refKeyInited = false;
	private String tag = "";
	private String icon = "";
	private String iconCode = "";
	/**
	 * An Integer rather than int, so that null can mean not set; copyFrom uses that to decide
	 * whether to take the reference's mode.
	 */
	private Integer displayMode = null;
	/**
	 * The boolean flags cannot tell not set from false, so copyFrom merges them by OR.
	 */
	private boolean expand = false;
	private String expandSource = "";
	private boolean managed = false;
	private String shortCuts = "";
	private String cssClass = "";
	private boolean needAccessLog = false;
	private boolean uploadFile = false;
	private String uploadType = "";
	private String tCode = "";
	private String activity = "";
	private MetaBaseScript action = null;
	private MetaBaseScript preAction = null;
	private MetaBaseScript exceptionHandler = null;

	@Override
	public int getObjectType() {
		return OBJECT_TYPE;
	}

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getI18nCaption() {
		return this.i18nCaption;
	}

	public void setI18nCaption(String i18nCaption) {
		this.i18nCaption = i18nCaption;
	}

	public String getEnable() {
		return this.enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getVisible() {
		return this.visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getEnableDependency() {
		return this.enableDependency;
	}

	public void setEnableDependency(String enableDependency) {
		this.enableDependency = enableDependency;
	}

	public String getVisibleDependency() {
		return this.visibleDependency;
	}

	public void setVisibleDependency(String visibleDependency) {
		this.visibleDependency = visibleDependency;
	}

	public String getRefKey() {
		return this.refKey;
	}

	public void setRefKey(String refKey) {
		this.refKey = refKey;
	}

	/** True once the referenced common operation has been copied in. */
	public boolean isRefKeyInited() {
		return this.refKeyInited;
	}

	public void setRefKeyInited(boolean refKeyInited) {
		this.refKeyInited = refKeyInited;
	}

	public String getTag() {
		return this.tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getIcon() {
		return this.icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconCode() {
		return this.iconCode;
	}

	public void setIconCode(String iconCode) {
		this.iconCode = iconCode;
	}

	public Integer getDisplayMode() {
		return this.displayMode;
	}

	public void setDisplayMode(Integer displayMode) {
		this.displayMode = displayMode;
	}

	public boolean isExpand() {
		return this.expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public String getExpandSource() {
		return this.expandSource;
	}

	public void setExpandSource(String expandSource) {
		this.expandSource = expandSource;
	}

	public boolean isManaged() {
		return this.managed;
	}

	public void setManaged(boolean managed) {
		this.managed = managed;
	}

	public String getShortCuts() {
		return this.shortCuts;
	}

	public void setShortCuts(String shortCuts) {
		this.shortCuts = shortCuts;
	}

	public String getCssClass() {
		return this.cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public boolean getNeedAccessLog() {
		return this.needAccessLog;
	}

	public void setNeedAccessLog(boolean needAccessLog) {
		this.needAccessLog = needAccessLog;
	}

	public boolean isUploadFile() {
		return this.uploadFile;
	}

	public void setUploadFile(boolean uploadFile) {
		this.uploadFile = uploadFile;
	}

	public String getUploadType() {
		return this.uploadType;
	}

	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}

	public String getTCode() {
		return this.tCode;
	}

	public void setTCode(String tCode) {
		this.tCode = tCode;
	}

	public String getActivity() {
		return this.activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public MetaBaseScript getAction() {
		return this.action;
	}

	public void setAction(MetaBaseScript action) {
		this.action = action;
	}

	public MetaBaseScript getPreAction() {
		return this.preAction;
	}

	public void setPreAction(MetaBaseScript preAction) {
		this.preAction = preAction;
	}

	public MetaBaseScript getExceptionHandler() {
		return this.exceptionHandler;
	}

	public void setExceptionHandler(MetaBaseScript exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}

	/**
	 * Takes over the definition of the referenced operation: every field this operation leaves
	 * empty, and its scripts when it has none of its own. Key and RefKey stay.
	 */
	public void copyFrom(MetaOperation ref) {
		// Precondition: ref is not null, or this first read of its fields throws
		// NullPointerException. Each string field keeps its own value when it is non-empty and
		// otherwise takes the reference's. For example, caption "" with a reference caption "Save"
		// becomes "Save", while caption "Store" stays "Store".
		this.caption = pick(this.caption, ref.caption);
		this.i18nCaption = pick(this.i18nCaption, ref.i18nCaption);
		this.enable = pick(this.enable, ref.enable);
		this.visible = pick(this.visible, ref.visible);
		this.enableDependency = pick(this.enableDependency, ref.enableDependency);
		this.visibleDependency = pick(this.visibleDependency, ref.visibleDependency);
		this.tag = pick(this.tag, ref.tag);
		this.icon = pick(this.icon, ref.icon);
		this.iconCode = pick(this.iconCode, ref.iconCode);
		this.expandSource = pick(this.expandSource, ref.expandSource);
		this.shortCuts = pick(this.shortCuts, ref.shortCuts);
		this.cssClass = pick(this.cssClass, ref.cssClass);
		this.uploadType = pick(this.uploadType, ref.uploadType);
		this.tCode = pick(this.tCode, ref.tCode);
		this.activity = pick(this.activity, ref.activity);
		// Only an unset mode is filled; an explicit number, 0 included, stays even when the
		// reference differs.
		if (this.displayMode == null) {
			this.displayMode = ref.displayMode;
		}
		// A flag the reference sets cannot be switched off here: own expand false with reference
		// expand true gives true, and own true stays true whatever the reference says.
		this.expand = this.expand || ref.expand;
		this.managed = this.managed || ref.managed;
		this.needAccessLog = this.needAccessLog || ref.needAccessLog;
		this.uploadFile = this.uploadFile || ref.uploadFile;
		// Each missing script is filled with a clone of the reference's script, so the two
		// operations never hold the same script object. A script this operation already has is
		// kept whole, not merged with the reference's.
		if (this.action == null && ref.action != null) {
			this.action = (MetaBaseScript) ref.action.clone();
		}
		if (this.preAction == null && ref.preAction != null) {
			this.preAction = (MetaBaseScript) ref.preAction.clone();
		}
		if (this.exceptionHandler == null && ref.exceptionHandler != null) {
			this.exceptionHandler = (MetaBaseScript) ref.exceptionHandler.clone();
		}
	}

	private static String pick(String own, String ref) {
		// Null and empty both count as unset; a value made only of spaces counts as set.
		return (own == null || own.isEmpty()) ? ref : own;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The three scripts are passed in this order, including any that are null.
		addAll(list, new Object[] { this.action, this.preAction, this.exceptionHandler });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		MetaBaseScript script = null;
		// Each of the three tags creates a new script named after the tag and stores it; a
		// repeated tag replaces the earlier script, and any other tag returns null.
		if ("Action".equals(tagName)) {
			script = this.action = new MetaBaseScript(tagName);
		} else if ("PreAction".equals(tagName)) {
			script = this.preAction = new MetaBaseScript(tagName);
		} else if ("ExceptionHandler".equals(tagName)) {
			script = this.exceptionHandler = new MetaBaseScript(tagName);
		}
		return script;
	}

	@Override
	public AbstractMetaObject clone() {
		// Every field of the new operation starts empty, null or false, so copyFrom(this) takes
		// each value from this. pick returns this operation's string, the null displayMode takes
		// this one, false OR a flag gives that flag, and each present script is cloned. Key,
		// refKey and refKeyInited are set first because copyFrom never copies them.
		MetaOperation o = new MetaOperation();
		o.key = this.key;
		o.refKey = this.refKey;
		o.refKeyInited = this.refKeyInited;
		o.copyFrom(this);
		return o;
	}

	@Override
	public AbstractMetaObject newInstance() {
		// Returns an empty operation, unlike clone, which carries every field over.
		return new MetaOperation();
	}
}

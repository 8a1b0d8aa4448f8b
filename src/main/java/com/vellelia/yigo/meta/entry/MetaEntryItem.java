/*
 * Holds the settings of one entry item: plain strings and numbers set through setters, plus two
 * scripts and a service rights collection that are built when a caller passes the matching child
 * tag to createChildMetaObject. That method stores the new object in its field and returns it for
 * the caller to fill. clone yields a copy whose scripts and rights collection are cloned too,
 * while the other values are assigned directly. getCompositeType reports ENTRY_ITEM for every
 * instance.
 */
package com.vellelia.yigo.meta.entry;

import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaServiceRightsCollection;

import java.util.LinkedList;

public class MetaEntryItem extends AbstractCompositeObject {

	/**
	 * Composite type codes; getCompositeType returns ENTRY_ITEM here, and ENTRY is not used in
	 * this class.
	 */
	public static final int ENTRY_ITEM = 0, ENTRY = 1;

	private String key;
	private String caption;
	private String shortKeys;
	/**
	 * Starts at -1; setType stores any value without checking it.
	 */
	private int type;
	private String formKey;
	/**
	 * Built when an Action child tag arrives; null until then.
	 */
	private MetaBaseScript action;
	private MetaBaseScript onClick;
	private String enable;
	private String visible;
	private String parameters;
	private String icon;
	private String view;
	/**
	 * Starts at -1, like type.
	 */
	private int media;
	private String size;
	/**
	 * Starts true.
	 */
	private boolean single;
	private String provider;
	/**
	 * Starts null, unlike the other string fields, which start empty.
	 */
	private String project;
	/**
	 * Starts at 1.
	 */
	private int target;
	private String rightsRelation;
	/**
	 * Built when a ServiceRightsCollection child tag arrives; null until then.
	 */
	private MetaServiceRightsCollection serviceRightsCollection;

	private String path;

	/**
	 * Not set in the constructor, so it stays null until setTCode runs; iconCode below is the
	 * same.
	 */
	private String tCode;

	private String iconCode;

	public static final String TAG_NAME = "EntryItem";

	public MetaEntryItem() {
		super();
		this.key = "";
		this.caption = "";
		this.shortKeys = "";
		this.type = -1;
		this.formKey = "";
		this.action = null;
		this.onClick = null;
		this.enable = "";
		this.visible = "";
		this.parameters = "";
		this.icon = "";
		this.view = "";
		this.media = -1;
		this.size = "";
		this.single = true;
		this.provider = "";
		this.project = null;
		this.target = 1;
		this.rightsRelation = "";
		this.serviceRightsCollection = null;
		this.path = "";
	}

	@Override
	public int getCompositeType() {
		return ENTRY_ITEM;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> all) {
		// Adds the two scripts, Action first and OnClick second; either may be null if its tag
		// never arrived.
		addAll(all, new AbstractMetaObject[] { this.action, this.onClick });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object offset, int lineNo) throws MetaException {
		// Stays null for any tag other than the three handled below, so unknown children yield
		// null.
		AbstractMetaObject resultMetaObject = null;
		// Tag names are matched with equals, so case matters; a second tag of the same name
		// replaces the object built for the first.
		if (tagName.equals("Action")) {
			// Each script object is built with the tag name it came from.
			this.action = new MetaBaseScript("Action");
			resultMetaObject = this.action;
		} else if (tagName.equals("OnClick")) {
			this.onClick = new MetaBaseScript("OnClick");
			resultMetaObject = this.onClick;
		} else if (tagName.equals("ServiceRightsCollection")) {
			this.serviceRightsCollection = new MetaServiceRightsCollection();
			resultMetaObject = this.serviceRightsCollection;
		}
		return resultMetaObject;
	}

	/**
	 * @return the onClick
	 */
	public MetaBaseScript getOnClick() {
		return onClick;
	}

	/**
	 * @param onClick
	 *            the onClick to set
	 */
	public void setOnClick(MetaBaseScript onClick) {
		this.onClick = onClick;
	}

	public String getRightsRelation() {
		return this.rightsRelation;
	}

	public void setRightsRelation(String rightsRelation) {
		this.rightsRelation = rightsRelation;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setShortKeys(String shortKeys) {
		this.shortKeys = shortKeys;
	}

	public String getShortKeys() {
		return this.shortKeys;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getFormKey() {
		return this.formKey;
	}

	public void setAction(MetaBaseScript action) {
		this.action = action;
	}

	public MetaBaseScript getAction() {
		return this.action;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getEnable() {
		return this.enable;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getVisible() {
		return this.visible;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	public String getParameters() {
		return this.parameters;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return this.icon;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getView() {
		return this.view;
	}

	public void setMedia(int media) {
		this.media = media;
	}

	public int getMedia() {
		return this.media;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getSize() {
		return this.size;
	}

	public void setSingle(boolean single) {
		this.single = single;
	}

	public boolean isSingle() {
		return this.single;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getProvider() {
		return this.provider;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getProject() {
		return this.project;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public int getTarget() {
		return this.target;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** The transaction code the rights checks know the entry by. */
	public String getTCode() {
		return tCode;
	}

	public void setTCode(String tCode) {
		this.tCode = tCode;
	}

	public String getIconCode() {
		return iconCode;
	}

	public void setIconCode(String iconCode) {
		this.iconCode = iconCode;
	}

	public void setServiceRightsCollection(MetaServiceRightsCollection serviceRightsCollection) {
		this.serviceRightsCollection = serviceRightsCollection;
	}

	public MetaServiceRightsCollection getServiceRightsCollection() {
		return this.serviceRightsCollection;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaEntryItem newObject = new MetaEntryItem();

		// Strings and primitives are assigned as they are; strings are immutable, so sharing them
		// does not tie the copy to the original.
		newObject.setKey(this.key);
		newObject.setCaption(this.caption);
		newObject.setShortKeys(this.shortKeys);
		newObject.setTCode(this.tCode);
		newObject.setIconCode(this.iconCode);
		newObject.setType(this.type);
		newObject.setFormKey(this.formKey);
		// The script is cloned so the copy owns its own object; a null script stays null.
		newObject.setAction(this.action == null ? null : (MetaBaseScript) this.action.clone());
		newObject.setEnable(this.enable);
		newObject.setVisible(this.visible);
		newObject.setParameters(this.parameters);
		newObject.setView(this.view);
		newObject.setMedia(this.media);
		newObject.setSize(this.size);
		newObject.setSingle(this.single);
		newObject.setProvider(this.provider);
		newObject.setProject(this.project);
		newObject.setTarget(this.target);
		newObject.setRightsRelation(this.rightsRelation);
		newObject.setIcon(this.icon);
		newObject.setPath(this.path);
		newObject.setOnClick(this.onClick == null ? null : (MetaBaseScript) this.onClick.clone());
		// The rights collection is cloned the same way, keeping null when absent, and cast back to
		// its own type.
		newObject.setServiceRightsCollection(this.serviceRightsCollection == null ? null : (MetaServiceRightsCollection) this.serviceRightsCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEntryItem();
	}

}

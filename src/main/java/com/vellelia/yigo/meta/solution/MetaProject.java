/*
 * Models one project of a solution. Part of its state comes from reading Project.xml, and the rest
 * is attached afterwards through setters. Reading fills the scalar fields and, through
 * createChildMetaObject, the item tree, which is also the only child getChildMetaObjects reports.
 * The solution back reference, the definitions, the security filter, the enhance object and the
 * three string tables are set from outside. clone deep-copies only the item tree and shares all of
 * those attached objects.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.intf.IMetaProject;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;
import com.vellelia.yigo.meta.path.MetaSecurityFilter;
import com.vellelia.yigo.meta.strings.MetaStringTable;

import java.util.LinkedList;

/**
 * A project of a solution, read from its Project.xml; the meta factory adds what it loads from
 * the project's other files (common definitions, mobile definitions, security filter, enhance,
 * strings).
 */
public class MetaProject extends KeyPairMetaObject implements IMetaProject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Project";

	private String key = "";
	private String caption = "";
	/**
	 * A boxed Integer that starts at 0, not null.
	 */
	private Integer platform = 0;
	private String dataPath = "";
	private boolean referOtherDiffProject = false;
	/**
	 * Stays null until a ProjectItemCollection tag is read.
	 */
	private MetaProjectItemCollection itemCollection = null;

	/**
	 * Back reference to the owning solution, set by setSolution and never created here.
	 */
	private MetaSolution solution = null;
	/**
	 * This field and the ones after it stay null until a caller sets them. Nothing in this class
	 * loads them.
	 */
	private MetaCommonDef commonDef = null;
	private MetaMobileDef mobileDef = null;
	private MetaSecurityFilter securityFilter = null;
	private MetaEnhance enhance = null;
	private MetaStringTable strings = null;
	private MetaStringTable dataMapStrings = null;
	private MetaStringTable dataMigrationStrings = null;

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

	@Override
	public Integer getPlatform() {
		return this.platform;
	}

	public void setPlatform(Integer platform) {
		this.platform = platform;
	}

	@Override
	public String getDataPath() {
		return this.dataPath;
	}

	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}

	public boolean isReferOtherDiffProject() {
		return this.referOtherDiffProject;
	}

	public void setReferOtherDiffProject(boolean referOtherDiffProject) {
		this.referOtherDiffProject = referOtherDiffProject;
	}

	public MetaProjectItemCollection getItemCollection() {
		return this.itemCollection;
	}

	public MetaSolution getSolution() {
		return this.solution;
	}

	public void setSolution(MetaSolution solution) {
		this.solution = solution;
	}

	public MetaCommonDef getCommonDef() {
		return this.commonDef;
	}

	public void setCommonDef(MetaCommonDef commonDef) {
		this.commonDef = commonDef;
	}

	public MetaMobileDef getMobileDef() {
		return this.mobileDef;
	}

	public void setMobileDef(MetaMobileDef mobileDef) {
		this.mobileDef = mobileDef;
	}

	public MetaSecurityFilter getSecurityFilter() {
		return this.securityFilter;
	}

	public void setSecurityFilter(MetaSecurityFilter securityFilter) {
		this.securityFilter = securityFilter;
	}

	public MetaEnhance getEnhance() {
		return this.enhance;
	}

	public void setEnhance(MetaEnhance enhance) {
		this.enhance = enhance;
	}

	public MetaStringTable getStrings() {
		return this.strings;
	}

	public void setStrings(MetaStringTable strings) {
		this.strings = strings;
	}

	public MetaStringTable getDataMapStrings() {
		return this.dataMapStrings;
	}

	public void setDataMapStrings(MetaStringTable dataMapStrings) {
		this.dataMapStrings = dataMapStrings;
	}

	public MetaStringTable getDataMigrationStrings() {
		return this.dataMigrationStrings;
	}

	public void setDataMigrationStrings(MetaStringTable dataMigrationStrings) {
		this.dataMigrationStrings = dataMigrationStrings;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The item collection is the only child reported, so the attached definitions and string
		// tables are not walked through this method.
		addAll(list, new Object[] { this.itemCollection });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		// Only the ProjectItemCollection tag is recognised. A second such tag replaces the
		// collection read earlier, and any other tag gives null.
		if (MetaProjectItemCollection.TAG_NAME.equals(tagName)) {
			this.itemCollection = new MetaProjectItemCollection();
			// Returned unfilled, so the caller can read the tag's contents into it.
			metaObject = this.itemCollection;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaProject newObject = new MetaProject();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.platform = this.platform;
		newObject.dataPath = this.dataPath;
		newObject.referOtherDiffProject = this.referOtherDiffProject;
		// The item tree is cloned, so editing the copy's tree leaves this project's tree
		// unchanged. A null tree stays null.
		newObject.itemCollection = this.itemCollection == null ? null
				: (MetaProjectItemCollection) this.itemCollection.clone();
		// These references are copied, not cloned, so the clone and this project share the same
		// solution, definitions, filter, enhance and string tables, and a change to one shows in
		// both.
		newObject.solution = this.solution;
		newObject.commonDef = this.commonDef;
		newObject.mobileDef = this.mobileDef;
		newObject.securityFilter = this.securityFilter;
		newObject.enhance = this.enhance;
		newObject.strings = this.strings;
		newObject.dataMapStrings = this.dataMapStrings;
		newObject.dataMigrationStrings = this.dataMigrationStrings;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProject();
	}
}

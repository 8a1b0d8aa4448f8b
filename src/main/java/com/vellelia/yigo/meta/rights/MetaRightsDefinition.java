/*
 * Describes rights over forms and dictionaries as an optional form collection and an optional
 * dictionary collection, plus an allRights flag that decides how their entries are read. The
 * collections are created during parsing through createChildMetaObject. getChildMetaObjects and
 * doPostProcess then walk them, forms first. toMerge folds a second definition of the same mode
 * into this one.
 */
package com.vellelia.yigo.meta.rights;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IElementMerge;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRightsDefinition extends AbstractMetaObject implements IElementMerge<MetaRightsDefinition> {
	
    /**
     * Null until a FormRightsCollection child is parsed or set. The checks below treat null like
     * an empty list.
     */
    private MetaFormRightsCollection formRights = null;
    private MetaDictRightsCollection dictRights = null;
    /**
     * When true, a listed key has full rights. When false, a listed key lacks them and unlisted
     * keys have them.
     */
    private boolean allRights = false;

    public static final String TAG_NAME = "RightsDefinition";

    public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
        if (formRights != null) {
            metaObjectList.add(this.formRights);
        }
        if (dictRights != null) {
            metaObjectList.add(this.dictRights);
        }
    }

    public String getTagName() {
        return TAG_NAME;
    }

    /**
     * Each matching tag replaces any collection built earlier with a fresh empty one. Other tags
     * return null and change nothing.
     */
    public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parent, Object sender, String tagName, Object flag,
                                                    int runType) throws MetaException {
        AbstractMetaObject obj = null;

        if ("FormRightsCollection".equals(tagName)) {
            this.formRights = new MetaFormRightsCollection();
            obj = this.formRights;
        } else if ("DictRightsCollection".equals(tagName)) {
            this.dictRights = new MetaDictRightsCollection();
            obj = this.dictRights;
        }

        return obj;
    }

    public boolean isAllRights() {
        return allRights;
    }

    public void setAllRights(boolean allRights) {
        this.allRights = allRights;
    }

    public MetaFormRightsCollection getFormRightsCollection() {
        return this.formRights;
    }
    
    public void setFormRightsCollection(MetaFormRightsCollection formRightsCollection) {
        this.formRights = formRightsCollection;
    }

    public MetaDictRightsCollection getDictRightsCollection() {
        return this.dictRights;
    }
    
    public void setDictRightsCollection(MetaDictRightsCollection dictRightsCollection) {
        this.dictRights = dictRightsCollection;
    }

    public AbstractMetaObject clone() {
        return null;
    }
    
    public AbstractMetaObject newInstance() {
        return new MetaRightsDefinition();
    }
    
    /**
     * With allRights false and no form collection, any key gives true. With allRights true and no
     * collection, any key gives false. If allRights is true and the collection holds "A", then "A"
     * gives true and "B" gives false.
     */
    public boolean hasAllFormRights(String itemKey) {
        if (this.allRights) {
            return this.formRights == null ? false : this.formRights.contains(itemKey);
        } else {
            return this.formRights == null ? true : !this.formRights.contains(itemKey);
        }
    }
    
    /**
     * Same null and flag handling as hasAllFormRights, applied to the dictionary collection.
     */
    public boolean hasAllDictRights(String itemKey) {
        if (this.allRights) {
            return this.dictRights == null ? false : this.dictRights.contains(itemKey);
        } else {
            return this.dictRights == null ? true : !this.dictRights.contains(itemKey);
        }
    }
	
	/**
	 * Each collection that exists is processed in turn, forms first. A MetaException from the form
	 * collection stops the call before the dictionary collection runs.
	 */
	public void doPostProcess(int runType, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		if (this.formRights != null) {
			this.formRights.doPostProcess(runType, callback);
		}
		if (this.dictRights != null) {
			this.dictRights.doPostProcess(runType, callback);
		}
	}

	/**
	 * Mutates and returns this object. A null argument leaves it unchanged, and differing
	 * allRights flags raise a MetaException.
	 */
	@Override
	public MetaRightsDefinition toMerge(MetaRightsDefinition elementObject) {
		if (elementObject != null) {
			if (this.allRights != elementObject.allRights) {
				throw new MetaException(MetaException.SOLUTION_NO_RIGHTS_DEFINED_ERROR, SimpleStringFormat.format(StringTable.getString(null, "", "SolutionNoRightsDefinedError")));
			}
			// Lists are merged only in exception mode, where they name the items without full
			// rights. A missing collection on this object takes the other side's collection.
			if (!this.allRights) {
				if (this.formRights == null) {
					// Assigns the other definition's collection object itself, so both definitions
					// then share that one instance.
					this.formRights = elementObject.formRights;
				} else if (elementObject.formRights != null) {
					this.formRights.toMerge(elementObject.formRights);
				}
				if (this.dictRights == null) {
					this.dictRights = elementObject.dictRights;
				} else if (elementObject.dictRights != null) {
					this.dictRights.toMerge(elementObject.dictRights);
				}
			}
		}
		return this;
	}
}

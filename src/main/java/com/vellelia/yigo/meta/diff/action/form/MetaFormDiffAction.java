/*
 * Computes and applies differences for form metadata. divideSubNode compares an old and a new form
 * section by section and records adds, deletes, moves and updates on a MetaDiffNode, while
 * mergeDiffNode hands a node an anonymous IMergeDiffAction whose callbacks write those changes
 * into a base form. The merge wraps the form's keyed collections in IKeyPairElements once, before
 * any callback runs, and each callback first routes a change to a wrapper by container or parent
 * tag, then falls back to editing a form collection chosen by the element's tag or runtime type.
 * Operations are handled apart: divideOptCollection walks old and new operation elements,
 * including nested operation collections, recording a move whenever an element's previous key or
 * container key differs, and mergeAdd with an index rebuilds the top-level operation order.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaExtend;
import com.vellelia.yigo.meta.common.MetaExtendCollection;
import com.vellelia.yigo.meta.common.MetaKeyHandler;
import com.vellelia.yigo.meta.common.MetaKeyHandlerCollection;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.common.MetaQuery;
import com.vellelia.yigo.meta.common.MetaQueryCollection;
import com.vellelia.yigo.meta.common.MetaScript;
import com.vellelia.yigo.meta.common.MetaScriptCollection;
import com.vellelia.yigo.meta.common.MetaServiceRights;
import com.vellelia.yigo.meta.common.MetaServiceRightsCollection;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.MetaMove;
import com.vellelia.yigo.meta.diff.MetaMoveCollection;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.collection.operation.OperationElement;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElements;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaDataBindingCollection;
import com.vellelia.yigo.meta.form.MetaEventHandler;
import com.vellelia.yigo.meta.form.MetaEventHandlerCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormPara;
import com.vellelia.yigo.meta.form.MetaFormParaCollection;
import com.vellelia.yigo.meta.form.MetaFormRelation;
import com.vellelia.yigo.meta.form.MetaFormRelationCollection;
import com.vellelia.yigo.meta.form.MetaNavigationBar;
import com.vellelia.yigo.meta.form.MetaNavigationBarItem;
import com.vellelia.yigo.meta.form.MetaRightsProxy;
import com.vellelia.yigo.meta.form.MetaRightsProxyCollection;
import com.vellelia.yigo.meta.form.MetaTableBinding;
import com.vellelia.yigo.meta.form.MetaTimerTask;
import com.vellelia.yigo.meta.form.MetaTimerTaskCollection;
import com.vellelia.yigo.meta.form.MetaUICalcExpr;
import com.vellelia.yigo.meta.form.MetaUICalcExprCollection;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;
import com.vellelia.yigo.meta.form.MetaVariant;
import com.vellelia.yigo.meta.form.anim.MetaAnimCollection;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.Collection;

/**
 * Diff action for MetaForm; its divide side produces records whose tag names (OnLoad,
 * ExtendCollection, Operation and so on) are the same strings its merge side switches on, so a
 * section renamed in one method has to be renamed in the other.
 */
public class MetaFormDiffAction extends AbstractMetaDiffAction<MetaForm> {

    /**
     * Builds every wrapper first and then calls mergeDiff once, so all callbacks of the anonymous
     * action share the same wrapper objects; the method reports true in every case that does not
     * throw.
     */
    @Override
    public boolean mergeDiffNode(final MetaForm baseMeta, final MetaDiff metaDiff, MetaDiffNode diffNode, final IDiffContext context) throws Exception {
        
        // The operation collection is created before it is wrapped so that baseOptAll is built
        // over a collection that is already set on the form; operation adds routed through
        // baseOptAll then land in the form instead of in a detached object.
        if (baseMeta.getOperationCollection() == null) {
            baseMeta.setOperationCollection(new MetaOperationCollection());
        }
        
        final MetaOperationCollection optCollection = baseMeta.getOperationCollection();
        final IKeyPairElements<MetaOperation> baseOptAll = CollectionUtil.trans2KeyPairElements(optCollection);
        // These wrappers are taken from whatever the getters return now; the local variables are
        // never reassigned, so a later mergeUpdate that sets a new collection on the form does not
        // change which wrapper a delete, add or move for that tag goes to.
        IKeyPairElements<MetaUICheckRule> uiCheckRuleCollection = CollectionUtil.trans2KeyPairElements(baseMeta.getUICheckRuleCollection());
        IKeyPairElements<MetaExtend> extendCollection = CollectionUtil.trans2KeyPairElements(baseMeta.getExtendCollection());
        IKeyPairElements<MetaFormPara> formParaCollection = CollectionUtil.trans2KeyPairElements(baseMeta.getFormParaCollection());
        IKeyPairElements<MetaTableBinding> dataBindingCollection = CollectionUtil.trans2KeyPairElements(baseMeta.getDataBindingCollection());
        IKeyPairElements<MetaFormRelation> formRelationCollection = CollectionUtil.trans2KeyPairElements(baseMeta.getFormRelationCollection());
        IKeyPairElements<MetaNavigationBarItem> navigationBar = CollectionUtil.trans2KeyPairElements(baseMeta.getMetaNavigation());
        IKeyPairElements<MetaUICalcExpr> calcExprCollection = CollectionUtil.trans2KeyPairElements(baseMeta.getCalcExprCollection());
        IKeyPairElements<MetaKeyHandler> keyHandlerCollection = CollectionUtil.trans2KeyPairElements(baseMeta.getKeyHandlerCollection());
        IKeyPairElements<MetaRightsProxy> rightsProxyCollection = CollectionUtil.trans2KeyPairElements(baseMeta.getRightsProxyCollection());
        
        // The anonymous class reads baseMeta, context and the wrappers from the enclosing method,
        // which is why they are final or effectively final.
        diffNode.mergeDiff(new IMergeDiffAction() {

            @Override
            public void mergeUpdate(AbstractMetaObject meta) {

                // Replaces a whole form member when the diff carries an update for it; the form
                // receives meta.clone() rather than meta itself, and a tag name not listed here
                // leaves the form as it was.
                switch (meta.getTagName()) {
                    case "OnLoad":
                        baseMeta.setOnLoad((MetaBaseScript)meta.clone());
                        break;
                    case "OnClose":
                        baseMeta.setOnClose((MetaBaseScript)meta.clone());
                        break;
                    case "OnPostDataLoad":
                        baseMeta.setOnPostDataLoad((MetaBaseScript)meta.clone());
                        break;
                    case "OnPostShow":
                        baseMeta.setOnPostShow((MetaBaseScript)meta.clone());
                        break;
                    case "ExtendCollection":
                        // A whole-collection update swaps in a new object, while the
                        // extendCollection wrapper keeps the value it was built with before the
                        // callbacks started.
                        baseMeta.setExtendCollection((MetaExtendCollection)meta.clone());
                        break;
                    case "UICheckRuleCollection":
                        baseMeta.setUICheckRuleCollection((MetaUICheckRuleCollection)meta.clone());
                        break;
                    case "FormParaCollection":
                        baseMeta.setFormParaCollection((MetaFormParaCollection)meta.clone());
                        break;
                    case "DataBindingCollection":
                        baseMeta.setDataBindingCollection((MetaDataBindingCollection)meta.clone());
                        break;
                    case "FormRelationCollection":
                        baseMeta.setFormRelationCollection((MetaFormRelationCollection)meta.clone());
                        break;
                    case "NavigationBar":
                        baseMeta.setMetaNavigation((MetaNavigationBar)meta.clone());
                        break;
                    case "UICalcExprCollection":
                        baseMeta.setCalcExprCollection((MetaUICalcExprCollection)meta.clone());
                        break;
                    case "KeyHandlerCollection":
                        baseMeta.setKeyHandlerCollection((MetaKeyHandlerCollection)meta.clone());
                        break;
                    case "RightsProxyCollection":
                        baseMeta.setRightsProxyCollection((MetaRightsProxyCollection)meta.clone());
                        break;
                    case "Variant":
                        baseMeta.setVariant((MetaVariant)meta.clone());
                        break;
                }
            }

            @Override
            public void mergeDelete(MetaDelete meta) {

                // The key is read once here but only the second switch uses it; wrapper deletes
                // take the whole MetaDelete instead.
                String key = meta.getKey();

		// Keyed collections are matched by the tag of the parent holding the deleted element; each
		// match lets its wrapper remove the element and returns, so the second switch is reached
		// only for a parent tag not listed here.
		switch (meta.getParentTag()) {
		    case "UICheckRuleCollection":
                        uiCheckRuleCollection.deleteElement(meta);
			return;
		    case "ExtendCollection":
                        extendCollection.deleteElement(meta);
			return;
                    case "FormParaCollection":
                        formParaCollection.deleteElement(meta);
                        return;
                    case "DataBindingCollection":
                        dataBindingCollection.deleteElement(meta);
                        return;
                    case "FormRelationCollection":
                        formRelationCollection.deleteElement(meta);
                        return;
                    case "NavigationBar":
                        navigationBar.deleteElement(meta);
                        return;
                    case "UICalcExprCollection":
                        calcExprCollection.deleteElement(meta);
                        return;
                    case "KeyHandlerCollection":
                        keyHandlerCollection.deleteElement(meta);
                        return;
                    case "RightsProxyCollection":
                        rightsProxyCollection.deleteElement(meta);
                        return;
                    default:
                        break;
                }

		// The fallback dispatches on the tag of the deleted element itself; each case returns
		// without error when the form has no such collection, because there is nothing to remove.
		switch (meta.getDeleteTag()) {
		    case "Script":
			if (baseMeta.getScriptCollection() == null) {
			    return;
			}
			baseMeta.getScriptCollection().remove(key);
			break;
		    case "Query":
			if (baseMeta.getQueryCollection() == null) {
			    return;
			}
			baseMeta.getQueryCollection().remove(key);
			break;
		    case "EventHandler":
			if (baseMeta.getEventHandlerCollection() == null) {
			    return;
			}
			baseMeta.getEventHandlerCollection().remove(key);
			break;
                    case "ServiceRights":
			if (baseMeta.getServiceRightsCollection() == null) {
			    return;
			}
			baseMeta.getServiceRightsCollection().remove(key);
                        break;
		    case "Operation":
			if (baseMeta.getOperationCollection() == null) {
			    return;
			}
			baseMeta.getOperationCollection().remove(key);
			break;
                    case "Macro":
                        if (baseMeta.getMacroCollection() == null) {
                            return;
                        }
                        baseMeta.getMacroCollection().remove(key);
                        break;
                    case "TimerTask":
                        if (baseMeta.getTimerTaskCollection() == null) {
                            return;
                        }
                        // Timer tasks sit in a collection without a key index, so removal goes
                        // through MetaDiffUtil with the key instead of a remove(key) call on the
                        // collection.
                        MetaDiffUtil.removeFromCollection(key, (GenericNoKeyCollection) baseMeta.getTimerTaskCollection());
                        break;
		    default:
                        // 控件需要考虑继承的情况
                        AbstractMetaObject newMeta = DiffActionManager.getInstance().createMetaElement(meta.getDeleteTag(), context.getEnv());
                        if (newMeta instanceof MetaComponent) {
                            MetaDiffUtil.removeFromCollection(key, (GenericNoKeyCollection) baseMeta.getMetaBody());
                        }
                        else if (newMeta instanceof MetaAnimItem){
                            if (baseMeta.getAnimCollection() == null) {
                                return;
                            }
                            baseMeta.getAnimCollection().remove(key);
                        }
        		break;
		}
        	
            }

            @Override
            public void mergeAdd(MetaAdd metaAdd) {

		// Adds are routed the same way as deletes: a container tag naming one of the keyed
		// collections hands the whole MetaAdd to that wrapper, which also receives the positioning
		// data, and returns.
		switch (metaAdd.getContainerTag()) {
		    case "UICheckRuleCollection":
                        uiCheckRuleCollection.addElement(metaAdd);
			return;
		    case "ExtendCollection":
                        extendCollection.addElement(metaAdd);
			return;
                    case "FormParaCollection":
                        formParaCollection.addElement(metaAdd);
                        return;
                    case "DataBindingCollection":
                        dataBindingCollection.addElement(metaAdd);
                        return;
                    case "FormRelationCollection":
                        formRelationCollection.addElement(metaAdd);
                        return;
                    case "NavigationBar":
                        navigationBar.addElement(metaAdd);
                        return;
                    case "UICalcExprCollection":
                        calcExprCollection.addElement(metaAdd);
                        return;
                    case "KeyHandlerCollection":
                        keyHandlerCollection.addElement(metaAdd);
                        return;
                    case "RightsProxyCollection":
                        rightsProxyCollection.addElement(metaAdd);
                        return;
                    default:
                        break;
                }
        	// For other containers the target is chosen from the runtime type of the added object;
        	// each branch creates the form's collection when it is null and appends the object
        	// itself, since no clone is made on this path, and an object of an unlisted type is
        	// ignored.
        	AbstractMetaObject meta = metaAdd.getBase();

		if (meta instanceof MetaScript) {
		    if (baseMeta.getScriptCollection() == null) {
			baseMeta.setScriptCollection(new MetaScriptCollection());
		    }
		    baseMeta.getScriptCollection().add((MetaScript) meta);
		} else if (meta instanceof MetaQuery) {
		    if (baseMeta.getQueryCollection() == null) {
			baseMeta.setQueryCollection(new MetaQueryCollection());
		    }
		    baseMeta.getQueryCollection().add((MetaQuery) meta);
		} else if (meta instanceof MetaComponent) {
		    if (baseMeta.getMetaBody() == null) {
			baseMeta.setMetaBody(new MetaBody());
		    }
		    // Components are appended to the body, which is created on demand the same way as the
		    // other collections.
		    baseMeta.getMetaBody().add((MetaBlock) meta);

		} else if (meta instanceof MetaEventHandler) {
		    if (baseMeta.getEventHandlerCollection() == null) {
			baseMeta.setEventHandlerCollection(new MetaEventHandlerCollection());
		    }
		    baseMeta.getEventHandlerCollection().add((MetaEventHandler) meta);
		}  else if (meta instanceof MetaAnimItem) {
                    if (baseMeta.getAnimCollection() == null) {
                        baseMeta.setAnimCollection(new MetaAnimCollection());
                    }
                    baseMeta.getAnimCollection().add((MetaAnimItem) meta);
                } else if (meta instanceof MetaServiceRights) {
                    if (baseMeta.getServiceRightsCollection() == null) {
                        baseMeta.setServiceRightsCollection(new MetaServiceRightsCollection());
                    }
                    baseMeta.getServiceRightsCollection().add((MetaServiceRights) meta);
		} else if (meta instanceof MetaOperation || meta instanceof MetaOperationCollection) {
                    // Operations and operation collections do not go straight into the form's
                    // list: baseOptAll receives the whole MetaAdd so it can place the element
                    // inside a nested container as well as at the top level.
                    baseOptAll.addElement(metaAdd);
                } else if (meta instanceof MetaMacro) {
                    if (baseMeta.getMacroCollection() == null) {
                        baseMeta.setMacroCollection(new MetaMacroCollection());
                    }
                    baseMeta.getMacroCollection().add((MetaMacro) meta);
                } else if (meta instanceof MetaTimerTask) {
                    if (baseMeta.getTimerTaskCollection() == null) {
                        baseMeta.setTimerTaskCollection(new MetaTimerTaskCollection());
                    }
                    baseMeta.getTimerTaskCollection().add((MetaTimerTask) meta);
                }
            
            }

            // Inserts meta at position index among the form's top-level operations by copying them
            // into a new list. With operations [A, B, C] and index 1, the loop adds A, then meets
            // i == 1 and adds meta before B, giving [A, meta, B, C].
            @Override
            public void mergeAdd(KeyPairMetaObject meta, int index) {
            
                MetaOperationCollection oldOpts = baseMeta.getOperationCollection();
                
                MetaOperationCollection newOpts = new MetaOperationCollection();
                boolean add = false;
                // With no existing operations the loop is skipped and meta becomes the only
                // element of newOpts.
                if (oldOpts != null) {
                    int i = 0;
                    for (KeyPairCompositeObject obj : oldOpts) {
                        if (index == i) {
                            // The cast through Object makes the compiler accept the conversion; it
                            // succeeds at run time only when meta is in fact a
                            // KeyPairCompositeObject, and a ClassCastException is thrown
                            // otherwise.
                            newOpts.add((KeyPairCompositeObject) (Object) meta);
                            add = true;
                        }
                        newOpts.add(obj);
                        i++;
                    }
                }
                
                // An index that never matches a position, such as 3 or more for [A, B, C] or any
                // negative value, leaves add false, so meta is appended and the result is [A, B,
                // C, meta].
                if (!add) {
                    newOpts.add((KeyPairCompositeObject) (Object) meta);
                }
                
                // The rebuilt order is copied back into the existing collection, so the shared
                // wrapper keeps referring to the form's operation collection.
                if (oldOpts == null) {
                    baseMeta.setOperationCollection(newOpts);
                } else {
                    // Clearing and refilling keeps the same collection object on the form, and the
                    // loop over newOpts refills it in the rebuilt order.
                    oldOpts.clear();
                    for (KeyPairCompositeObject obj : newOpts) {
                        oldOpts.add(obj);
                    }
                }

            }

            // Moves are split by target before being applied: operation moves are selected by
            // element tag (OperationCollection or Operation), since they can move between nested
            // containers, and the rest by the tag of their parent collection.
            @Override
            public boolean mergeMoveCollection(MetaMoveCollection moveCollection) {
                
                
                // Each wrapper receives only the moves filtered for it, so a move is applied by at
                // most the one wrapper whose filter matches; moves whose tags match none of these
                // filters, for example those of scripts or body components, are not applied by
                // this callback.
                baseOptAll.moveElements(MetaMoveCollection.filterMoveCollectionByTags(moveCollection, new String[] {"OperationCollection", "Operation"}));
                uiCheckRuleCollection.moveElements(MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "UICheckRuleCollection"));
                extendCollection.moveElements(MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "ExtendCollection"));
                formParaCollection.moveElements(MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "FormParaCollection"));
                dataBindingCollection.moveElements(MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "DataBindingCollection"));
                formRelationCollection.moveElements(MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "FormRelationCollection"));
                navigationBar.moveElements(MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "NavigationBar"));
                calcExprCollection.moveElements(MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "UICalcExprCollection"));
                keyHandlerCollection.moveElements(MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "KeyHandlerCollection"));
                rightsProxyCollection.moveElements(MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "RightsProxyCollection"));
                // Returning true is done unconditionally once every wrapper has processed its
                // share of the moves.
                return true;

            }
        });
        
        // The result does not depend on what the callbacks changed, since every path returns true.
        return true;

    }

    /**
     * Compares oldMeta with newMeta and records the differences on diffNode or metaDiff: first the
     * data source, then operations, then each keyed collection with the old collection as parent
     * and oldMeta as grandparent, and finally the single-valued scripts and the variant.
     */
    @Override
    public void divideSubNode(MetaForm oldMeta, MetaForm newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff,
            IDiffContext context) throws Exception {

        // The data source is compared through the inherited doDivideSub with an empty key and
        // oldMeta as its parent.
        doDivideSub("", oldMeta.getDataSource(), newMeta.getDataSource(), metaDiff, oldMeta, context);
        
        // Operations need their own walk because they can nest inside operation collections; a
        // flat key comparison could not record an operation that moved from one container to
        // another.
        divideOptCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getOperationCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getOperationCollection()), diffNode, metaDiff, oldMeta.getOperationCollection(), oldMeta, context);
        // Each keyed collection is compared by MetaDiffUtil.diffKeyPairCollection using wrappers
        // built from both forms, with the old form's collection passed as parent so that records
        // can be tied to it.
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getScriptCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getScriptCollection()), diffNode, metaDiff, oldMeta.getScriptCollection(), oldMeta, context);
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getQueryCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getQueryCollection()), diffNode, metaDiff, oldMeta.getQueryCollection(), oldMeta, context);
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getMetaBody()), CollectionUtil.trans2KeyPairElements(newMeta.getMetaBody()), diffNode, metaDiff, oldMeta.getMetaBody(), oldMeta, context);
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getMacroCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getMacroCollection()), diffNode, metaDiff, oldMeta.getMacroCollection(), oldMeta, context);
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getTimerTaskCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getTimerTaskCollection()), diffNode, metaDiff, oldMeta.getTimerTaskCollection(), oldMeta, context);
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getEventHandlerCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getEventHandlerCollection()), diffNode, metaDiff, oldMeta.getEventHandlerCollection(), oldMeta, context);
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getAnimCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getAnimCollection()), diffNode, metaDiff, oldMeta.getAnimCollection(), oldMeta, context);
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getServiceRightsCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getServiceRightsCollection()), diffNode, metaDiff, oldMeta.getServiceRightsCollection(), oldMeta, context);

        // These collections line up with the wrappers used in mergeDiffNode, and the tag names
        // their records carry are what its delete, add and move routing switches on.
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getUICheckRuleCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getUICheckRuleCollection()), diffNode, metaDiff, oldMeta.getUICheckRuleCollection(), oldMeta, context);
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getExtendCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getExtendCollection()), diffNode, metaDiff, oldMeta.getExtendCollection(), oldMeta, context);
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getFormParaCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getFormParaCollection()), diffNode, metaDiff, oldMeta.getFormParaCollection(), oldMeta, context);
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getDataBindingCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getDataBindingCollection()), diffNode, metaDiff, oldMeta.getDataBindingCollection(), oldMeta, context);
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getFormRelationCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getFormRelationCollection()), diffNode, metaDiff, oldMeta.getFormRelationCollection(), oldMeta, context);
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getMetaNavigation()), CollectionUtil.trans2KeyPairElements(newMeta.getMetaNavigation()), diffNode, metaDiff, oldMeta.getMetaNavigation(), oldMeta, context);
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getCalcExprCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getCalcExprCollection()), diffNode, metaDiff, oldMeta.getCalcExprCollection(), oldMeta, context);
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getKeyHandlerCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getKeyHandlerCollection()), diffNode, metaDiff, oldMeta.getKeyHandlerCollection(), oldMeta, context);
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getRightsProxyCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getRightsProxyCollection()), diffNode, metaDiff, oldMeta.getRightsProxyCollection(), oldMeta, context);

	// Single-valued members go through diffOnlyUpdate, and their tags (OnLoad, OnClose,
	// OnPostDataLoad, OnPostShow, Variant) are the cases that mergeUpdate applies; the context
	// environment is cast to IDiffMetaEnv for each call.
	MetaDiffUtil.diffOnlyUpdate(oldMeta.getOnLoad(), newMeta.getOnLoad(), diffNode, (IDiffMetaEnv)context.getEnv());
	MetaDiffUtil.diffOnlyUpdate(oldMeta.getOnClose(), newMeta.getOnClose(), diffNode, (IDiffMetaEnv)context.getEnv());
	MetaDiffUtil.diffOnlyUpdate(oldMeta.getOnPostDataLoad(), newMeta.getOnPostDataLoad(), diffNode, (IDiffMetaEnv)context.getEnv());
	MetaDiffUtil.diffOnlyUpdate(oldMeta.getOnPostShow(), newMeta.getOnPostShow(), diffNode, (IDiffMetaEnv)context.getEnv());
	MetaDiffUtil.diffOnlyUpdate(oldMeta.getVariant(), newMeta.getVariant(), diffNode, (IDiffMetaEnv)context.getEnv());
    }
    
    /**
     * Diffs operations in two passes: the first records adds for keys found only in the new
     * elements, and the second walks the old elements to record deletes, moves and nested
     * differences. Both passes read positions from each element's previous key and container key.
     */
    private void divideOptCollection(IKeyPairElements<OperationElement> oldElements, IKeyPairElements<OperationElement> newElements, MetaDiffNode metaDiffNode, MetaDiff metaDiff, AbstractMetaObject parent, AbstractMetaObject oldGrandParent, IDiffContext context) throws Exception {

	Collection<OperationElement> oldElementCollection = oldElements.getElementsList();
	Collection<OperationElement> newElementCollection = newElements.getElementsList();
        
        // First pass: a key that the old elements do not contain becomes an add placed after its
        // previous key inside its container; an element for which getContainer returns null is
        // skipped and gets no add record.
        for (OperationElement newElement : newElementCollection) {
	
            KeyPairCompositeObject newElementMeta = newElement.getMeta();

            if (!oldElements.containsKey(newElement.getKey(), null)) {
                OperationElement container = newElements.getContainer(newElement);
                if (container != null) {
                    // An added operation collection is recorded emptied, so the add carries only
                    // the collection itself while the operations it holds need records of their
                    // own.
                    if (newElementMeta instanceof MetaOperationCollection) {
                        MetaOperationCollection optCollection = createOperationCollectionWithoutChildren((MetaOperationCollection)newElementMeta);
                        metaDiffNode.recordAdd(newElement.getKey(), newElement.getPreviousKey(), container.getTagName(), container.getKey(), optCollection);
                    } else {
                        metaDiffNode.recordAdd(newElement.getKey(), newElement.getPreviousKey(), container.getTagName(), container.getKey(), newElementMeta);
                    }
                }
            }
        }
        
        KeyPairCompositeObject meta;
        String key;
        // oldParent is reassigned on every iteration before use, so its starting null value is
        // never passed on.
        AbstractMetaObject oldParent = null;

	// Second pass: each old element is looked up in the new elements by both key and tag name, so
	// an element whose tag changed under the same key is not found and is handled as a delete.
	for (OperationElement oldElement : oldElementCollection) {

	    meta = oldElement.getMeta();
	    key = oldElement.getKey();
	    OperationElement parentElement = oldElements.getContainer(oldElement);
	    // An element without a container is treated as a direct child of parent, which
	    // divideSubNode passes as the old form's operation collection.
	    oldParent = parentElement == null ? parent : parentElement.getMeta();
	    OperationElement newElement = newElements.getElement(key, oldElement.getTagName());

	    // A missing new element means the operation or collection was removed; the delete is
	    // recorded and the loop moves on without comparing content.
	    if (newElement == null) {
                metaDiffNode.recordDelete((KeyPairMetaObject)meta, null);
                continue;
            }
            
            // 比较父节点
            if (oldElement.getPreviousKey().equals(newElement.getPreviousKey()) && oldElement.getContainerKey().equals(newElement.getContainerKey())) {
                // Same previous key and same container key means the element kept its place, so
                // only its content is compared.
                MetaDiffUtil.divideDiffKeyMeta(key, oldElement.getMeta(), newElement.getMeta(), metaDiff, oldParent, oldGrandParent, context);
            } else {
                // A changed place records a move to the new container after the new previous key,
                // and the content is compared as well. If A used to follow B and now follows C in
                // the same container, the previous keys differ and a move with previous key C is
                // recorded.
                MetaMove metaMove = MetaMove.create(key, newElement.getTagName(), "", newElement.getContainerKey(), newElement.getPreviousKey());
                metaDiffNode.recordMove(metaMove);
                MetaDiffUtil.divideDiffKeyMeta(key, oldElement.getMeta(), newElement.getMeta(), metaDiff, oldParent, oldGrandParent, context);
            }
	}

    }

    /**
     * Produces a clone of opts and clears that clone rather than opts, so the collection passed in
     * keeps its operations while the recorded add holds none of them.
     */
    private MetaOperationCollection createOperationCollectionWithoutChildren(MetaOperationCollection opts) throws Exception {

        MetaOperationCollection newOpts = (MetaOperationCollection)opts.clone();
        newOpts.clear();    // 去掉Operation
        return newOpts;
    }
    
}

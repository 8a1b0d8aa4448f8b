/*
 * Compares an old and a new version of metadata and records the differences on a MetaDiffNode.
 * Simple objects are compared whole through a shared comparer and, when they differ, are recorded
 * as a single update carrying a clone of the new version. Keyed collections are matched by key and
 * tag name. Entries found only on the new side become an add plus a move, and entries found only
 * on the old side become a delete. Entries on both sides go to the IDiffAction that the context
 * returns for the old object, after a move is recorded if their position changed.
 */
package com.vellelia.yigo.meta.diff.util;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.MetaMove;
import com.vellelia.yigo.meta.diff.impl.IDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElements;
import com.vellelia.yigo.meta.diff.impl.IMetaObjectCompare;

import java.util.List;

public class MetaDiffUtil {

    /**
     * One comparer instance is shared by all calls; it has no fields, so no state carries over
     * between calls.
     */
    private static IMetaObjectCompare<AbstractMetaObject> diffComparer = new DefaultMetaObjectComparer();

    /**
     * Records at most one update and never an add or a delete. A missing new version is replaced
     * by metaOld.newInstance(), so a removal is recorded as an update to that new object.
     */
    public static void diffOnlyUpdate(AbstractMetaObject metaOld, AbstractMetaObject metaNew, MetaDiffNode metaDiffNode,
            IDiffMetaEnv diffMetaEnv) {
        // Identical references, including both being null, need no comparison.
        if (metaOld == metaNew) {
            return;
        } else if ((metaOld == null) && metaNew != null) {
            metaDiffNode.recordUpdate(metaNew.clone());
            return;
        } else if ((metaNew == null) && metaOld != null) {
            metaNew = metaOld.newInstance();
        }

        if (!isEqualTo(metaOld, metaNew, diffMetaEnv)) {
            metaDiffNode.recordUpdate(metaNew.clone());
        }
    }

    /**
     * Removes only the first KeyPairMetaObject whose key equals key, with case counting; other
     * item types are skipped, and a null key or collection does nothing.
     */
    public static void removeFromCollection(String key, GenericNoKeyCollection<?> collection) {
        if (key == null || collection == null)
            return;
        for (int i = 0; i < collection.size(); i++) {
            Object item = collection.get(i);
            if (item instanceof KeyPairMetaObject && key.equals(((KeyPairMetaObject) item).getKey())) {
                // Returning straight after the removal keeps the loop from reading indexes that
                // have just shifted down.
                collection.remove(i);
                return;
            }
        }
    }

    /**
     * Applies the same first-match rule to a typed list.
     */
    public static <T extends KeyPairMetaObject> void removeFromCollection(String key, List<T> collection) {
        if (key == null || collection == null)
            return;
        for (T kpMetaObj : collection) {
            if (key.equals(kpMetaObj.getKey())) {
                // The return right after this call is what makes a for-each loop workable, since
                // continuing to iterate a list after changing it can make its iterator throw
                // ConcurrentModificationException.
                collection.remove(kpMetaObj);
                return;
            }
        }
    }

    /**
     * Both collections must be non-null, while either parent may be null. The first pass walks the
     * new side looking for additions, and the second walks the old side for deletions, moves and
     * nested diffs. Example: old [A,B,C] and new [A,C,D]: D gets an add and a move, and B gets a
     * delete. A is diffed in place, and C gets a move before being diffed if its previous key
     * changed.
     */
    public static void diffKeyPairCollection(IKeyPairElements<IKeyPairElement<?>> metaOldCollection,
            IKeyPairElements<IKeyPairElement<?>> metaNewCollection, MetaDiffNode metaDiffNode, MetaDiff metaDiff,
            AbstractMetaObject oldParent, AbstractMetaObject newParent, IDiffContext diffContext) throws Exception {
        // With no old parent, adds and moves carry an empty parent tag; even items found only on
        // the new side are tagged with the old parent.
        String oldParentTag = oldParent == null ? "" : oldParent.getTagName();

        for (IKeyPairElement<?> kpNewMetaObj : metaNewCollection.getElementsList()) {
            // Matching uses key and tag together, so the same key under another tag counts as a
            // different entry.
            if (!metaOldCollection.containsKey(kpNewMetaObj.getKey(), kpNewMetaObj.getTagName())) {
                metaDiffNode.recordAdd(kpNewMetaObj.getKey(), kpNewMetaObj.getPreviousKey(), oldParentTag,
                        kpNewMetaObj.getContainerKey(), kpNewMetaObj.getMeta());
                // Pairing the add with a move makes the node also carry the item's position, given
                // by its container key and previous key.
                MetaMove metaMove = MetaMove.create(kpNewMetaObj.getKey(), kpNewMetaObj.getTagName(), oldParentTag,
                        kpNewMetaObj.getContainerKey(), kpNewMetaObj.getPreviousKey());
                metaDiffNode.recordMove(metaMove);
            }
        }

        for (IKeyPairElement<?> kpOldMetaObj : metaOldCollection.getElementsList()) {
            String sKey = kpOldMetaObj.getKey();
            IKeyPairElement<?> curMeta = metaNewCollection.getElement(sKey, kpOldMetaObj.getTagName());
            // curMeta is used only after this check shows that the new side holds the key; deleted
            // entries are not descended into.
            if (!metaNewCollection.containsKey(sKey, kpOldMetaObj.getTagName())) {
                metaDiffNode.recordDelete(kpOldMetaObj.getKey(), kpOldMetaObj.getMeta(), oldParent);
                continue;
            }

            // The same previous key and container mean the entry has not moved, so only its
            // content is compared; the old entry's two keys must be non-null here.
            if (kpOldMetaObj.getPreviousKey().equals(curMeta.getPreviousKey())
                    && kpOldMetaObj.getContainerKey().equals(curMeta.getContainerKey())) {
                divideDiffKeyMeta(sKey, kpOldMetaObj.getMeta(), curMeta.getMeta(), metaDiff, oldParent, newParent,
                        diffContext);
                continue;
            }

            // 先记录移动，再比较当前对象和项的属性
            MetaMove metaMove = MetaMove.create(curMeta.getKey(), curMeta.getTagName(), oldParentTag,
                    curMeta.getContainerKey(), curMeta.getPreviousKey());
            metaDiffNode.recordMove(metaMove);
            // Moved entries are still compared in full, so one key can get both a move and content
            // changes.
            divideDiffKeyMeta(sKey, kpOldMetaObj.getMeta(), curMeta.getMeta(), metaDiff, oldParent, newParent, diffContext);
        }
    }

    /**
     * The action is chosen from the old object alone; if the context has none for it, nothing is
     * recorded for this pair.
     */
    public static void divideDiffKeyMeta(String key, AbstractMetaObject metaOld, AbstractMetaObject metaNew, MetaDiff metaDiff,
            AbstractMetaObject oldParent, AbstractMetaObject newParent, IDiffContext diffContext) throws Exception {
        // 取得与该MetaObj对象关联的DiffAction
        IDiffAction<AbstractMetaObject> diffAction = diffContext.getDiffAction(metaOld);
        if (diffAction != null) {
            diffAction.doDivide(key, metaOld, metaNew, metaDiff, oldParent, newParent, diffContext);
        }
    }

    /**
     * At least one of the two objects must be non-null. Keys that differ only in letter case, such
     * as Order and ORDER, count as the same object and are diffed in place; any other key change
     * becomes a delete plus an add.
     */
    public static void diffKeyPairObject(KeyPairMetaObject metaOld, KeyPairMetaObject metaNew, MetaDiffNode metaDiffNode,
            MetaDiff metaDiff, AbstractMetaObject lastParent, IDiffContext diffContext) throws Exception {
        if ((metaOld == null) && metaNew != null) {
            metaDiffNode.recordAdd(metaNew);
            return;
        } else if ((metaOld != null) && (metaNew == null)) {
            metaDiffNode.recordDelete(metaOld, lastParent);
            return;
        }

        if (!metaOld.getKey().equalsIgnoreCase(metaNew.getKey())) {
            // KeyPairMetaObject不一样，说明是一个新建和删除的操作
            metaDiffNode.recordDelete(metaOld, lastParent);
            metaDiffNode.recordAdd(metaNew);
        } else {
            // newParent is passed as null, so actions reached through this path see only the old
            // parent.
            divideDiffKeyMeta(metaOld.getKey(), metaOld, metaNew, metaDiff, lastParent, null, diffContext);
        }
    }

    /**
     * All whole-object equality in this class goes through the shared comparer.
     */
    public static boolean isEqualTo(AbstractMetaObject srcMetaObj, AbstractMetaObject tgtMetaObj, IDiffMetaEnv diffMetaEnv) {
        return diffComparer.equal(srcMetaObj, tgtMetaObj, diffMetaEnv);
    }
}

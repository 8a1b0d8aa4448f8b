/*
 * Caches one CalcTree per MetaForm, building it on first request and dropping entries when form
 * metadata changes. A static initializer registers the singleton as a metadata-change listener.
 * changeMetaAll discards the whole map, and the next getCalcTree recreates it lazily.
 * changeMetaForm evicts a single form. Each tree is built while holding the map's lock, so two
 * threads missing the same form do not both build it.
 */
package com.vellelia.yes.mid.cmd.calcdefaultformulavalue.calc;

import com.vellelia.erp.metaobjectchange.IMetaObjectChangeListener;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.yes.mid.base.DefaultMidVEFactory;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.MidVEUtil;
import com.vellelia.yes.view.uistruct.calc.CalcTree;
import com.vellelia.yes.view.uistruct.calc.CalcTreeBuilder;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.view.UIExprManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CalcTreeCache implements IMetaObjectChangeListener {
    private CalcTreeCache() {
    }

    public static final CalcTreeCache instance = new CalcTreeCache();
    static {
        MetaObjectChange.register(instance);
    }
    
    /**
     * Volatile so that the double-checked creation in getCalcTree publishes the new map to other
     * threads, and so that changeMetaAll's reset to null is seen by them.
     */
    private static volatile Map<MetaForm, CalcTree> calcTrees;

    public static CalcTree getCalcTree(DefaultContext context, MetaForm metaForm) throws Throwable {
        Map<MetaForm, CalcTree> trees = calcTrees;
        if (null == trees) {
            synchronized (CalcTreeCache.class) {
                trees = calcTrees;
                if (null == trees) {
                    trees = new ConcurrentHashMap<>();
                    calcTrees = trees;
                }
            }
        }

        // The check is repeated inside the lock so two threads missing the same form build its
        // tree once. The first check runs unlocked on a concurrent map.
        CalcTree ct = trees.get(metaForm);
        if (ct == null) {
            synchronized (trees) {
                ct = trees.get(metaForm);
                if (ct == null) {
                    MidVE ve = null;
                    // The VE is taken from the context when one is given, otherwise from
                    // thread-local data, and only as a last resort from a new factory-made VE.
                    if (context != null) {
                        ve = context.getVE();
                    } else {
                        MidVE threadLocalVE = MidVEUtil.getMidVEFromThreadLocalData();
                        if (null != threadLocalVE) {
                            ve = threadLocalVE;
                        } else {
                            ve = new DefaultMidVEFactory().createVE();
                        }
                    }
                    
                    UIExprManager uiExprManager = new UIExprManager(metaForm, ve);
                    ct = new CalcTreeBuilder(metaForm, uiExprManager, ve).build();
                    trees.put(metaForm, ct);
                }
            }
        }

        return ct;
    }

    @Override
    public void changeMetaAll() {
        // Dropping the reference instead of clearing the map lets callers already holding the old
        // map finish with it; the next getCalcTree starts from a new empty map.
        calcTrees = null;
    }

    @Override
    public void changeMetaForm(MetaForm metaForm) throws Throwable {
        Map<MetaForm, CalcTree> trees = calcTrees;
        // Before the first getCalcTree there is no map and nothing to evict.
        if (null != trees) {
            trees.remove(metaForm);
        }
    }

    @Override
    public void changeMetaDataObject(MetaDataObject metaDataObject) throws Throwable {
    }
}

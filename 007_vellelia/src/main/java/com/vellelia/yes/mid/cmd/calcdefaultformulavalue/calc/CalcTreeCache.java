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

public class CalcTreeCache implements IMetaObjectChangeListener {
    private CalcTreeCache() {
    }

    public static final CalcTreeCache instance = new CalcTreeCache();
    static {
        MetaObjectChange.register(instance);
    }
    
    /**
     * Keyed by the MetaForm object itself, so a reloaded form gets a new entry. changeMetaAll
     * drops the whole map and the next call builds a new one.
     */
    private static Map<MetaForm, CalcTree> calcTrees;

    public static CalcTree getCalcTree(DefaultContext context, MetaForm metaForm) throws Throwable {
        if (null == calcTrees) {
            calcTrees = new HashMap<>();
        }

        // The check is repeated inside the lock so two threads missing the same form build its
        // tree once. The first check and the final get run unlocked on a plain HashMap.
        if (!calcTrees.containsKey(metaForm)) {
            synchronized (calcTrees) {
                if (!calcTrees.containsKey(metaForm)) {
                    // The VE comes from the context, else the thread-local VE, else a freshly
                    // created one, so a tree can be built with no context at all.
                    MidVE ve = null;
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
                    CalcTree ct = new CalcTreeBuilder(metaForm, uiExprManager, ve).build();
                    calcTrees.put(metaForm, ct);
                }
            }
        }

        return calcTrees.get(metaForm);
    }

    @Override
    public void changeMetaAll() {
        calcTrees = null;
    }

    @Override
    public void changeMetaForm(MetaForm metaForm) throws Throwable {
        if (null != calcTrees) {
            calcTrees.remove(metaForm);
        }
    }

    @Override
    public void changeMetaDataObject(MetaDataObject metaDataObject) throws Throwable {
    }
}

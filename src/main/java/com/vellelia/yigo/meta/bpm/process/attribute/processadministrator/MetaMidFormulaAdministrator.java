/*
 * An administrator defined by a single formula string, empty by default, with its own tag name and
 * a clone that carries the formula across.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.processadministrator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaMidFormulaAdministrator extends Administrator {

    public static final String TAG_NAME = "MidFormulaAdministrator";

    private String formula = "";

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public AbstractMetaObject clone() {
        // The copy is built through newInstance and receives only the formula set on this class.
        MetaMidFormulaAdministrator newMidFormula = (MetaMidFormulaAdministrator) newInstance();
        newMidFormula.setFormula(this.formula);
        return newMidFormula;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaMidFormulaAdministrator();
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }
}

/*
 * Mutable holder for three BigDecimal values (a value, a quantity and a base quantity), two unit
 * IDs and an int numerator/denominator pair. It is read and written only through plain getters and
 * setters. Fields have no access modifier, so classes in this package can also reach them
 * directly.
 */
package com.vellelia.yes.erpdatamap;

import java.math.BigDecimal;

public class PushedFocusStru {

    /**
     * The BigDecimal values start at ZERO and the unit IDs at 0L, so a fresh instance reads as
     * zeros rather than null.
     */
    BigDecimal focusValue = BigDecimal.ZERO;

    BigDecimal quantityFocusValue = BigDecimal.ZERO;

    BigDecimal baseQuantityFocusValue = BigDecimal.ZERO;  

    Long unitID = 0L;

    Long baseUnitID = 0L;

    /**
     * Numerator and denominator default to 0 and are stored as given. This class does no
     * arithmetic with them.
     */
    int numerator;

    int denominator;

    public PushedFocusStru() {

    }

    public BigDecimal getFocusValue() {
        return focusValue;
    }

    public void setFocusValue(BigDecimal focusValue) {
        this.focusValue = focusValue;
    }

    public BigDecimal getBaseQuantityFocusValue() {
        return baseQuantityFocusValue;
    }

    public void setBaseQuantityFocusValue(BigDecimal baseQuantityFocusValue) {
        this.baseQuantityFocusValue = baseQuantityFocusValue;
    }

    public BigDecimal getQuantityFocusValue() {
        return quantityFocusValue;
    }

    public void setQuantityFocusValue(BigDecimal quantityFocusValue) {
        this.quantityFocusValue = quantityFocusValue;
    }   

    public Long getUnitID() {
        return unitID;
    }

    public void setUnitID(Long unitID) {
        this.unitID = unitID;
    }

    public Long getBaseUnitID() {
        return baseUnitID;
    }

    public void setBaseUnitID(Long baseUnitID) {
        this.baseUnitID = baseUnitID;
    }

    public void setNumerator(int numerator) {
        this.numerator = numerator;
    }

    public int getNumerator() {
        return numerator;
    }

    public void setDenominator(int denominator) {
        this.denominator = denominator;
    }

    public int getDenominator() {
        return denominator;
    }

}

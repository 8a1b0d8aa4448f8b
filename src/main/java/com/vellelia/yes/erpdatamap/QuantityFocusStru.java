/*
 * Field holder with no methods; its package-visible fields start as null or 0.
 */
package com.vellelia.yes.erpdatamap;

import java.math.BigDecimal;

public class QuantityFocusStru{

    BigDecimal quantity;

    Long unitID;

    int numerator;

    int denominator;

    BigDecimal baseQuantity;

    Long baseUnitID;

}

package com.vellelia.yigo.struct.condition;

/**
 * A condition item as a form sends it, before the server has taken its table, column and sign
 * from the component's condition definition.
 */
public class TranformConditionItem extends ConditionItem {
}

package com.vellelia.yes.mid.dbcache;

/**
 * Marker interface with no members; implementations carry their own condition data.
 */
public interface IWhereExpression {

}

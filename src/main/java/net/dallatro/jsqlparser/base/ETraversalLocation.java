/*
 * Names the parts of a SELECT statement, Select through Limit plus UnKnown, as traversal
 * locations.
 */
package net.dallatro.jsqlparser.base;

public enum  ETraversalLocation {
    Select,
    SelectBody,
    PlainSelect,
    SelectItem,
    Into,
    FromItem,
    Join,
    OnExpression,
    Where,
    Having,
    GroupBy,
    OrderBy,
    Limit,
    UnKnown
}

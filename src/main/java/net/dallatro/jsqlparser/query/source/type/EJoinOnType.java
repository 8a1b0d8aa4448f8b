package net.dallatro.jsqlparser.query.source.type;

/**
 * The kind of a join, as SourceHelperUtil.getJoinOnType reads it from a Join's flags.
 */
public enum EJoinOnType {
	Inner,
	Left,
	Right,
	Outer,
	FullOuter,
	NaturalInner,
	NaturalLeft,
	NaturalRight,
	/**
	 * Stands for a join whose flags give none of the kinds above.
	 */
	UnDefined
}

/*
 * Integer codes for runtime node kinds, set by each RNode subclass's constructor.
 */
package com.vellelia.yes.mid.mapping.node;

public class NodeType {

	public final static int Normal = 0;
	public final static int Begin = 1;
	public final static int End = 2;
	public final static int Join = 3;
	public final static int ComplexJoin = 4;

}

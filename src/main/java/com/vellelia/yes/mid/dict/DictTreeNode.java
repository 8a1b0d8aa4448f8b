/*
 * Holds one numbered tree node: its OID plus the start and end numbers DictTreeBuilder assigns,
 * all -1 until set.
 */
package com.vellelia.yes.mid.dict;

final class DictTreeNode {
	long oid = -1L;
	int start = -1;
	int end = -1;
}

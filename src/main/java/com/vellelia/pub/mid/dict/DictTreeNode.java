/*
 * Holds one row's OID and its computed left and right values.
 */
package com.vellelia.pub.mid.dict;

public class DictTreeNode {
	long oid = -1;
	int tleft = -1;
	int tright = -1;

	DictTreeNode() {

	}
	
}

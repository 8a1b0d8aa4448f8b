/*
 * Four sides of a shape; LineTracker passes an ordinal as a menu code, so declaration order
 * matters.
 */
package com.vellelia.yes.dev.graph.base.type;

/**
* 拖动的方向
* 
* 
*/
public enum EDirection {
	
	Top, Left, Bottom, Right;
}

/*
 * A value paired with display text and an optional graphic node. Equality and hash code depend
 * only on the value, and compareTo orders nodes by value with nulls first, so text and graphic
 * never affect sorting or lookups.
 */
package com.vellelia.yes.fxapp.form.base;

import com.vellelia.yigo.struct.dict.ItemData;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javafx.scene.Node;

public class DataNode implements Comparable<DataNode> {

	private Object value = null;
	
	private String text = null;
	
	private Node graphics = null;
	
	public DataNode(Object value, String text) {
		this.value = value;
		this.text  = text;
	}
	
	public void setValue(Object value) {
		this.value = value;
	}
	
	public Object getValue() {
		return this.value;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public String getText() {
		return this.text;
	}
	
	public void setGraphics(Node graphics) {
		this.graphics = graphics;
	}
	
	public Node getGraphics() {
		return this.graphics;
	}
	
	/**
	 * Another node is equal when its value is non-null and equals this one's; a node whose value
	 * is null is equal only to itself.
	 */
	public boolean equals(Object dataNode){
		if(dataNode == null){
			return false;
		}
		
		if(dataNode == this){
			return true;
		}
		
		if(dataNode instanceof DataNode){
			Object object;
			if((object = ((DataNode)dataNode).getValue()) == null){
				return false;
			}
			
			return object.equals(this.value);
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		return value == null ? 0 : value.hashCode();
	}
	
	/**
	 * Null values sort first. The left value's type picks the comparison and the right value is
	 * cast to that type, so both nodes must hold the same type. ItemData compare by OID; lists
	 * compare by their first element's OID, with an empty list first, e.g. [] before [a]. Types
	 * not listed compare as 0.
	 */
	@Override
	public int compareTo(DataNode o) {
		Object left = getValue();
		Object right = o.getValue();
		if (left == null && right != null) {
			return -1;
		}
		if (left != null && right == null) {
			return 1;
		}
		if (left == null && right == null) {
			return 0;
		}
		
		if (left instanceof String) {
			return ((String) left).compareTo((String)right);
		}
		if (left instanceof Long) {
			return ((Long) left).compareTo((Long)right);
		}
		if (left instanceof Integer) {
			return ((Integer) left).compareTo((Integer)right);
		}
		if (left instanceof BigDecimal) {
			return ((BigDecimal) left).compareTo((BigDecimal)right);
		}
		if (left instanceof Date) {
			return ((Date) left).compareTo((Date)right);
		}
		if (left instanceof Boolean) {
			return ((Boolean) left).compareTo((Boolean)right);
		}
		if (left instanceof ItemData) {
			return ((ItemData) left).getOID().compareTo(((ItemData)right).getOID());
		}
		if (left instanceof List) {
			List<ItemData> lItemData = (List<ItemData>) value;
			List<ItemData> rItemData = (List<ItemData>) o.getValue();
			if (lItemData.size() == 0 && rItemData.size() > 0) {
				return -1;
			}
			if (lItemData.size() > 0 && rItemData.size() == 0) {
				return 1;
			}
			if (lItemData.size() == 0 && rItemData.size() == 0) {
				return 0;
			}
			return lItemData.get(0).getOID().compareTo(rItemData.get(0).getOID());
		}
		return 0;
	}
}

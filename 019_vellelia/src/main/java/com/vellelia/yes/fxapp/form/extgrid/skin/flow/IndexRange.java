/*
 * Holds an inclusive integer range, with both bounds -1 until set, and a separate valid flag that
 * changes only through setValid. Its membership and comparison tests use the two bounds alone.
 * intersect builds a new range from the overlap of two ranges.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.flow;

/**
 * 索引范围，包含一个From到To的范围
 * 1、填充的时候，一个From，一个To，不可以错开
 * 2、如果包含关系在里面，则包含,range = [10,100], index = 10，100，50，100，contains(10)返回true，contains(50)返回true，contains(100)返回true
 * 3、只有1个索引，就是等于这个索引，From=To，range = [10,10], index = 10， 根据2 contains(10)返回true
 * @ClassName: IndexRange 
 */
public class IndexRange {
	private int from = -1;
	private int to = -1;
	// 用于存储有效性，[-1，-1]、[-1，10]、[10，-1] 从而简化处理
	private boolean valid = false;
	
	
	public IndexRange(){}
	public IndexRange(int from, int to){
		this.from = from;
		this.to = to;
	}
	
	public void set(int from,int to){
		this.from = from;
		this.to = to;
	}
	
	public void setFrom(int from){
		this.from = from;
	}
	
	public int getFrom(){
		return this.from;
	}
	
	public void setTo(int to){
		this.to = to;
	}
	
	public int getTo(){
		return this.to;
	}
	
	/**
	 * Compares the bounds only; the valid flags are not checked.
	 */
	public boolean equalsRange(IndexRange o){
		return (this.from == o.getFrom())&&(this.to == o.getTo());
	}
	
	public boolean contains(int index){
		boolean contained = false;
		
		// With the default bounds [-1,-1], only -1 is contained.
		if((index >= this.from)&&(index <= this.to)){
			contained = !contained;
		}
		
		return contained;
	}
	
	/**
	 * True only when index lies before from; for [10,100], lessThan(5) is true and lessThan(10) is
	 * false.
	 */
	public boolean lessThan(int index){
		boolean less = false;
		
		if(index < this.from){
			less = !less;
		}
		
		return less;
	}
	
	public boolean greatThan(int index){
		boolean great = false;
		
		if(index > to){
			great = true;
		}
		
		return great;
	}
	
	/**
	 * Example: [10,100] and [50,200] give [50,100]; [10,20] and [30,40] give newFrom 30 above
	 * newTo 20, so the result is [-1,-1]. The new range's valid flag is false either way.
	 */
	public IndexRange intersect(IndexRange o){
		// 相交取from大的，to小的
		int newFrom = Math.max(this.from,o.getFrom());
		int newTo = Math.min(this.to, o.getTo());
		IndexRange index = null;
		
		if(newFrom <= newTo){
			index = new IndexRange(newFrom, newTo);
		}else{
			index = new IndexRange(-1, -1);
		}
		
		return index;
	}
	
	public void setValid(boolean valid){
		this.valid = valid;
	}
	
	public boolean isValid(){
		return this.valid;
	}
}

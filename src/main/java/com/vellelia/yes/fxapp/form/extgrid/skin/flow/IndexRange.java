/*
 * Holds an inclusive integer range with comparison and intersection helpers, plus a valid flag
 * that only its own accessors touch. Both ends default to -1, and -1..-1 is also the result of an
 * empty intersection.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.flow;

public class IndexRange {
	
    private int from = -1;
    private int to = -1;
    
    private boolean valid = false;

    public IndexRange() {
    	
    }
    
    public IndexRange(int from, int to) {
    	this.from = from;
    	this.to = to;
    }
    
    public void set(int from, int to){
    	this.from = from;
    	this.to = to;
    }
    
    public void setFrom(int from) {
        this.from = from;
    }
    
    public int getFrom() {
        return from;
    }
    
    public void setTo(int to) {
        this.to = to;
    }
    
    public int getTo() {
        return to;
    }

    /**
     * Compares the ends only; the valid flag is ignored.
     */
    public boolean equalsRange(IndexRange range) {
        return ((this.from == range.getFrom()) && (this.to == range.getTo()));
    }

    /**
     * Both ends are inclusive: range 3..5 contains 3, 4 and 5.
     */
    public boolean contains(int val) {
        return ((val >= from) && (val <= to));
    }

    /**
     * True when val lies below the range, such as 2 for range 3..5; greatThan is the mirror test
     * against the upper end.
     */
    public boolean lessThan(int val) {
        return (val < this.from);
    }

    public boolean greatThan(int val) {
        return (val > this.to);
    }
    
    /**
     * Returns the overlap as a new range: 2..6 with 4..9 gives 4..6, while 2..3 with 5..9 gives
     * from 5 above to 3, so -1..-1. The result's valid flag is false.
     */
    public IndexRange intersect(IndexRange range) {
    	IndexRange intersectRange;
		int from = Math.max(this.from, range.getFrom());
    	int to = Math.min(this.to, range.getTo());
		if(from <= to){
			intersectRange = new IndexRange(from, to);
		}else{
			intersectRange = new IndexRange(-1, -1);
		}
    	return intersectRange;
    }

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isValid() {
		return valid;
	}
    
}

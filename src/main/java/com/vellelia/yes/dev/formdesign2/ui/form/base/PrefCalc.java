/*
 * Turns the sizes of items that span several slots into per-slot preferred sizes, then applies a
 * minimum and weights. Callers construct it, call adjust once per item, then finalize, and read
 * getTotal; the array passed in is written in place, and touches marks slots an earlier adjust has
 * already sized.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

public class PrefCalc {

	private Integer[] weights = null;
	private boolean[] touches = null;
	private Double[] prefSize = null;
	private double min = 0;
	private int count = 0;
	private double total = 0;
	
	public PrefCalc(Integer[] weights, Double[] prefSize, double min) {
		this.weights = weights;
		this.prefSize = prefSize;
		this.count = this.prefSize.length;
		this.touches = new boolean[this.count];
		for(int i = 0; i < this.count; i++) {
			this.touches[i] = false;
		}
		
		this.min = min;
				
	}
	
	/**
	 * Touched slots keep their size and are subtracted from size; the free ones share the rest.
	 * For prefSize [10,10,10] and adjust(0, 3, 90), plus is 30, slots 1 and 2 become 40, and the
	 * 30 left goes to slot 0, giving [40,40,40].
	 */
	public void adjust(int startPos, int colSpan, double size) {
		double last = size;
		int leftCount = 0;
		int first = -1;
		int end = startPos + colSpan - 1;
		
		double prefSum = 0;
		
		for(int i = startPos; i <= end; i++) {
			prefSum += this.prefSize[i];
			if(this.touches[i]) {
				last -= this.prefSize[i];				
			}else {
				leftCount +=1;
				if(first == -1) {
					first = i;
				}
			}
		}
		
		if(prefSum >= size) {
			return;
		}
		
		if(leftCount == 0) {
			this.prefSize[startPos] = this.prefSize[startPos] + last;
		    this.touches[startPos] = true;
		    return;			
		}

		double plus = last / leftCount;
		
		// A single free slot takes the remainder but never shrinks below its current size.
		if(leftCount == 1 ) {
			this.prefSize[first] = Math.max(last, this.prefSize[first]); 
			this.touches[first] = true;
			return;
		}

		int count = 0;
		for(int i = first+1; i <= end; i++) {
			if(!this.touches[i]) {
				this.prefSize[i] = this.prefSize[i] + plus;
				last -= plus;
				this.touches[i] = true;
				count += 1;
				if(count == leftCount - 1) {
					break;
				}
			}
		}
		
		this.prefSize[first] = this.prefSize[first] + last;
		
	}
	
	@Override
	public void finalize() {
		int cols = this.prefSize.length;
		
		for(int i = 0; i < cols; i++) {
			this.prefSize[i] = Math.max(this.min, this.prefSize[i]);
			this.total += this.prefSize[i];
		}
		
		// Every slot whose weight is not -1 is set to weight times the largest size-per-weight
		// ratio; weight 0 drops to min. Prefs [40,30] with weights [1,2] give ratios 40 and 15, so
		// slot 1 becomes 80 and the total 120.
		if(this.weights != null) {
			double[] ratios = new double[cols];
			
			for(int i = 0; i < cols; i++) {
				Integer weight = this.weights[i];
				
				if(weight == 0) {
					ratios[i] = 0;
				}else if(!weight.equals(-1)) {
					ratios[i] = this.prefSize[i] / weight;
				}				
			}
			
			int ratioIndex = -1;
			double maxRatio = 0;
			
			for(int i = 0; i < cols; i++) {
				if(!this.weights[i].equals(-1)) {
					double ratio = ratios[i] ;
					if(ratio > maxRatio) {
						maxRatio = ratio;
						ratioIndex = i;
					}
				}
			}
			
			for(int i = 0 ; i < cols; i++) {
				Integer weight = this.weights[i];
				if(weight.equals(-1)) {
					continue;
				}else {
					if(i != ratioIndex) {
						double supprt = maxRatio * weight;
						this.prefSize[i] = supprt;
					}
				}				
			}
			
			this.total = 0;
			for(int i = 0; i < cols; i++) {
				this.prefSize[i] = Math.max(this.min, this.prefSize[i]);
				this.total += this.prefSize[i];
			}
			
		}					
		
	}	
	
	public double getTotal() {
		return total;
	}
}

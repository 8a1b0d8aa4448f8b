/*
 * Computes the end points of a connector drawn between two axis-aligned rectangles. The line
 * joining their centres (shifted by offset on both axes) is intersected with the edge of each
 * rectangle that faces the other one. getLine2ForRect picks that edge by comparing slopes, and
 * crossPoint intersects the centre line with the edge's infinite line. The result holds the point
 * on the first rectangle, then the point on the second.
 */
package com.vellelia.yes.dev.graph.base.util;

/**
 * 几何工具
 *
 * 
 *
 */
public class GeometryUtil {
	
	/**
	 * 计算在两个矩型之间的连线坐标
	 * 
	 * @param x1
	 * @param y1
	 * @param width1
	 * @param height1
	 * @param x2
	 * @param y2
	 * @param width2
	 * @param height2
	 * @return 4个数值数组成，x1, y1, x2, y2
	 */
	public static double[] calcLinkBetweenRect(double x1, double y1, double width1, double height1, 
												double x2, double y2, double width2, double height2,
												int offset) {
		// 中点1
		double mx1 = x1 + width1 / 2;
		double my1 = y1 + height1 / 2;
		
		// 中点2
		double mx2 = x2 + width2 / 2;
		double my2 = y2 + height2 / 2;
		
		// 中心线
		double[] lineCenter = new double[] { mx1 + offset, my1 + offset, mx2 + offset, my2 + offset };
		
		// The arguments are swapped on the next call, so line1 is the first rectangle's edge that
		// faces the second, and line2 is the second rectangle's edge that faces the first.
		double[] line2 = getLine2ForRect(x1, y1, width1, height1, x2, y2, width2, height2);
		double[] line1 = getLine2ForRect(x2, y2, width2, height2, x1, y1, width1, height1);
		
		double[] crossPoint1 = crossPoint(lineCenter, line1);
		double[] crossPoint2 = crossPoint(lineCenter, line2);
		
		// Example: rectangles (0,0,100,50) and (300,0,100,50) have centres (50,25) and (350,25).
		// With offset 0 the chosen edges are x=100 and x=300, so the result is {100,25,300,25}.
		return new double[] { crossPoint1[0], crossPoint1[1], crossPoint2[0], crossPoint2[1] };
	}
	
	/**
	 * 计算矩型2上朝向矩型1的那条边
	 * 
	 * @param x1
	 * @param y1
	 * @param width1
	 * @param height1
	 * @param x2
	 * @param y2
	 * @param width2
	 * @param height2
	 * @return 4个数值数组成，边的两个端点坐标
	 */
	private static double[] getLine2ForRect(double x1, double y1, double width1, double height1, 
							   			double x2, double y2, double width2, double height2) {
		
		// 矩型1 的中心点
		double cx1 = x1 + width1 / 2;
		double cy1 = y1 + height1 / 2;
		
		// 矩型2 的中心点
		double cx2 = x2 + width2 / 2;
		double cy2 = y2 + height2 / 2;
		
		double[] line = new double[4];
		
		// Centres at the same height take a vertical edge, and centres in the same column take a
		// horizontal one. This check runs first, so coincident centres fall into it and take
		// rect2's right edge.
		if (cy2 == cy1) {
			if (cx1 < cx2) {
				line[0] = x2;
				line[1] = y2;
				line[2] = x2;
				line[3] = y2 + height2;
			} else {
				line[0] = x2 + width2;
				line[1] = y2;
				line[2] = x2 + width2;
				line[3] = y2 + height2;
			}
			return line;
		}
		
		if (cx2 == cx1) {
			if (cy1 < cy2) {
				line[0] = x2;
				line[1] = y2;
				line[2] = x2 + width2;
				line[3] = y2;
			} else {
				line[0] = x2;
				line[1] = y2 + height2;
				line[2] = x2 + width2;
				line[3] = y2 + height2;
			}
			return line;
		}
		
		// 中线的斜率
		double k = Math.abs((cy2 - cy1) / (cx2 - cx1));
		
		// 矩型1在矩型2的左下方：用矩型2左下点与中线比较斜率，取下边或左边
		if (cx1 < cx2 && cy1 > cy2) {
			// 左下点
			double y3 = y2 + height2;
			double k2 = Math.abs((y3 - cy2) / (x2 - cx2));
			if (k2 < k) {
				line[0] = x2;
				line[1] = y3;
				line[2] = x2 + width2;
				line[3] = y3;
			} else {
				line[0] = x2;
				line[1] = y2;
				line[2] = x2;
				line[3] = y3;
			}
		}
		
		// 矩型1在矩型2的右下方：用矩型2右下点与中线比较斜率，取下边或右边
		if (cx1 > cx2 && cy1 > cy2) {
			// 右下点
			double x3 = x2 + width2, y3 = y2 + height2;
			double k2 = Math.abs((y3 - cy2) / (x3 - cx2));
			if (k2 < k) {
				line[0] = x2;
				line[1] = y3;
				line[2] = x3;
				line[3] = y3;
			} else {
				line[0] = x3;
				line[1] = y2;
				line[2] = x3;
				line[3] = y3;
			}
		}
		
		// 矩型1在矩型2的右上方：用矩型2右上点与中线比较斜率，取上边或右边
		if (cx1 > cx2 && cy1 < cy2) {
			// 右上点
			double x3 = x2 + width2, y3 = y2;
			double k2 = Math.abs((y3 - cy2) / (x3 - cx2));
			if (k2 < k) {
				line[0] = x2;
				line[1] = y3;
				line[2] = x3;
				line[3] = y3;
			} else {
				line[0] = x3;
				line[1] = y3;
				line[2] = x3;
				line[3] = y3 + height2;
			}
		}
		
		// 矩型1在矩型2的左上方：用矩型2左上点与中线比较斜率，取上边或左边
		if (cx1 < cx2 && cy1 < cy2) {
			// 左上点
			double x3 = x2, y3 = y2;
			double k2 = Math.abs((y3 - cy2) / (x3 - cx2));
			if (k2 < k) {
				line[0] = x2;
				line[1] = y3;
				line[2] = x2 + width2;
				line[3] = y3;
			} else {
				line[0] = x2;
				line[1] = y2;
				line[2] = x2;
				line[3] = y2 + height2;
			}
		}
		
		return line;
	}
	
	/**
	 * 两条直线的交点
	 * 
	 * @param line1
	 * @param line2
	 * @return
	 */
	private static double[] crossPoint(double[] line1, double[] line2) {
		return crossPoint(line1[0], line1[1], line1[2], line1[3], line2[0], line2[1], line2[2], line2[3]);
	}
	
	/**
	 * 两条直线交点
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param x3
	 * @param y3
	 * @param x4
	 * @param y4
	 * @return
	 */
	private static double[] crossPoint(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
		// 两条直线的交点公式
		
		double[] point = new double[2];
		
		// A vertical first line fixes x. Callers pass a horizontal edge here when centres differ,
		// so k is 0 and y becomes y3.
		if (x2 == x1) {
			point[0] = x1;
			double k = (y4 - y3) / (x4 - x3);
			point[1] = k * point[0] + (y3 - k * x3);
			return point;
		}
		
		// 直线1的斜率与截距
		double k1 = (y2 - y1) / (x2 - x1);
		double m1 = y1 - k1 * x1;
		
		// The facing edges are always horizontal or vertical; a vertical edge fixes x directly,
		// and y is then taken from the first line.
		if (x4 == x3) {
			point[0] = x3;
		} else {
			double k2 = (y4 - y3) / (x4 - x3);
			point[0] = (y3 - k2 * x3 - m1) / (k1 - k2);
		}
		
		point[1] = k1 * point[0] + m1;
	
		return point;
	}
	

}

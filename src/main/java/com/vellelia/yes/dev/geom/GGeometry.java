/*
 * Integer geometry helpers for drawing: one finds where two line segments cross, the other finds
 * the two base corners of an arrowhead whose tip is a line's end point.
 */
package com.vellelia.yes.dev.geom;

public class GGeometry {
	
	//求三个点构成的三角形面积
	private static int calc3PAreaQuantity(GPoint a, GPoint b, GPoint c){
		// Cross product of a-c and b-c, twice the signed triangle area; for a=(1,0), b=(0,1),
		// c=(0,0) it is 1.
		return (a.x-c.x)*(b.y-c.y)-(a.y-c.y)*(b.x-c.x);
	}

	// 判断同行两条直线是否交叉
	public static GPoint calcPointOfIntersection(GPoint p1, GPoint p1End, GPoint p2, GPoint p2End) {
		// A zero cross product of the direction vectors means the segments are parallel or
		// collinear, or one has zero length.
		if (((p1End.y - p1.y) * (p2End.x - p2.x) - (p2End.y - p2.y) * (p1End.x - p1.x)) == 0) {
			return null; // 直线平行  
		} else {
			GPoint ret = new GPoint(); //交叉点  
			// Integer division truncates the result. Example: segments (0,0)-(4,4) and (0,4)-(4,0)
			// give areas -16 and -16, so x = 0 + 4*(-16)/(-32) = 2 and y = 4 + (-4)*(-16)/(-32) =
			// 2.
			ret.x = p2.x + (p2End.x - p2.x) * calc3PAreaQuantity(p1, p2, p1End) / (calc3PAreaQuantity(p1, p2, p1End) + calc3PAreaQuantity(p1, p1End, p2End));
			ret.y = p2.y + (p2End.y - p2.y) * calc3PAreaQuantity(p1, p2, p1End) / (calc3PAreaQuantity(p1, p2, p1End) + calc3PAreaQuantity(p1, p1End, p2End));
			
			// A product is at most zero only when the coordinate lies between the two endpoints,
			// inclusive; this must hold on both segments, so touching at an endpoint counts.
			if ((ret.x - p1.x) * (ret.x - p1End.x) <= 0 && (ret.x - p2.x) * (ret.x - p2End.x) <= 0 && (ret.y - p1.y) * (ret.y - p1End.y) <= 0 && (ret.y - p2.y) * (ret.y - p2End.y) <= 0){
				return ret;
			} else {
				return null; //交叉点不在直线上  
			}
		}
	}
	
	//计算箭头两个端点坐标, 边长l，底边半宽a
	public static GPointPair calcArrow(int x1,int y1,int x2,int y2, int l, int a) {
    	GPointPair pair = new GPointPair();
    	
		// Horizontal case: for (0,0) to (10,0) with l=4 and a=2 the points are (6,2) and (6,-2).
		// Equal start and end points also land here.
		if(y1 == y2) {
			//同y轴，水平的
			pair.firstPoint = new GPoint(x2, y2);
			pair.secondPoint = new GPoint(x2, y2);
			
			pair.firstPoint.y += a;
			pair.secondPoint.y -= a;
			
			if(x2 > x1) {
				//终点在起点右侧
				pair.firstPoint.x -= l;
				pair.secondPoint.x -= l;
			}
			else {
				pair.firstPoint.x += l;
				pair.secondPoint.x += l;			
			}
		}
		else if(x1 == x2){
			//同x轴，垂直的
			pair.firstPoint = new GPoint(x2, y2);
			pair.secondPoint = new GPoint(x2, y2);
			
			pair.firstPoint.x -= a;
			pair.secondPoint.x += a;
			
			if(y2 > y1) {
				//终点在起点下方
				pair.firstPoint.y -= l;
				pair.secondPoint.y -= l;
			}
			else {
				pair.firstPoint.y += l;
				pair.secondPoint.y += l;			
			}
		}
		else {
			// Absolute differences keep the angle within the first quadrant, and the branches
			// below restore the signs; l1 and l2 step back along the line, l3 and l4 step across
			// it by a.
			double c =Math.atan2(Math.abs(y2 - y1) ,Math.abs(x2 - x1));
			
			//斜边x轴投影
			double l1 = (l * Math.cos(c));
			//斜边y轴投影
			double l2 = l * Math.sin(c);
			
			double l3 = a * Math.sin(c);
			double l4 = a * Math.cos(c);
			
			pair.firstPoint = new GPoint();
			pair.secondPoint = new GPoint();
			
			if(y2 > y1) {
				//终点在起点下方
				if(x2 > x1) {
					//终点在起点右侧
					double x= x2 - l1;
					double y = y2 - l2;
					
					// Example (0,0) to (3,4) with l=5 and a=5: base centre (0,0), points (-4,3)
					// and (4,-3); the casts truncate toward zero.
					pair.firstPoint.x = (int) (x - l3);
					pair.firstPoint.y = (int) (y + l4);
					pair.secondPoint.x = (int) (x + l3);
					pair.secondPoint.y = (int) (y - l4);
				}
				else {
					//终点在起点左侧
					double x= x2 + l1;
					double y = y2 - l2;
					
					pair.firstPoint.x = (int) (x + l3);
					pair.firstPoint.y = (int) (y + l4);
					pair.secondPoint.x = (int) (x - l3);
					pair.secondPoint.y = (int) (y - l4);
				}
			}
			else {
				//终点在起点上方
				if(x2 > x1) {
					//终点在起点右侧
					double x= x2 - l1;
					double y = y2 + l2;
					
					pair.firstPoint.x = (int) (x - l3);
					pair.firstPoint.y = (int) (y - l4);
					pair.secondPoint.x = (int) (x + l3);
					pair.secondPoint.y = (int) (y + l4);
				}
				else {
					//终点在起点左侧
					double x= x2 + l1;
					double y = y2 + l2;
					
					pair.firstPoint.x = (int) (x + l3);
					pair.firstPoint.y = (int) (y - l4);
					pair.secondPoint.x = (int) (x - l3);
					pair.secondPoint.y = (int) (y + l4);
				}			
			}
		}
		return pair;
	}

}

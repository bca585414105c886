/*
 * Static helpers used by the game: rounding to a multiple, splitting palette-tagged strings,
 * point, rectangle, circle and segment hit tests, bounded random numbers, a scaled integer square
 * root and small formulas. Only the random helpers share state: they all draw from the one Random
 * in rnd. The segment tests chain together: checkSegmentWithRect runs checkSegment on each
 * rectangle edge. checkSegment first rejects by bounding boxes through checkDiagonal and hit, then
 * applies cross-product straddle tests built on Multiply.
 */
package com.tc.bug.dd;

import java.util.Random;

public final class GameMath {
	/**
	 * Shared source for both getRandom overloads, and through them for percent and randomSort.
	 */
	static Random rnd = new Random();

	/**
	 * Rounds num to the nearest multiple of base, with halves rounded away from zero; it works on
	 * the absolute value and then restores the sign. Example with base 10: 17 gives quotient 1 and
	 * remainder 7, and 7 >= 5 adds one, so the result is 20; 14 gives 10; -17 gives -20.
	 */
	public static int fac(int num, int base) {
		int numAbs = num < 0 ? -num : num;
		final int beishu = numAbs / base;
		final int moshu = numAbs % base;
		return (num <= 0 ? -1 : 1) * (beishu + (moshu >= base / 2 ? 1 : 0))
				* base;
	}

	/**
	 * Splits str into characters and their palette letters. A '#' followed by a letter switches
	 * the palette for the characters after it, starting from 'A'. The first pass sizes both rows
	 * by dropping two slots per '#', so every '#' must be followed by a palette character.
	 * Example: "ab#Bc" fills outPut[0] with abc and outPut[1] with AAB. outPut needs at least two
	 * rows, and both are replaced.
	 */
	public static void changeString(String str, char[][] outPut) {
		final int strLen = str.length();
		int tempLen = strLen, i;
		char pallet = 'A';
		for (i = 0; i < strLen; ++i) {
			if (str.charAt(i) == '#')
				tempLen -= 2;
		}
		outPut[0] = new char[tempLen];
		outPut[1] = new char[tempLen];

		tempLen = 0;
		for (i = 0; i < strLen; ++i) {
			final char c = str.charAt(i);
			if (c == '#')
				pallet = str.charAt(++i);
			else {
				outPut[0][tempLen] = c;
				outPut[1][tempLen] = pallet;
				++tempLen;
			}
		}
	}

	// -------------------判断点是否在圆内---------------------------//
	/**
	 * 判断点是否在圆内
	 * 
	 * @param x
	 *            ： 圆心x坐标
	 * 
	 * @param y
	 *            ： 圆心y坐标
	 * 
	 * @param r
	 *            ： 圆半径
	 * 
	 * @param px
	 *            ： 指定点的x坐标
	 * 
	 * @param py
	 *            ： 指定点的y坐标
	 * 
	 * @return 是否在圆内
	 */
	public static boolean inCircle(float x, float y, float r, float px,
			float py) {
		// distance returns the squared distance, so it is compared with r squared; a point exactly
		// on the circle counts as inside.
		return distance(x, y, px, py) <= r * r;
	}

	// -------------------判断点是否在区域内---------------------------//
	/**
	 * 判断点是否在区域内
	 * 
	 * @param rect
	 *            ： 表示区域
	 * 
	 * @param ponit
	 *            ： 表示点
	 * 
	 * @return 点是否在区域内
	 */
	public static boolean inArea(int[] rect, int[] ponit) {
		// rect is {x, y, width, height}; the comparisons are strict, so points on the border are
		// outside.
		return ponit[0] > rect[0] && ponit[0] < rect[0] + rect[2]
				&& ponit[1] > rect[1] && ponit[1] < rect[1] + rect[3];
	}

	/**
	 * 判断点是否在区域内
	 * 
	 * @param rx
	 *            ： 表示区域的x坐标
	 * @param ry
	 *            ： 表示区域的y坐标
	 * @param rw
	 *            ： 表示区域的宽度
	 * @param rh
	 *            ： 表示区域的高度
	 * @param px
	 *            ： 表示点的x坐标
	 * @param py
	 *            ： 表示点的y坐标
	 * 
	 */
	public static boolean inArea(float rx, float ry, float rw, float rh,
			float px, float py) {
		return px > rx && px < rx + rw && py > ry && py < ry + rh;
	}

	// -------------------矩形与圆形碰撞---------------------------//
	/**
	 * 矩形与圆形碰撞
	 * 
	 * @param rect
	 *            矩形
	 * 
	 * @param circle
	 *            圆形
	 * 
	 * @return 矩形与圆形是否碰撞
	 */
	public static boolean rectAndCircle(int rect[], int circle[]) {
		boolean result = true;
		// circle is {centerX, centerY, radius}. Only these five points are tested: the four
		// corners and the centre. The first one strictly inside the circle returns true.
		int point[][] = new int[][] { { rect[0], rect[1] },
				{ rect[0] + rect[2], rect[1] }, { rect[0], rect[1] + rect[3] },
				{ rect[0] + rect[2], rect[1] + rect[3] },
				{ rect[0] + rect[2] / 2, rect[1] + rect[3] / 2 } };
		for (int i = 0; i < point.length; i++) {
			int iSum = (circle[0] - point[i][0]) * (circle[0] - point[i][0])
					+ (circle[1] - point[i][1]) * (circle[1] - point[i][1]);
			if (iSum < circle[2] * circle[2]) {
				return result;
			}
		}
		result = false;
		return result;
	}

	/**
	 * @brief 获取坐标的象限数
	 * @return 象限数
	 * */

	static byte getQD(int x1, int y1, int x2, int y2) {
		// Quadrant of the second point relative to the first. Larger x and larger y gives 4,
		// larger x otherwise gives 1, larger y otherwise gives 3, and anything else gives 2. Equal
		// coordinates fall to the not-greater side, so identical points give 2.
		return (byte) (x2 > x1 ? (y2 > y1 ? 4 : 1) : (y2 > y1 ? 3 : 2));
	}

	/**
	 * @brief 两点间直线距离的平方
	 * @param x
	 *            第一个点的x
	 * @param y
	 *            第一个点的y
	 * @param x2
	 *            第二个点的x
	 * @param y2
	 *            第二个点的y
	 * @return 两点间直线距离的平方
	 * */
	static float distance(float x, float y, float x2, float y2) {
		// No square root is taken, so callers compare against squared lengths.
		return (x - x2) * (x - x2) + (y - y2) * (y - y2);
	}

	// -------------------随机数相关---------------------------//
	/**
	 * @brief 生成一个从0到n之间的随机数
	 * @param n
	 *            右边界
	 * @return 生成的随机数
	 * */
	public static int getRandom(int n) {
		// The result is in 0..n inclusive through modulo n+1; n of 0 short-circuits to 0.
		return n == 0 ? 0 : Math.abs(rnd.nextInt()) % (n + 1);
	}

	/**
	 * @brief 生成一个从n到m之间的随机数(包含n、m)
	 * @param n
	 *            左边界
	 * @param m
	 *            右边界
	 * @return 生成的随机数
	 * */
	public static int getRandom(int n, int m) {
		if (n != m) {
			// The bounds may come in either order; swapping makes n the lower one. A range of
			// m-n+1 makes both ends reachable, e.g. (3,5) gives 3, 4 or 5.
			if (n > m) {
				int temp = n;
				n = m;
				m = temp;
			}
			return n + Math.abs(rnd.nextInt()) % (m - n + 1);
		}
		return n;
	}

	public static boolean percent(int per) {
		// Values 0..99 give one chance per percent: 30 is true for 30 of the 100 values. 0 or less
		// is never true; 100 or more is always true.
		int rnd = getRandom(0, 99);
		return rnd < per;
	}

	/**
	 * Integer square root scaled by 100. v is multiplied by 10000 before Newton's iteration, which
	 * stops once an estimate no longer decreases. Example: v=4 becomes 40000, which converges to
	 * 200, meaning 2.00. Zero and negative input return 0.
	 */
	public static final long sqrt(long v) {
		long prev = 0, res = 0;
		if (v > 0) {
			for (res = v *= 10 * 1000, prev = v;;) {
				res = (v / (prev) + prev) / 2;
				if (res < prev) {
					prev = res;
				} else {
					break;
				}
			}
		}
		return prev;
	}

	/**
	 * Raises base to the exponent by repeated multiplication; an exponent of 0 or less gives 1.
	 */
	static int square(int base, int exponent) {
		int pro = 1;
		for (int i = 0; i < exponent; i++) {
			pro *= base;
		}
		return pro;
	}

	/**
	 * Overlap test of two axis-aligned rectangles given as position and size. The >= comparisons
	 * mean rectangles that only share an edge do not hit.
	 */
	public static boolean hit(float x1, float y1, float w1, float h1,
			float x2, float y2, float w2, float h2) {
		if (x1 >= x2 + w2) {
			return false;
		} else if (x2 >= x1 + w1) {
			return false;
		} else if (y1 >= y2 + h2) {
			return false;
		} else if (y2 >= y1 + h1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 
	 * @param vaule
	 *            基础值
	 * @param ratio
	 *            百分比（0-100））
	 * @return 基础值 以百分比计算加深后的值
	 */
	public static int conversionRatio(final int vaule, final int ratio) {
		// Integer percentage of vaule, truncated and floored at 0: 250 at 30 gives 75, and a
		// negative product gives 0.
		return Math.max(0, vaule * ratio / 100);
	}

	/**
	 * 
	 * @param level
	 *            当前等级
	 * @param base
	 *            基数
	 * @param up
	 *            升级基数
	 * @return 计算结果 （基数+升级基数* 等级）
	 */
	public static int simpleFormula(int base, int up, int level) {
		return up * level + base;
	}

	public static byte limit(int value) {
		// Clamps into 0..100, which always fits the byte cast.
		return (byte) Math.max(0, Math.min(value, 100));
	}

	/**
	 * Counts the decimal digits of a positive number, e.g. 305 gives 3; zero and negatives give 0.
	 */
	public static int getDigitCounter(int num) {
		int digitCounter = 0;
		while (num > 0) {
			num /= 10;
			++digitCounter;
		}
		return digitCounter;
	}

	public static float getLineAngle(float sx, float sy, float ex, float ey) {
		// atan only covers -90..90 degrees, so 180 is added when the line points toward smaller x.
		// A vertical line divides by zero into a float infinity, which gives 90 or -90. Example:
		// (0,0) to (-1,-1) gives 45 plus 180, so 225; (0,0) to (1,-1) gives -45, normalised to
		// 315.
		double angle = Math.atan((ey - sy) / 1 / (ex - sx));
		angle = Math.toDegrees(angle);
		if (ex < sx) {
			angle += 180;
		}
		return toAngle(angle);
	}

	public static float toAngle(double a) {
		// Adding 3600 keeps the value non-negative for angles down to -3600, so the modulo lands
		// in 0..360.
		return (float) ((360 * 10 + a) % 360);
	}

	public static int[] randomSort(int[] array) {
		// temp is the same array, so the caller's array is shuffled in place and returned.
		int[] temp = array;
		int times = 10;
		int rnd1;
		int rnd2;
		int tmp;
		do {
			rnd1 = getRandom(temp.length - 1);
			tmp = temp[rnd1];
			// Offsetting rnd1 by 1..length-1 modulo length makes rnd2 differ from rnd1 whenever
			// there are at least two elements. Ten such swaps are done in total.
			rnd2 = (getRandom(1, temp.length - 1) + rnd1) % temp.length;
			temp[rnd1] = temp[rnd2];
			temp[rnd2] = tmp;
		} while (--times > 0);
		return temp;

	}

	/**
	 * Cross product of (x1-x0, y1-y0) and (x2-x0, y2-y0); its sign tells on which side of the line
	 * from point 0 through point 1 point 2 lies.
	 */
	private static int Multiply(int x1, int y1, int x2, int y2, int x0, int y0) {
		return ((x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0));
	}

	public static boolean checkSegment(int sx1, int sy1, int sx2, int sy2,
			int dx1, int dy1, int dx2, int dy2) {
		// Cheap rejection by the two segments' bounding boxes before the straddle tests.
		if (!checkDiagonal(sx1, sy1, sx2, sy2, dx1, dy1, dx2, dy2)) {
			return false;
		}
		// Each segment's endpoints must lie on opposite sides of the other segment's line, or on
		// it. Products of zero accept touching and collinear cases.
		if (Math.max(sx1, sx2) >= Math.min(dx1, dx2)
				&& Math.max(dx1, dx2) >= Math.min(sx1, sx2) &&
				Math.max(sy1, sy2) >= Math.min(dy1, dy2)
				&& Math.max(dy1, dy2) >= Math.min(sy1, sy2) &&
				Multiply(dx1, dy1, sx2, sy2, sx1, sy1)
						* Multiply(sx2, sy2, dx2, dy2, sx1, sy1) >= 0
				&&
				Multiply(sx1, sy1, dx2, dy2, dx1, dy1)
						* Multiply(dx2, dy2, sx2, sy2, dx1, dy1) >= 0) {
			return true;
		}
		return false;
	}

	public static boolean checkSegmentWithRect(int x1, int y1, int x2, int y2,
			int rx, int ry, int rw, int rh) {
		// Tests the segment against the top, left, right and bottom edges in turn, stopping at the
		// first crossing.
		return checkSegment(x1, y1, x2, y2, rx, ry, rx + rw, ry)
				|| checkSegment(x1, y1, x2, y2, rx, ry, rx, ry + rh)
				|| checkSegment(x1, y1, x2, y2, rx + rw, ry, rx + rw, ry + rh)
				|| checkSegment(x1, y1, x2, y2, rx, ry + rh, rx + rw, ry + rh);
	}

	public static byte getCrossProduct(float x1, float y1, float x2, float y2) {
		float cross = x1 * y2 - y1 * x2;
		// A positive cross product maps to -1, a negative one to 1, and zero to 0.
		return cross == 0 ? (byte) 0 : (cross > 0 ? (byte) -1 : (byte) 1);
	}

	public static boolean checkDiagonal(float x1, float y1, float x2,
			float y2, float x3, float y3, float x4, float y4) {
		// Turns each segment into the bounding box of its endpoints, as a position plus a
		// non-negative size, so hit can compare them.
		float nx1 = x1 <= x2 ? x1 : x2;
		float ny1 = y1 <= y2 ? y1 : y2;
		float nw1 = Math.abs(x1 - x2);
		float nh1 = Math.abs(y1 - y2);
		float nx2 = x3 <= x4 ? x3 : x4;
		float ny2 = y3 <= y4 ? y3 : y4;
		float nw2 = Math.abs(x3 - x4);
		float nh2 = Math.abs(y3 - y4);
		return GameMath.hit(nx1, ny1, nw1, nh1, nx2, ny2, nw2, nh2);
	}
}

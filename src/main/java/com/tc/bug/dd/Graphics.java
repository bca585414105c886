/*
 * Byte constants naming the horizontal and vertical anchor points used to align images.
 */
package com.tc.bug.dd;

/**
 * 图片对齐方式常量
 */
public class Graphics {

	public static final byte LEFT = 0;
	public static final byte TOP = 1;
	public static final byte HCENTER = 2;
	public static final byte BOTTOM = 3;
	public static final byte VCENTER = 4;
	public static final byte RIGHT = 5;

}

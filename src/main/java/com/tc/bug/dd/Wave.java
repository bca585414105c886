/*
 * Holds one wave's settings as plain fields, with no behaviour.
 */
package com.tc.bug.dd;

public class Wave {
	int [] enemy;
	int [] enemyNum;
	int gap;//间隔
	int id;
	int infoType;
	boolean isRandom;
}

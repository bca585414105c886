/*
 * Plain data holder for one stage's settings and wave list, with isClear starting false.
 */
package com.tc.bug.dd;

public  class RankInfo {
	int type;
	int id;
	int[] wave;
    boolean isClear = false;
	int BG, BGM, speRank;
    int nextRank;
}

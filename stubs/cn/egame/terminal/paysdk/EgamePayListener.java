/*
 * Stand-in for the listener of the 爱游戏 (egame) billing SDK, which no registry serves.
 * Only the callbacks the game implements in Message.send.
 */
package cn.egame.terminal.paysdk;

public interface EgamePayListener {
	void paySuccess(String alias);

	void payFailed(String alias, int errorCode);

	void payCancel(String alias);
}

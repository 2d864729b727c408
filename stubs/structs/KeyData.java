// Stand-in for the fighting-game engine's API: both players' input in one frame.
package structs;

public class KeyData {

	private final Key player1Key, player2Key;

	public KeyData(Key player1Key, Key player2Key) {
		this.player1Key = player1Key;
		this.player2Key = player2Key;
	}

	/** playerNumber true is player 1, whose opponent is player 2. */
	public Key getOpponentKey(boolean playerNumber) {
		return playerNumber ? player2Key : player1Key;
	}
}

// Stand-in for the fighting-game engine's API: what the host hands the AI each frame.
package structs;

public class FrameData {

	private final CharacterData player1, player2;
	private final KeyData keyData;
	private final long remainingTime;

	/** An empty frame, as before the round starts. */
	public FrameData() {
		this(null, null, null, 0);
	}

	public FrameData(CharacterData player1, CharacterData player2, KeyData keyData, long remainingTime) {
		this.player1 = player1;
		this.player2 = player2;
		this.keyData = keyData;
		this.remainingTime = remainingTime;
	}

	public boolean getEmptyFlag() {
		return player1 == null;
	}

	public CharacterData getCharacter(boolean playerNumber) {
		return playerNumber ? player1 : player2;
	}

	public KeyData getKeyData() {
		return keyData;
	}

	/** Remaining round time in milliseconds. */
	public long getRemainingTime() {
		return remainingTime;
	}
}

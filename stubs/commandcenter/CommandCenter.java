// Stand-in for the fighting-game engine's API: reads the frame from one player's side and turns
// move names into keys.
package commandcenter;

import java.util.LinkedList;

import structs.CharacterData;
import structs.FrameData;
import structs.Key;

public class CommandCenter {

	private FrameData frameData = new FrameData();
	private boolean playerNumber;
	private final LinkedList<Key> skillKeys = new LinkedList<Key>();

	public void setFrameData(FrameData frameData, boolean playerNumber) {
		this.frameData = frameData;
		this.playerNumber = playerNumber;
	}

	public CharacterData getMyCharacter() {
		return frameData.getCharacter(playerNumber);
	}

	public CharacterData getEnemyCharacter() {
		return frameData.getCharacter(!playerNumber);
	}

	public int getMyHP() {
		return getMyCharacter().hp;
	}

	public int getEnemyHP() {
		return getEnemyCharacter().hp;
	}

	public int getMyEnergy() {
		return getMyCharacter().energy;
	}

	public int getEnemyEnergy() {
		return getEnemyCharacter().energy;
	}

	public int getDistanceX() {
		return Math.abs(getMyCharacter().left + getMyCharacter().right - getEnemyCharacter().left - getEnemyCharacter().right) / 2;
	}

	public int getDistanceY() {
		return Math.abs(getMyCharacter().y - getEnemyCharacter().y);
	}

	/**
	 * Queues one key for each part of the name after the first '_': D, U, F (forward) and B (back)
	 * set the lever, and a final A, B or C on the last part presses that button.
	 */
	public void commandCall(String name) {
		skillKeys.clear();
		String[] parts = name.split("_");
		boolean right = getMyCharacter().isFront();
		for (int i = 1; i < parts.length; i++) {
			String part = parts[i];
			Key key = new Key();
			if (i == parts.length - 1 && "ABC".indexOf(part.charAt(part.length() - 1)) >= 0) {
				char button = part.charAt(part.length() - 1);
				key.A = button == 'A';
				key.B = button == 'B';
				key.C = button == 'C';
				part = part.substring(0, part.length() - 1);
			}
			key.D = part.contains("D");
			key.U = part.contains("U");
			key.R = part.contains(right ? "F" : "B");
			key.L = part.contains(right ? "B" : "F");
			skillKeys.add(key);
		}
	}

	public boolean getskillFlag() {
		return !skillKeys.isEmpty();
	}

	public Key getSkillKey() {
		return skillKeys.poll();
	}

	public void skillCancel() {
		skillKeys.clear();
	}
}

// Stand-in for the fighting-game engine's API: one character's state, filled in by the host each
// frame.
package structs;

import enumerate.Action;
import enumerate.State;

public class CharacterData {

	public int hp, energy, left, right, y, speedX, speedY, remainingFrame;
	public boolean front;
	public State state = State.STAND;
	public Action action = Action.NEUTRAL;

	public int getLeft() {
		return left;
	}

	public int getRight() {
		return right;
	}

	public boolean isFront() {
		return front;
	}

	public int getSpeedX() {
		return speedX;
	}

	public int getSpeedY() {
		return speedY;
	}

	public State getState() {
		return state;
	}

	public Action getAction() {
		return action;
	}

	public int getRemainingFrame() {
		return remainingFrame;
	}
}

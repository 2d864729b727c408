// Stand-in for the fighting-game engine's API: one frame of a player's input.
package structs;

public class Key {

	public boolean A, B, C, U, D, L, R;

	/** The lever as on a numeric keypad: 5 is neutral, 2 down, 6 right, 9 up-right. */
	public int getLever() {
		return 5 + (U ? 3 : 0) - (D ? 3 : 0) + (R ? 1 : 0) - (L ? 1 : 0);
	}

	public void empty() {
		A = B = C = U = D = L = R = false;
	}
}

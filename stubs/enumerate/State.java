// Stand-in for the fighting-game engine's API: a character's state.
package enumerate;

public enum State {
	STAND, CROUCH, AIR, DOWN
}

// Stand-in for the fighting-game engine's API: the horizontal extent of a box.
package structs;

public class HitArea {

	private final int l, r;

	public HitArea(int l, int r) {
		this.l = l;
		this.r = r;
	}

	public int getL() {
		return l;
	}

	public int getR() {
		return r;
	}
}

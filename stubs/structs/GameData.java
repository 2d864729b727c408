// Stand-in for the fighting-game engine's API: both players' motion tables, made by a plain rule
// of this stand-in's own, one row per Action in declaration order.
package structs;

import java.util.Vector;

import enumerate.Action;

public class GameData {

	private final Vector<MotionData> player1Motion = motionTable(), player2Motion = motionTable();

	public Vector<MotionData> getMyMotion(boolean playerNumber) {
		return playerNumber ? player1Motion : player2Motion;
	}

	public Vector<MotionData> getOpponentMotion(boolean playerNumber) {
		return playerNumber ? player2Motion : player1Motion;
	}

	/**
	 * A name ending in A, B or C is an attack, reaching 40 to 199 from the body's centre with damage
	 * and frames that vary by ordinal; a name with a motion input (_D_) costs energy; other moves
	 * have no attack.
	 */
	private static Vector<MotionData> motionTable() {
		Vector<MotionData> table = new Vector<MotionData>();
		for (Action action : Action.values()) {
			String name = action.name();
			int i = action.ordinal();
			boolean attack = "ABC".indexOf(name.charAt(name.length() - 1)) >= 0;
			table.add(new MotionData(name, 15 + i % 5 * 4, 0, new HitArea(-20, 20),
					new HitArea(0, attack ? 40 + i * 37 % 160 : 0), attack ? 2 + i % 3 : 0,
					attack ? 5 + i % 4 * 5 : 0, name.contains("_D_") ? -50 : 0));
		}
		return table;
	}
}

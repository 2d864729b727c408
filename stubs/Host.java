// The host program: a plain stand-in for the fighting-game engine that loads FICE_AI_OM. It plays
// one 60-second round, 16 ms a frame, between the AI as player 1 and a script of its own as
// player 2, and prints what the AI presses.

import enumerate.Action;
import enumerate.State;
import structs.CharacterData;
import structs.FrameData;
import structs.GameData;
import structs.Key;
import structs.KeyData;
import structs.MotionData;

public class Host {

	public static void main(String[] args) {
		GameData gameData = new GameData();
		FICE_AI_OM ai = new FICE_AI_OM();
		System.out.println("AI character: " + ai.getCharacter());
		ai.initialize(gameData, true);
		CharacterData me = new CharacterData(), opp = new CharacterData();
		me.hp = opp.hp = 400;
		me.front = true;
		me.left = 100;
		me.right = 140;
		Action move = Action.NEUTRAL;
		String pressed = "";
		for (int frame = 0, time = 60000; time > 0; frame++, time -= 16) {
			// The opponent walks between 50 and 400 away and back, and every 40 frames starts a move
			// chosen by distance (every fifth time it lies DOWN instead), holding A for 8 frames.
			int distance = 50 + Math.abs(frame * 2 % 700 - 350), phase = frame % 40;
			opp.left = me.left + distance;
			opp.right = me.right + distance;
			if (phase == 0) {
				move = frame / 40 % 5 == 4 ? Action.DOWN
						: distance <= 140 ? Action.STAND_B : distance <= 200 ? Action.CROUCH_FA : Action.STAND_D_DF_FA;
				MotionData motion = gameData.getOpponentMotion(true).elementAt(move.ordinal());
				// Its projectile crosses the stage; other attacks reach as far as the motion table says.
				if (distance <= (move == Action.STAND_D_DF_FA ? 400 : motion.getAttackHit().getR())) {
					me.hp = Math.max(0, me.hp - motion.getAttackHitDamage());
				}
			}
			opp.action = phase < 24 ? move : Action.NEUTRAL;
			opp.state = opp.action == Action.DOWN ? State.DOWN : State.STAND;
			opp.remainingFrame = Math.max(0, 24 - phase);
			Key oppKey = new Key();
			oppKey.A = phase < 8;
			me.energy++;

			ai.getInformation(new FrameData(me, opp, new KeyData(new Key(), oppKey), time));
			ai.processing();
			Key key = ai.input();

			// A button pressed within 150 hurts the opponent; C is the special that spends 300 energy.
			if ((key.A || key.B || key.C) && distance <= 150) {
				opp.hp = Math.max(0, opp.hp - 10);
			}
			if (key.C) {
				me.energy -= 300;
			}
			String name = key.getLever() + (key.A ? "A" : "") + (key.B ? "B" : "") + (key.C ? "C" : "");
			pressed += name.equals("5") ? "" : " " + name;
			if (time % 1000 < 16) {
				System.out.printf("%5d ms  distance %3d  opponent %-13s  AI pressed:%s%n", time, distance, opp.action, pressed);
				pressed = "";
			}
		}
		ai.close();
		System.out.println("HP at the end: AI " + me.hp + ", opponent " + opp.hp);
	}
}

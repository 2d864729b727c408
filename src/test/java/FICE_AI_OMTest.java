/*
 * Tests FICE_AI_OM by making the host's per-frame calls (getInformation, processing, input) and by
 * calling its fields and helpers directly. Every FrameData a test builds holds the same two
 * CharacterData objects, me as player 1 and opp as player 2, so a field changed between frames
 * shows up in the next frame. setUp starts each test as player 1, with the opponent 350 away and
 * one frame at 60000 ms already given. Several tests read or append to the ARFF log on disk.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import opponent.OpponentData;
import enumerate.Action;
import enumerate.State;
import structs.CharacterData;
import structs.FrameData;
import structs.GameData;
import structs.Key;
import structs.KeyData;
import structs.MotionData;
import weighting.ActionInfo;
import weighting.ActionWeight;

public class FICE_AI_OMTest {

	/**
	 * Resolved against the working directory; initialize rewrites this file and writeToLogFile
	 * appends to it.
	 */
	static final Path LOG = Paths.get("data/aiData/FICE_AI_OM/logOM.arff");
	FICE_AI_OM ai = new FICE_AI_OM();
	GameData gameData = new GameData();
	CharacterData me = new CharacterData(), opp = new CharacterData();

	@Before
	public void setUp() {
		// true selects player 1, so the AI sees me as itself and opp as the enemy.
		ai.initialize(gameData, true);
		me.hp = opp.hp = 400;
		me.front = true;
		me.left = 100;
		me.right = 140;
		// Centre distance is |(100+140) − (450+490)| / 2 = 350.
		placeOpponent(350);
		ai.getInformation(at(60000, false));
	}

	/**
	 * Both edges move by the same amount, so the width stays 40 and the centre distance equals
	 * distance.
	 */
	void placeOpponent(int distance) {
		opp.left = me.left + distance;
		opp.right = me.right + distance;
	}

	/**
	 * Our own key is always empty; only the opponent's A button varies.
	 */
	FrameData at(long time, boolean oppPressesA) {
		Key oppKey = new Key();
		oppKey.A = oppPressesA;
		return new FrameData(me, opp, new KeyData(new Key(), oppKey), time);
	}

	/** One frame as the host plays it; returns the lever and buttons that the AI presses. */
	String frame(long time, boolean oppPressesA) {
		ai.getInformation(at(time, oppPressesA));
		ai.processing();
		Key key = ai.input();
		// Lever uses keypad digits from the Key stub, so down plus forward reads "3" and a lone C
		// press with forward reads "6C".
		return key.getLever() + (key.A ? "A" : "") + (key.B ? "B" : "") + (key.C ? "C" : "");
	}

	@Test
	public void initializeStartsAnEmptyLogAndKeepsTheWeights() throws Exception {
		ActionWeight weights = ai.actionweight;
		// The junk line must be gone afterwards, so initialize has to rewrite the header rather
		// than append to it.
		Files.write(LOG, "junk\n".getBytes(), StandardOpenOption.APPEND);
		assertEquals(0, ai.initialize(gameData, true));
		List<String> lines = Files.readAllLines(LOG);
		assertEquals("@data", lines.get(lines.size() - 1));
		assertEquals(0, ai.j48Learner.instances.numInstances());
		assertEquals("oppAction", ai.j48Learner.instances.classAttribute().name());
		assertSame(weights, ai.actionweight);
		assertEquals("ZEN", ai.getCharacter());
		assertSame(ai.inputKey, ai.input());
		ai.close();
	}

	@Test
	public void recordsEachOpponentKeyPressOnceAndNotWhileDownOrRecovering() {
		// Rising edges fall at indices 1 and 5, giving 2 records; holding A through indices 2–4
		// adds none. skillCancel empties the queued combo so that each frame starts fresh.
		String presses = "01111010";
		for (int i = 0; i < presses.length(); i++) {
			frame(60000, presses.charAt(i) == '1');
			ai.cc.skillCancel();
		}
		assertEquals(2, ai.opponentRecord.size());
		// A press while DOWN, and another during THROW_SUFFER, must leave the count at 2.
		opp.state = State.DOWN;
		frame(60000, true);
		ai.cc.skillCancel();
		frame(60000, false);
		ai.cc.skillCancel();
		opp.state = State.STAND;
		opp.action = Action.THROW_SUFFER;
		frame(60000, true);
		assertEquals(2, ai.opponentRecord.size());
	}

	@Test
	public void appendsTheRecordsAndRetrainsEachWindow() throws Exception {
		// One record is added here, and the frames then decide when it is flushed: nothing at
		// 54001, the flush at 54000, 6000 ms after the 60000 start.
		ai.getOpponentInformation(true);
		ai.getInformation(at(54001, false));
		assertEquals(1, ai.opponentRecord.size());
		ai.getInformation(at(54000, false));
		assertTrue(ai.opponentRecord.isEmpty());
		List<String> lines = Files.readAllLines(LOG);
		// The row follows OpponentData order: distance 350, zero speeds and frames, both STAND,
		// 400/400 HP, zero energies and action NEUTRAL.
		assertEquals("350,0,0,0,0,0,STAND,STAND,0,0,400,400,0,0,NEUTRAL", lines.get(lines.size() - 1));
		assertEquals(1, ai.j48Learner.instances.numInstances());

		// A negative remaining time starts a new window at the next positive one.
		ai.getOpponentInformation(true);
		// After −1 the window restarts at 50000, so the flush waits for 44000 and not 44001.
		ai.getInformation(at(-1, false));
		ai.getInformation(at(50000, false));
		ai.getInformation(at(44001, false));
		assertEquals(1, ai.opponentRecord.size());
		ai.getInformation(at(44000, false));
		assertEquals(2, ai.j48Learner.instances.numInstances());
	}

	@Test
	public void defaultRulesPlayTheirCombos() {
		// With front true, F maps to the R lever, so D_DF_FC-style input gives 2, 3, 6C.
		assertCombo(400, 350, State.STAND, "2", "3", "6C");
		assertCombo(30, 150, State.STAND, "5B");
		assertCombo(60, 240, State.AIR, "6", "2", "3B");
		assertCombo(60, 280, State.CROUCH, "2", "1", "4B");
	}

	void assertCombo(int energy, int distance, State oppState, String... keys) {
		me.energy = energy;
		placeOpponent(distance);
		opp.state = oppState;
		frame(60000, false);
		// A null chosenAction shows that a default rule, not the weighted choice, drove the frame.
		assertNull(ai.chosenAction);
		for (String key : keys) {
			assertEquals(key, frame(60000, false));
		}
	}

	/**
	 * Each call logs one row and retrains from the reloaded file, so rows from earlier calls count
	 * too.
	 */
	void train(int distance, Action oppAction) throws Exception {
		placeOpponent(distance);
		opp.action = oppAction;
		ai.getOpponentInformation(true);
		ai.writeToLogFile();
		ai.j48Learner.buildClassifier();
	}

	@Test
	public void weightedChoiceComesFromTheDistanceBucket() throws Exception {
		frame(60000, false);
		// Distance 350 falls into bucket 2 (selectRangeIndex(200) is 2 below).
		assertTrue(ai.actionweight.weightList.get(2).contains(ai.chosenAction));

		train(350, Action.STAND_A);
		ActionInfo favourite = ai.actionweight.weightList.get(2).get(3);
		// Weight decides first in chooseAction, so 50 beats every other entry once a prediction
		// exists.
		favourite.weight = 50;
		ai.cc.skillCancel();
		frame(60000, false);
		assertSame(favourite, ai.chosenAction);
	}

	@Test
	public void predictsTheOpponentsActionFromTheState() throws Exception {
		// Three rows at each distance let the tree split on distance: 55 lies nearer 60 and 340
		// nearer 350.
		for (int i = 0; i < 3; i++) {
			train(60, Action.STAND_B);
			train(350, Action.STAND_D_DF_FA);
		}
		placeOpponent(55);
		assertEquals("STAND_B", ai.j48Learner.classifyInstance(ai.opponentDataToInstance(ai.getOpponentInformation(false)), ai.ACTIONS));
		placeOpponent(340);
		assertEquals("STAND_D_DF_FA", ai.j48Learner.classifyInstance(ai.opponentDataToInstance(ai.getOpponentInformation(false)), ai.ACTIONS));
	}

	@Test
	public void rewardMovesTheChosenActionsWeightByTheHpItWon() {
		frame(60000, false);
		ActionInfo chosen = ai.chosenAction;
		// Reward = (400−380) − (400−400) = 20, credited to chosen a frame later.
		opp.hp = 380;
		frame(60000, false);
		frame(60000, false);
		assertEquals(20, chosen.weight);
	}

	@Test
	public void rewardBaselineIsTakenWithoutAPrediction() {
		// This drop comes before the first choice, so it sits in the baseline; -1 is the value
		// expected for chosen here.
		opp.hp = 380;
		frame(60000, false);
		ActionInfo chosen = ai.chosenAction;
		frame(60000, false);
		frame(60000, false);
		assertEquals(-1, chosen.weight);
	}

	@Test
	public void opponentReachComesFromItsMotionTable() {
		int reach = gameData.getOpponentMotion(true).elementAt(Action.STAND_A.ordinal()).getAttackHit().getR();
		// getAttackRange_X is expected to return opp.left − reach, so the strike falls one short
		// of me.right and lands; at exactly reach it misses.
		opp.left = me.right + reach - 1;
		assertEquals(me.right - 1, ai.getAttackRange_X(Action.STAND_A));
		assertTrue(ai.isInEnemyAttRange(Action.STAND_A));
		opp.left = me.right + reach;
		assertFalse(ai.isInEnemyAttRange(Action.STAND_A));
	}

	OpponentData state(int myEnergy, int x, String oppState) {
		// myEnergy is the 14th argument and x the first; the rest stays fixed.
		return new OpponentData(x, 0, 0, 0, 0, 0, oppState, "STAND", 0, 0, 400, 400, 0, myEnergy, "NEUTRAL");
	}

	@Test
	public void defaultRulesAreTestedInOrder() {
		// Rules are tried in order: 400 energy at 300 matches rule 1; at energy 60, 150, 240 and
		// 280 give 2, 3 and 4; airborne or low energy gives -1.
		assertEquals(1, ai.isDefaultSatisfied(state(400, 300, "STAND")));
		assertEquals(-1, ai.isDefaultSatisfied(state(400, 350, "AIR")));
		assertEquals(2, ai.isDefaultSatisfied(state(60, 150, "STAND")));
		assertEquals(3, ai.isDefaultSatisfied(state(60, 240, "STAND")));
		assertEquals(4, ai.isDefaultSatisfied(state(60, 280, "DOWN")));
		assertEquals(-1, ai.isDefaultSatisfied(state(60, 280, "AIR")));
		assertEquals(-1, ai.isDefaultSatisfied(state(10, 100, "STAND")));
	}

	@Test
	public void rewardIsOurHpChangeMinusTheOpponents() {
		// Reward is (oppBefore − oppAfter) − (myBefore − myAfter): 20 − 0 = 20, then 20 − 30 =
		// −10.
		ai.myHPBefore = ai.myHPAfter = ai.oppHPBefore = 100;
		ai.oppHPAfter = 80;
		assertEquals(20, ai.calculateReward(0));
		ai.myHPAfter = 70;
		assertEquals(-10, ai.calculateReward(0));
	}

	@Test
	public void rangeBucketsHoldEnergyFreeMovesThatReachTheirThreshold() {
		ActionWeight weights = ai.actionweight;
		for (int i = 0; i < 3; i++) {
			for (ActionInfo action : weights.weightList.get(i)) {
				MotionData motion = gameData.getMyMotion(true).elementAt(Action.valueOf(action.actionName).ordinal());
				// Moves named with _D_ cost 50 energy in the motion stub, so none may appear in
				// these buckets.
				assertTrue(weights.calculateRange(motion) >= weights.range[i] && motion.attackStartAddEnergy >= 0);
			}
		}
		assertEquals(0, weights.selectRangeIndex(50));
		assertEquals(1, weights.selectRangeIndex(120));
		assertEquals(2, weights.selectRangeIndex(200));
	}

	ActionInfo candidate(int weight, int frameNumber, int damage) {
		ActionInfo action = new ActionInfo("STAND_B", gameData.getMyMotion(true));
		action.weight = weight;
		action.frameNumber = frameNumber;
		action.damage = damage;
		return action;
	}

	ActionInfo choose(ActionInfo... candidates) {
		// STAND_A is the predicted opponent move whose frames and damage are the bar to beat.
		return ai.actionweight.chooseAction(gameData.getMyMotion(true), new ArrayList<ActionInfo>(Arrays.asList(candidates)), "STAND_A");
	}

	@Test
	public void chooseActionPrefersWeightThenSpeedThenDamage() {
		MotionData predicted = gameData.getMyMotion(true).elementAt(Action.STAND_A.ordinal());
		int frames = predicted.getFrameNumber(), damage = predicted.getAttackHitDamage();
		ActionInfo heavy = candidate(1, 99, 0), light = candidate(0, 1, 99);
		// Higher weight wins in either order, however slow or weak.
		assertSame(heavy, choose(light, heavy));
		assertSame(heavy, choose(heavy, light));
		ActionInfo slow = candidate(0, frames + 5, 0), fast = candidate(0, frames - 1, 0);
		assertSame(fast, choose(slow, fast));
		// Equal frames are not faster, so the first candidate stays chosen.
		assertSame(slow, choose(slow, candidate(0, frames, 0)));
		ActionInfo weak = candidate(0, frames, 0), strong = candidate(0, frames, damage + 1);
		assertSame(strong, choose(weak, strong));
	}
}

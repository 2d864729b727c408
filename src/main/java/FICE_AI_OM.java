/*
 * A fighting-game AI that learns the opponent's habits and uses them to choose its own moves. Each
 * frame, getInformation stores the frame, and every UPDATE_FREQUENCY of remaining time it appends
 * buffered opponent snapshots to an ARFF file and rebuilds a J48 classifier. processing takes a
 * snapshot whenever the opponent starts an action, then picks a move. Fixed rules come first.
 * Otherwise a move is drawn from a distance-based weight list, guided by the predicted opponent
 * action once training data exists. Rewards from HP changes adjust the weight of the last chosen
 * move. initialize must run first, since it creates the command center, the learner and the log
 * header.
 */
import commandcenter.CommandCenter;

import enumerate.Action;

import gameInterface.AIInterface;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;

import learner.J48Learner;

import opponent.OpponentData;

import structs.CharacterData;
import structs.FrameData;
import structs.GameData;
import structs.Key;

import weighting.ActionInfo;
import weighting.ActionWeight;

import weka.core.DenseInstance;
import weka.core.Instance;

public class FICE_AI_OM implements AIInterface{
	
	Key inputKey;
	boolean playerNumber;
	GameData gameData;
	FrameData frameData;
	CommandCenter cc;
	File file;
	File actionweightFile;
	PrintWriter writer;
	BufferedReader reader;
	
	/**
	 * Snapshots buffered between flushes; writeToLogFile empties it after writing them out.
	 */
	ArrayList<OpponentData> opponentRecord;
	/**
	 * True between the frame an opponent action is recorded and the next frame with a non-empty
	 * opponent key.
	 */
	boolean isOppStartAction;
	Key oppKey;
	Key prev_oppKey;
	/**
	 * Opponent actions that are never recorded as training rows.
	 */
	String noiseAction[] = {"AIR_GUARD_RECOV","AIR_RECOV", "CROUCH_GUARD_RECOV", "CROUCH_RECOV", "STAND_GUARD_RECOV", "STAND_RECOV", "THROW_HIT", "THROW_SUFFER"};

	J48Learner j48Learner;
	ArrayList<ActionInfo> actionChoice;
	ActionInfo chosenAction;
	ActionWeight actionweight;
	/**
	 * Before values are taken when a weighted move is issued; After values are read at the top of
	 * every processed frame.
	 */
	int myHPBefore, myHPAfter, oppHPBefore, oppHPAfter;
	/**
	 * Remaining-time mark of the last flush; 0 means it is not yet set for the round.
	 */
	long currentRemainingTime;
	
	final String LOG_FILENAME="data/aiData/FICE_AI_OM/logOM.arff";
	final int NUM_ATTRIBUTE = 15;
	/**
	 * Compared with a drop in getRemainingTime, so it is in the same units.
	 */
	final int UPDATE_FREQUENCY = 6000;
	
	/**
	 * Order must match the oppState and myState nominal lists in the ARFF header, because
	 * instances store the index.
	 */
	final String STATES[] = {"STAND","CROUCH","AIR","DOWN"};				// Nominal Values for the state of a character
	/**
	 * Order must match the oppAction nominal list in the ARFF header, because instances store the
	 * index.
	 */
	final String ACTIONS[] = {"AIR","AIR_GUARD","BACK_JUMP","BACK_STEP","CHANGE_DOWN","CROUCH","CROUCH_GUARD","DASH","DOWN","FOR_JUMP","FORWARD_WALK","JUMP","LANDING","NEUTRAL","RISE","STAND","STAND_GUARD","STAND_F_D_DFA","STAND_D_DF_FC","STAND_A","STAND_B","STAND_D_DF_FA","STAND_D_DF_FB","STAND_FA","STAND_D_DB_BB","AIR_FA","AIR_D_DB_BA","STAND_F_D_DFB","AIR_D_DF_FB","AIR_B","AIR_D_DF_FA","AIR_F_D_DFB","AIR_A","AIR_D_DB_BB","AIR_DA","AIR_DB","AIR_F_D_DFA","AIR_FB","AIR_UB","AIR_UA","STAND_FB","STAND_D_DB_BA","CROUCH_A","CROUCH_FA","CROUCH_B","CROUCH_FB","THROW_A","THROW_B"};					// Nominal Values for the actions of a character
	
	public void close() {
	}

	public String getCharacter() {
		return "ZEN";
	}

	public void getInformation(FrameData _frameData) {
		frameData = _frameData;
		cc.setFrameData(frameData, playerNumber);
		
		// Negative time clears the mark, and the next positive time re-seeds it, so each round
		// starts its own period.
		if(frameData.getRemainingTime()<0){
			currentRemainingTime = 0;
		}
		if(currentRemainingTime==0 && frameData.getRemainingTime()>0){
			currentRemainingTime = frameData.getRemainingTime();
		}
		
		// Periodically flush the recorded data and retrain the classifier
		if( currentRemainingTime - frameData.getRemainingTime() >= UPDATE_FREQUENCY ){
			// Advanced before the try, so a failed write or build still waits a full period.
			// Example: mark 60000, now 54000, drop 6000 triggers a flush and the mark becomes
			// 54000.
			currentRemainingTime = frameData.getRemainingTime();
			try {
		         // New rows reach the file and the buffer is cleared before the classifier is
		         // rebuilt.
		         writeToLogFile();

				 j48Learner.buildClassifier();

		      } catch (Exception e) {
		         e.printStackTrace();
		      }   
		}
		
	}

	public int initialize(GameData _gameData, boolean _playerNumber) {
		inputKey = new Key();
		playerNumber = _playerNumber;
		gameData = _gameData;
		frameData = new FrameData();
		cc = new CommandCenter();
		// Overwrites the log with a bare header before the learner opens it.
		createTrainData();
		opponentRecord = new ArrayList<OpponentData>();
		
		try{
		j48Learner = new J48Learner();
		j48Learner.openFile(LOG_FILENAME);
		}catch (Exception e) {
	         e.printStackTrace();
		}
		
		isOppStartAction = false;
		oppKey = new Key();
		prev_oppKey = new Key();
		chosenAction = null;
		myHPBefore = 0;
		myHPAfter = 0;
		oppHPBefore = 0;
		oppHPAfter = 0;
		currentRemainingTime = 0;
		// Kept when already present, so learned weights carry over if initialize is called again
		// on this object.
		if(actionweight==null) {
			actionweight = new ActionWeight(_gameData, _playerNumber);
		}
		return 0;
	}

	public Key input() {
		return inputKey;
	}

	public void processing() {
		// Nothing is done on empty frames or once time has run out.
		if(!frameData.getEmptyFlag() && frameData.getRemainingTime() > 0){
			
			myHPAfter=cc.getMyHP();
			oppHPAfter=cc.getEnemyHP();			
			// The reward is applied only when the skill has finished. The same frame then replaces
			// or clears chosenAction, so each move is rewarded once.
			if(chosenAction!=null && !cc.getskillFlag()){
				// modify weighting once, when the chosen action's keys have all been pressed
				int reward = calculateReward(chosenAction.damage);
				// Example: my HP stays 400 while the opponent's drops 500 to 450, so the reward is
				// 0 minus -50, which is 50. A zero reward costs one weight point.
				if(reward==0){
					chosenAction.weight--;
				}else{
					chosenAction.weight = chosenAction.weight + reward;
				}
				// Writes the changed entry back into the list it was drawn from.
				updateWeight(actionChoice,chosenAction);
			}

			
			if(cc.getskillFlag()){
				// While a command is still executing, its keys are fed and no new observation or
				// choice is made.
				inputKey = cc.getSkillKey();
			}else{
				inputKey.empty();
				cc.skillCancel();
				// The opponent key is read only after an empty frame, so a held input is not taken
				// as a new action start.
				if(isKeyEmpty(prev_oppKey)){
					oppKey = frameData.getKeyData().getOpponentKey(playerNumber);
				}
				/// Check if the opponent starts an action.
				if( !isOppStartAction && !isKeyEmpty(oppKey) ){
					 //record an instance
			        getOpponentInformation(true);
					isOppStartAction = true;
				}
				/// Check if the opponent finishes his action
				/// 1. set his Key object to empty
				/// 2. set the isOppStartAction to false					
				
				else if( isOppStartAction && !isKeyEmpty(oppKey) ){
					isOppStartAction=false;
					oppKey.empty();
				}
				
		        try{
					// An unrecorded snapshot used only for this frame's decision.
					OpponentData opponentData =getOpponentInformation(false);
					int defaultRuleNumber = isDefaultSatisfied(opponentData);
					if(defaultRuleNumber != -1){
						// Cleared so that no reward is applied for a fixed-rule move.
						chosenAction = null;
						doDefaultAction(defaultRuleNumber);
					}
					else{
							// The reward baseline is taken whenever a weighted move is called.
							myHPBefore = cc.getMyHP();
							oppHPBefore = cc.getEnemyHP();
							// With no training rows yet, the move is chosen without a prediction.
							if(j48Learner.instances.numInstances()==0){
								// The weight list is selected by the horizontal distance.
								actionChoice = actionweight.weightList.get(actionweight.selectRangeIndex(opponentData.x));
								chosenAction=actionweight.chooseAction(gameData.getMyMotion(playerNumber),actionChoice,null);
								cc.commandCall(chosenAction.actionName);
							}
							else{
								Instance newInstance = opponentDataToInstance(opponentData);
								String actionPrediction = j48Learner.classifyInstance(newInstance, ACTIONS);
								actionChoice = actionweight.weightList.get(actionweight.selectRangeIndex(opponentData.x));
								chosenAction=actionweight.chooseAction(gameData.getMyMotion(playerNumber),actionChoice,actionPrediction);
								cc.commandCall(chosenAction.actionName);
							}
					}		
				}catch (Exception e) {
			         e.printStackTrace();
			     }   
				// Saved for next frame's empty-key test.
				prev_oppKey = frameData.getKeyData().getOpponentKey(playerNumber);
			}
		}
	}
	
	/**
	 * Gives the x of the far edge of the enemy's reach: its body edge on the facing side, plus or
	 * minus the attack hitbox width. Example: right 300, hitbox R 80 and L 30, facing front, gives
	 * 350.
	 */
	public int getAttackRange_X(Action enemyAction){
		int result = 0;
		int enemy_atthitbox_R = gameData.getOpponentMotion(playerNumber).elementAt(enemyAction.ordinal()).getAttackHit().getR();
		int enemy_atthitbox_L = gameData.getOpponentMotion(playerNumber).elementAt(enemyAction.ordinal()).getAttackHit().getL();
        if( cc.getEnemyCharacter().isFront() ){
        	int enemy_hitbox_R = cc.getEnemyCharacter().getRight();
        	result = enemy_hitbox_R + ( enemy_atthitbox_R - enemy_atthitbox_L );
        }
        else{
        	int enemy_hitbox_L = cc.getEnemyCharacter().getLeft();
        	result = enemy_hitbox_L - ( enemy_atthitbox_R - enemy_atthitbox_L);
        }
        return result;
	}
	
	public boolean isInEnemyAttRange(Action enemyAction){
		boolean result = false;
		// The same facing flag picks which of my edges is compared with that reach.
		if( cc.getMyCharacter().isFront() ){
			result = cc.getMyCharacter().getRight() > getAttackRange_X(enemyAction);
			
		}
		else{
		   result = cc.getMyCharacter().getLeft() < getAttackRange_X(enemyAction);
		}
		return result;
	}
	
	public OpponentData getOpponentInformation(boolean isIntanceRecorded){
		CharacterData oppCharData = cc.getEnemyCharacter();
		CharacterData myCharData = cc.getMyCharacter();

		int x = cc.getDistanceX();
		int y = cc.getDistanceY();
		int oppSpeedX = oppCharData.getSpeedX();					// Speed of opponent on the x direction (can be negative)
		int oppSpeedY = oppCharData.getSpeedY();					// Speed of opponent on the y direction (can be negative)
		int mySpeedX = myCharData.getSpeedX();						// Speed of my AI on the x direction
		int mySpeedY = myCharData.getSpeedY();						// Speed of my AI on the y direction
		String oppState = oppCharData.getState().name();
		String myState = myCharData.getState().name();
		int oppRemainingFrame = oppCharData.getRemainingFrame();	// Remaining frame of the action that opponent is performing
		int myRemainingFrame = myCharData.getRemainingFrame();		// Remaining frame of the action that my AI is performing
		int oppHP = cc.getEnemyHP();
		int myHP = cc.getMyHP();
		int oppEnergy = cc.getEnemyEnergy();
		int myEnergy = cc.getMyEnergy();
		String oppAction = oppCharData.getAction().name();
		OpponentData newData = new OpponentData(x, y, oppSpeedX, oppSpeedY,mySpeedX, mySpeedY, oppState, myState, oppRemainingFrame, myRemainingFrame, oppHP, myHP, oppEnergy, myEnergy, oppAction);
		 
		// Only requested snapshots are buffered, and only when the opponent is not DOWN and is not
		// doing a noise action.
		if( isIntanceRecorded && !oppState.equals("DOWN") && ! Arrays.asList(noiseAction).contains(oppAction)){
			opponentRecord.add(newData);
		}

		return newData;
		
	}
	
	public Instance opponentDataToInstance(OpponentData od){
		Instance newInstance = new DenseInstance(NUM_ATTRIBUTE);
		// Links the instance to the learner's header, so nominal indices resolve against it.
		newInstance.setDataset(j48Learner.instances);
		
		newInstance.setValue(0, od.x);
		newInstance.setValue(1, od.y);
		newInstance.setValue(2, od.oppSpeedX);
		newInstance.setValue(3, od.oppSpeedY);
		newInstance.setValue(4, od.mySpeedX);
		newInstance.setValue(5, od.mySpeedY);
		// Nominal values are stored as their index in STATES or ACTIONS.
		newInstance.setValue(6, Arrays.asList(STATES).indexOf(od.oppState));
		newInstance.setValue(7, Arrays.asList(STATES).indexOf(od.myState));
		newInstance.setValue(8, od.oppRemainingFrame);
		newInstance.setValue(9, od.myRemainingFrame);
		newInstance.setValue(10, od.oppHP);
		newInstance.setValue(11, od.myHP);
		newInstance.setValue(12, od.oppEnergy);
		newInstance.setValue(13, od.myEnergy);
		newInstance.setValue(14, Arrays.asList(ACTIONS).indexOf(od.oppAction));
		return newInstance;
	}
	public int calculateReward(int actionDamage){
		// Positive when the opponent lost more HP than this AI over the move.
		return (myHPAfter-myHPBefore) - (oppHPAfter - oppHPBefore);
	}

	public void updateWeight(ArrayList<ActionInfo> actionList, ActionInfo chosenAct) {
		// Replaces only the first entry with the same name. Nothing changes if none matches.
		for(ActionInfo actionInfo : actionList){
			if(actionInfo.actionName.equals(chosenAct.actionName)){
				actionList.set(actionList.indexOf(actionInfo), chosenAct);
				break;
			}
		}
	}
	
	/*
	 * create train data
	 */
	
	public void createTrainData(){
		    file=new File(LOG_FILENAME);
		    try {
		        // Append is false, so earlier data in the log is discarded.
		        writer=new PrintWriter(new BufferedWriter(new FileWriter(file,false)));
		        writer.println("@relation enemymove");
		        writer.println();
		        writer.println("@attribute x numeric");
				writer.println("@attribute y numeric");
				writer.println("@attribute oppSpeedX numeric");
				writer.println("@attribute oppSpeedY numeric");
				writer.println("@attribute mySpeedX numeric");
				writer.println("@attribute mySpeedY numeric");
				writer.println("@attribute oppState {STAND, CROUCH, AIR, DOWN}");
				writer.println("@attribute myState {STAND, CROUCH, AIR, DOWN}");
				writer.println("@attribute oppRemainingFrame numeric");
				writer.println("@attribute myRemainingFrame numeric");
				writer.println("@attribute oppHP numeric");
				writer.println("@attribute myHP numeric");
				writer.println("@attribute oppEnergy numeric");
				writer.println("@attribute myEnergy numeric");
				writer.println("@attribute oppAction {AIR, AIR_GUARD, BACK_JUMP, BACK_STEP, CHANGE_DOWN, CROUCH, CROUCH_GUARD, DASH, DOWN, FOR_JUMP, FORWARD_WALK, JUMP, LANDING, NEUTRAL, RISE, STAND, STAND_GUARD, STAND_F_D_DFA, STAND_D_DF_FC, STAND_A, STAND_B, STAND_D_DF_FA, STAND_D_DF_FB, STAND_FA, STAND_D_DB_BB, AIR_FA, AIR_D_DB_BA, STAND_F_D_DFB, AIR_D_DF_FB, AIR_B, AIR_D_DF_FA, AIR_F_D_DFB, AIR_A, AIR_D_DB_BB, AIR_DA, AIR_DB, AIR_F_D_DFA, AIR_FB, AIR_UB, AIR_UA, STAND_FB, STAND_D_DB_BA, CROUCH_A, CROUCH_FA, CROUCH_B, CROUCH_FB, THROW_A, THROW_B}");
				writer.println();
				writer.println("@data");
			    writer.close();
			    
		    } catch (IOException e) {
		        e.printStackTrace();
		    }	    
	}
	/*
	 * append the recorded opponent data to the arff file
	 */
	public void writeToLogFile()
	 {
	      try {
	         // Opens in append mode, so rows follow the header and earlier flushes.
	         writer = new PrintWriter(new BufferedWriter(new FileWriter(file,true)));
	         for(OpponentData data:opponentRecord){
	        		// Nominal fields are written as names, matching the header lists.
	        		writer.println(data.x + "," + data.y + ","+
	        		data.oppSpeedX+","+data.oppSpeedY+","+
	        		data.mySpeedX+","+data.mySpeedY+","+
	        		data.oppState+","+data.myState+","+
	        		data.oppRemainingFrame+","+data.myRemainingFrame+","+
	        		data.oppHP+","+data.myHP+","+
	        		data.oppEnergy+","+data.myEnergy+","+ data.oppAction);
		        }
	         writer.close();
	         // Cleared only after a successful write. On an IOException the rows stay buffered for
	         // the next flush.
	         opponentRecord.clear();

	      } catch (IOException e) {
	         e.printStackTrace();
	      }
	   }
	
	public boolean isKeyEmpty(Key K){
		// A key counts as empty when the lever equals 5 and A, B and C are all unpressed.
		if(K.getLever() == 5 && !K.A && !K.B && !K.C){
			return true;
		}
		else{
			return false;
		}
	}

	public int isDefaultSatisfied(OpponentData od){
		// Rules are tested in order, and the first match wins. Example: energy 60, x 220, opponent
		// in AIR gives rule 3. Rule 4 can only match when x is 251 to 300, because rule 3 takes
		// smaller distances.
		int result= -1;
		if(od.myEnergy>=300 && od.x>=300 && od.oppState.equals("STAND")){
			result = 1;
		}
		else if( od.myEnergy>=20 && od.x<=200 && od.oppState.equals("STAND")){
			result = 2;
		}
		else if( od.myEnergy>=50 && od.x<=250 ){
			result = 3;
		}
		else if( od.myEnergy>=50 && od.x<=300 && !od.oppState.equals("AIR") ){
			result = 4;
		}
		return result; 
	}
	
	public void doDefaultAction(int ruleNumber){
		
		// Any number other than 1 to 4 issues no command.
		switch(ruleNumber){
		case 1: cc.commandCall("STAND_D_DF_FC");
		        break;
		case 2: cc.commandCall("THROW_B");
				break;
		case 3: cc.commandCall("STAND_F_D_DFB");
		        break;
		case 4: cc.commandCall("STAND_D_DB_BB");
				break;
		}	      
	}

}

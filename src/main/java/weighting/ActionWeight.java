/*
 * Sorts the player's motions that don't consume energy into reach bands and picks one to perform.
 * The constructor measures each motion with calculateRange and adds it to every band whose lower
 * bound it meets, so each higher band holds a subset of the band below it. selectRangeIndex maps a
 * distance to a band index, and chooseAction picks from one band's list by weight, then by frame
 * count and damage compared with a predicted opponent motion.
 */
package weighting;

import enumerate.Action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

import structs.GameData;
import structs.MotionData;

public class ActionWeight implements Serializable{

	public ArrayList<ArrayList<ActionInfo>> weightList;	// 第1维: range下标; 第2维: 射程不小于该range的动作
	public int[] range = new int[] { 0, 100, 150 };		// 动作射程

	// 构造函数
	// 通过MotionData对动作作分类
	public ActionWeight(GameData gameData, boolean playerNumber) {
		int actionRange = 0;
		Vector<MotionData> motionData = gameData.getMyMotion(playerNumber);

		weightList = new ArrayList<ArrayList<ActionInfo>>();

		for (int i = 0; i < range.length; i++) {
			ArrayList<ActionInfo> actioninfoList = new ArrayList<ActionInfo>();

			for (MotionData action : motionData) {
				actionRange = calculateRange(action);
				if (actionRange >= range[i]) {
					if (action.attackStartAddEnergy >= 0) {	// 不消耗能量
						ActionInfo actioninfo = new ActionInfo(action.getMotionName(), motionData);
						actioninfoList.add(actioninfo);
					}
				}
			}
			weightList.add(actioninfoList);
		}
	}

	/*
	 * 计算攻击可达的距离范围
	 */
	public int calculateRange(MotionData action) {
		int hitbox_left = action.getHit().getL();
		int hitbox_right = action.getHit().getR();
		int attackhitbox_right = action.getAttackHit().getR();
		int speedX = action.getSpeedX();
		int activeFrameNumber = action.getAttackActive();

		// Reach is the distance from the hit box's horizontal centre to the attack box's right
		// edge, plus travel over the active frames; e.g. L=0, R=40, attack R=100, speedX=2 and 5
		// active frames give |100-20|+10=90.
		return Math.abs(attackhitbox_right - (hitbox_left + hitbox_right) / 2) + speedX * activeFrameNumber;
	}

	// 选择范围
	public int selectRangeIndex(int rangeNumber) {
		// E.g. 120 first falls below a bound at 150 (i=2), giving band 1; 200 never falls below
		// one and keeps 2, while a negative distance yields -1.
		int maxRangeIdx = range.length - 1;
		for (int i = 0; i < range.length; i++) {
			if (rangeNumber < range[i]) {
				maxRangeIdx = i - 1;
				break;
			}
		}
		return maxRangeIdx;
	}

	// 选择动作
	// actionChoice: 待选的动作
	// predictedActionName为对方预测的动作名称
	public ActionInfo chooseAction(Vector<MotionData> motionData, ArrayList<ActionInfo> actionChoice,
			String predictedActionName) {
		// An empty band makes get(0) throw IndexOutOfBoundsException.
		ActionInfo action = actionChoice.get(0);				// 默认取第一个动作
		Random rand = new Random();

		if (predictedActionName != null) {
			for (int i = 1; i < actionChoice.size(); i++) {
				ActionInfo _action = actionChoice.get(i);
				if (_action.weight >= action.weight) {
					if (_action.weight > action.weight) {
						action = _action;
					}
					else if (_action.weight == action.weight &&	//权值相同 比较帧数
							_action.frameNumber <= action.frameNumber) {
						if (_action.frameNumber < action.frameNumber && 		//帧数更小 比较帧数和攻击力
								_action.frameNumber < motionData.elementAt(Action.valueOf(predictedActionName).ordinal()).getFrameNumber()) {
							action = _action;
						}
						else if (_action.frameNumber == action.frameNumber &&	//帧数相同 比较攻击力
								_action.damage >= action.damage) {
							if (_action.damage > action.damage &&
									_action.damage > motionData.elementAt(Action.valueOf(predictedActionName).ordinal()).getAttackHitDamage()) {
								action = _action;
							}
							else {			//否则随机选择
								// Ties that don't beat the predicted motion's damage are settled
								// by a coin flip, so repeated calls can return different actions.
								action = rand.nextInt(2) == 0 ? action : _action;
							}
						}
					}
				}
			}
		} else {	//随机选择已有招式
			action = actionChoice.get(rand.nextInt(actionChoice.size()));
		}

		return action;
	}
}

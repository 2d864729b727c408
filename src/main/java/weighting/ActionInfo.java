/*
 * Pairs a motion name with a weight that starts at zero and with that motion's damage and frame
 * count, taken from motion data.
 */
package weighting;

import enumerate.Action;

import java.io.Serializable;
import java.util.Vector;

import structs.MotionData;

public class ActionInfo implements Serializable{

	public String actionName;	// 动作名称
	public int weight;			// 动作权重
	public int damage;
	public int frameNumber;

	public ActionInfo(String _actionName, Vector<MotionData> motiondata) {
		actionName = _actionName;
		weight = 0;
		// The enum ordinal indexes the motion vector, so that vector must follow the Action order.
		damage = motiondata.elementAt(Action.valueOf(_actionName).ordinal()).getAttackHitDamage();
		frameNumber = motiondata.elementAt(Action.valueOf(_actionName).ordinal()).getFrameNumber();
	}

	public void updateWeight(int newWeight) {
		weight = newWeight;
	}

}

// Stand-in for the fighting-game engine's API: one row of a character's motion table.
package structs;

public class MotionData {

	private final String motionName;
	private final int frameNumber, speedX, attackActive, attackHitDamage;
	private final HitArea hit, attackHit;
	public int attackStartAddEnergy;

	public MotionData(String motionName, int frameNumber, int speedX, HitArea hit, HitArea attackHit,
			int attackActive, int attackHitDamage, int attackStartAddEnergy) {
		this.motionName = motionName;
		this.frameNumber = frameNumber;
		this.speedX = speedX;
		this.hit = hit;
		this.attackHit = attackHit;
		this.attackActive = attackActive;
		this.attackHitDamage = attackHitDamage;
		this.attackStartAddEnergy = attackStartAddEnergy;
	}

	public String getMotionName() {
		return motionName;
	}

	public int getFrameNumber() {
		return frameNumber;
	}

	public int getSpeedX() {
		return speedX;
	}

	public HitArea getHit() {
		return hit;
	}

	public HitArea getAttackHit() {
		return attackHit;
	}

	public int getAttackActive() {
		return attackActive;
	}

	public int getAttackHitDamage() {
		return attackHitDamage;
	}
}

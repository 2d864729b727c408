/*
 * Bundles one observation of both fighters (position, speeds, states, remaining frames, HP and
 * energy) with the opponent's action, in public mutable fields that the constructor fills once.
 */
package opponent;

public class OpponentData {

	public int x;

	public int y;

	public int oppSpeedX;

	public int oppSpeedY;

	public int mySpeedX;

	public int mySpeedY;

	public String oppState;

	public String myState;

	public int oppRemainingFrame;

	public int myRemainingFrame;

	public int oppHP;

	public int myHP;

	public int oppEnergy;

	public int myEnergy;

	/**
	 * The opponent's action is kept as a plain name string, like the two state fields.
	 */
	public String oppAction;

	public OpponentData(int x, int y, int oppSpeedX, int oppSpeedY, int mySpeedX, int mySpeedY, String oppState,
			String myState, int oppRemainingFrame, int myRemainingFrame, int oppHP, int myHP, int oppEnergy,
			int myEnergy, String oppAction) {
		super();
		this.x = x;
		this.y = y;
		this.oppSpeedX = oppSpeedX;
		this.oppSpeedY = oppSpeedY;
		this.mySpeedX = mySpeedX;
		this.mySpeedY = mySpeedY;
		this.oppState = oppState;
		this.myState = myState;
		this.oppRemainingFrame = oppRemainingFrame;
		this.myRemainingFrame = myRemainingFrame;
		this.oppHP = oppHP;
		this.myHP = myHP;
		this.oppEnergy = oppEnergy;
		this.myEnergy = myEnergy;
		this.oppAction = oppAction;
	}

}

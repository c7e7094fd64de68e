package com.telrora.gui.match;

/**
 * Running score of a computer-only match after a goal at the given minute. Minute -99 marks a
 * reset score that is never highlighted.
 */
public final class MatchScore {
	public final short minute;
	public final String homeName;
	public final String awayName;
	public final short homeId;
	public final short awayId;
	public final short homeGoals;
	public final short awayGoals;

	public MatchScore(short minute, String homeName, String awayName, short homeId, short awayId,
			short homeGoals, short awayGoals)
	{
		this.minute = minute;
		this.homeName = homeName;
		this.awayName = awayName;
		this.homeId = homeId;
		this.awayId = awayId;
		this.homeGoals = homeGoals;
		this.awayGoals = awayGoals;
	}
}

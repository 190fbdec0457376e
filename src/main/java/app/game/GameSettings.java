/*
 * Keeps the game's persistent settings and progress in a single PreferenceStore, reached through a
 * lazily created singleton. Every value is stored as a string and parsed on read, and each getter
 * supplies a default that the store writes back on first use. Toggles read the current value,
 * invert it and write it. Level progress is kept per level by appending the level number to the
 * key. Review and feedback prompts are gated by stored flags, including a one-shot back-press flag
 * that is cleared the first time it is read.
 */
package app.game;

public class GameSettings
{
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static GameSettings instance;
	private PreferenceStore store;
	private GameSettings ()
	{
		store = new PreferenceStore("UnrollMe_gameData");
	}
	
	public static GameSettings getInstance()
	{
		if (instance == null)
			instance = new GameSettings();
		
		return instance;
	}
	
	public void toggleBgSound()
	{
		// The current value defaults to true, so the first toggle stores "false".
		store.putString("bg_sound_state", "" + !isBgSoundOn());
	}
	
	public void toggleObjectsSound()
	{
		store.putString("objects_sound_state", "" + !isObjectsSoundOn());
	}
	
	public boolean isBgSoundOn()
	{
		return Boolean.parseBoolean(store.getString("bg_sound_state", "true"));
	}
	
	public boolean isObjectsSoundOn()
	{
		return Boolean.parseBoolean(store.getString("objects_sound_state", "true"));
	}
	
	public void toggleNotification() {
		store.putString("notificationState", "" + !isNotificationOn());
	}
	
	public boolean isNotificationOn() {
		return Boolean.parseBoolean(store.getString("notificationState", "true"));
	}
	
	public int getUnlockedLevels()
	{
		return Integer.parseInt(store.getString("numOfUnlockedLevels", "1"));
	}

	public void unlockLevel(int currentLevel)
	{
		// Only ever raises the count: with 3 unlocked, unlockLevel(2) does nothing and
		// unlockLevel(3) stores 4.
		if (currentLevel < getUnlockedLevels())
			return;

		store.putString("numOfUnlockedLevels", "" + (currentLevel + 1));
	}

	public int getStars(int level)
	{
		return Integer.parseInt(store.getString("numOfStarsPerLevel" + level, "0"));
	}
	
	public void updateStars(int level, int stars)
	{
		// Keeps the best score: with 2 stored, updateStars(level, 1) is ignored and
		// updateStars(level, 3) stores 3.
		if (getStars(level) >= stars)
			return;

		store.putString("numOfStarsPerLevel" + level, ""+stars);
	}
	
	public boolean updateMinMoves(int level, int moves)
	{
		int minMoves = getMinMoves(level);
		// A stored 0 means no record yet, so the first result is always saved; true means a new
		// best was written.
		if (moves < minMoves || minMoves == 0)
		{
			store.putString("minMovesPerLevel" + level, "" + moves);
			return true;
		}
		else
		{
			return false;
		}
		
	}
	
	public int getMinMoves(int level)
	{
		return Integer.parseInt(store.getString("minMovesPerLevel" + level, "0"));
	}
	
	public int getFirePowerCount()
	{
		return Integer.parseInt(store.getString("firePowerCount", "3"));
	}
	
	public int getSkipPowerCount()
	{
		return Integer.parseInt(store.getString("skipPowerCount", "3"));
	}
	
	public int getRotatePowerCount()
	{
		return Integer.parseInt(store.getString("rotatePowerCount", "3"));
	}
	public void addFirePower(int amount)
	{
		// Adds amount to the stored count without clamping, so a negative amount lowers it.
		store.putString("firePowerCount", "" + (getFirePowerCount() + amount));
	}
	
	public void addSkipPower(int amount)
	{
		store.putString("skipPowerCount", "" + (getSkipPowerCount() + amount));
	}
	
	public void addRotatePower(int amount)
	{
		store.putString("rotatePowerCount", "" + (getRotatePowerCount() + amount));
	}
		
	public boolean hasPower(PowerTile.PowerType type) 
	{
		// SPIN is checked against the rotate power count; any other type falls through to false.
		switch (type)
		{
			case FIRE:
				return getFirePowerCount() > 0;
			
			case SKIP: 
				return getSkipPowerCount() > 0;
			
			case SPIN: 
				return getRotatePowerCount() > 0; 
		}
		
		return false;
	}
	
	public boolean isPowerEnabled(int index)
	{
		// Only the FIRE, SPIN and SKIP values are accepted; each has its own "power" plus index
		// key, which defaults to true.
		if (index == PowerTile.PowerType.FIRE.value ||index == PowerTile.PowerType.SPIN.value ||index == PowerTile.PowerType.SKIP.value)
			return Boolean.parseBoolean(store.getString("power" + index, "true"));
		else 
			return false;
	}
	
	public void disablePower(int index)
	{
		store.putString("power" + index, "false");
	}
	
	public boolean shouldShowReview()
	{
		// The back-press flag defaults to true, so the very first call returns false and clears
		// it; later calls show the review until markReviewed.
		if (consumeBackPressFlag())
			return false;
		return !Boolean.parseBoolean(store.getString("isReviwed", "false"));
	}
	
	public void markReviewed()
	{
		store.putString("isReviwed", "true");
	}

	public boolean shouldShowFeedback() {
		// Runs shouldShowReview, so this can also clear the back-press flag; feedback is offered
		// only when no review is due.
		if (shouldShowReview())
			return false;

		return !Boolean.parseBoolean(store.getString("isFeedback", "false"));
	}

	public void markFeedbackShown() {
		store.putString("isFeedback", "true");
	}
	
	private boolean consumeBackPressFlag()
	{
		// Returns true at most once until the flag is set back to true, because it is cleared
		// before returning.
		boolean backPressFlag = Boolean.parseBoolean(store.getString("backPressFlag", "true"));
		
		if (backPressFlag)
		{
			clearBackPressFlag();
			return true;
		}
		else
			return false;
	}
	
	private void clearBackPressFlag()
	{
		store.putString("backPressFlag", "false");
	}

	public boolean shouldShowFirstLevelHelp() {
		return Boolean.parseBoolean(store.getString("doshowUserHelpOnFirstLevel", "true"));
	}

	public void disableFirstLevelHelp() {
		store.putString("doshowUserHelpOnFirstLevel", "false");
	}
}

/*
 * Checks the saving rules of GameSettings and of the file-backed PreferenceStore. Each settings
 * test chains labelled steps through seen and run inside a single call, so every write and read
 * happens in order on the render thread. The whole labelled map is then compared with the expected
 * one at once, so a failure prints each step's value next to its label. The last test works on
 * PreferenceStore directly, with a file of its own.
 */
package app.game;

import static app.game.GameHarness.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the saved settings. GameSettings is read on the render thread, as the game reads
 * it; the harness gives it a fresh data file before each test.
 */
public class SettingsRulesTest {

	@Before
	public void setUp() throws Exception {
		start();
	}

	/** What each labelled step returned, in order. */
	private static Map<String, Object> seen(Object... steps) {
		Map<String, Object> seen = new LinkedHashMap<>();
		// Arguments come in label and value pairs, so their count must be even. Insertion order is
		// kept so that the printed maps line up step by step.
		for (int i = 0; i < steps.length; i += 2) {
			seen.put((String) steps[i], steps[i + 1]);
		}
		return seen;
	}

	@Test
	public void progressOnlyImproves() throws Exception {
		GameSettings s = game.settings;
		// Progress never goes back. Unlocking 3 gives 4 levels open, unlocking 2 then leaves 4,
		// and unlocking 4 gives 5. Stars keep the best of 2, 1 and 3, which is 3. A level's
		// minimum moves are saved only when strictly fewer: 12 is saved, 15 and 12 again are
		// refused, and 10 is saved.
		assertEquals(seen("unlocked", 1, "unlock 3", 4, "unlock 2", 4, "unlock 4", 5,
				"stars", 0, "stars 2", 2, "stars 1", 2, "stars 3", 3, "stars of level 2", 0,
				"moves", 0, "12 saved", true, "moves 12", 12, "15 saved", false, "12 again saved", false,
				"10 saved", true, "moves 10", 10),
				call(() -> seen("unlocked", s.getUnlockedLevels(),
						"unlock 3", run(() -> s.unlockLevel(3), s::getUnlockedLevels),
						"unlock 2", run(() -> s.unlockLevel(2), s::getUnlockedLevels),
						"unlock 4", run(() -> s.unlockLevel(4), s::getUnlockedLevels),
						"stars", s.getStars(1),
						"stars 2", run(() -> s.updateStars(1, 2), () -> s.getStars(1)),
						"stars 1", run(() -> s.updateStars(1, 1), () -> s.getStars(1)),
						"stars 3", run(() -> s.updateStars(1, 3), () -> s.getStars(1)),
						"stars of level 2", s.getStars(2),
						"moves", s.getMinMoves(1),
						"12 saved", s.updateMinMoves(1, 12), "moves 12", s.getMinMoves(1),
						"15 saved", s.updateMinMoves(1, 15), "12 again saved", s.updateMinMoves(1, 12),
						"10 saved", s.updateMinMoves(1, 10), "moves 10", s.getMinMoves(1))));
	}

	/**
	 * Runs the write, then returns the read, so one map entry shows a write's effect. Varargs are
	 * evaluated left to right, which keeps the steps in order.
	 */
	private static Object run(Runnable step, Callable<Object> then) throws Exception {
		step.run();
		return then.call();
	}

	@Test
	public void powersAreCountedApartAndEnabledOnlyOnTheirLevels() throws Exception {
		GameSettings s = game.settings;
		// Each count starts at 3 and is kept apart from the others. Fire at 0 makes only
		// hasPower(FIRE) false; spin at 0 then turns spin false too while skip stays true. Skip
		// goes 3 + 2 = 5, then 5 - 5 = 0. Of levels 1, 7, 11, 12 and 13, powers are enabled on 7,
		// 11 and 13; disabling 11 leaves 7 and 13.
		assertEquals(seen("fire", 3, "spin", 3, "skip", 3,
				"fire -3", "0 false true true", "spin -3", "0 false false true", "skip +2", 5, "skip -5", "0 false",
				"enabled 1 7 11 12 13", "false true true false true", "11 disabled", "true false true"),
				call(() -> seen("fire", s.getFirePowerCount(), "spin", s.getRotatePowerCount(),
						"skip", s.getSkipPowerCount(),
						"fire -3", run(() -> s.addFirePower(-3), () -> s.getFirePowerCount() + " " + powers(s)),
						"spin -3", run(() -> s.addRotatePower(-3), () -> s.getRotatePowerCount() + " " + powers(s)),
						"skip +2", run(() -> s.addSkipPower(2), s::getSkipPowerCount),
						"skip -5", run(() -> s.addSkipPower(-5),
								() -> s.getSkipPowerCount() + " " + s.hasPower(PowerTile.PowerType.SKIP)),
						"enabled 1 7 11 12 13", s.isPowerEnabled(1) + " " + s.isPowerEnabled(7) + " "
								+ s.isPowerEnabled(11) + " " + s.isPowerEnabled(12) + " " + s.isPowerEnabled(13),
						"11 disabled", run(() -> s.disablePower(11), () -> s.isPowerEnabled(7) + " "
								+ s.isPowerEnabled(11) + " " + s.isPowerEnabled(13)))));
	}

	private static String powers(GameSettings s) {
		return s.hasPower(PowerTile.PowerType.FIRE) + " " + s.hasPower(PowerTile.PowerType.SPIN) + " "
				+ s.hasPower(PowerTile.PowerType.SKIP);
	}

	@Test
	public void reviewIsAskedFromTheSecondTimeAndFeedbackAfterIt() throws Exception {
		GameSettings s = game.settings;
		// The first review query answers false and the second true. Feedback answers false until
		// markReviewed, then true on every query until markFeedbackShown.
		assertEquals(seen("review", false, "review again", true, "feedback", false,
				"review after marked", false, "feedback now", true, "feedback again", true,
				"feedback after shown", false),
				call(() -> seen("review", s.shouldShowReview(), "review again", s.shouldShowReview(),
						"feedback", s.shouldShowFeedback(),
						"review after marked", run(s::markReviewed, s::shouldShowReview),
						"feedback now", s.shouldShowFeedback(), "feedback again", s.shouldShowFeedback(),
						"feedback after shown", run(s::markFeedbackShown, s::shouldShowFeedback))));
	}

	@Test
	public void storeWritesDefaultsKeepsValuesAndSurvivesAnUnreadableFile() throws Exception {
		String path = "store-test"; // in the working directory, target/test-data
		File file = new File(path);
		// The delete gives the first store no file to read.
		file.delete();
		PreferenceStore first = new PreferenceStore(path);
		assertEquals("d", first.getString("k", "d"));
		first.putString("a", "1");
		PreferenceStore reloaded = new PreferenceStore(path);
		// "k" was only read with default "d", yet the reloaded store answers "d", so that read
		// wrote its default to the file.
		assertEquals("d", reloaded.getString("k", "other"));
		assertEquals("1", reloaded.getString("a", "other"));

		// Overwrites the file with bytes that are no stored map; the store then answers defaults
		// instead of failing.
		Files.write(file.toPath(), new byte[] { 1, 2, 3, 'x', 'y' });
		PreferenceStore garbage = new PreferenceStore(path);
		assertEquals("other", garbage.getString("a", "other"));
		// The next store answers "other" and not its own default "again", so the store that met
		// the unreadable file wrote a readable file holding the default it gave.
		assertEquals("other", new PreferenceStore(path).getString("a", "again"));
	}
}

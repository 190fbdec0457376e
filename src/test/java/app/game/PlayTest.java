package app.game;

import static app.game.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class PlayTest {

	@Before
	public void setUp() throws Exception {
		start();
	}

	private PlayScreen play(int level) throws Exception {
		call(() -> {
			((BaseScreen) game.getScreen()).switchTo(new PlayScreen(game, level));
			return null;
		});
		return await(PlayScreen.class, 5000);
	}

	/** The first four slides of level 1's solution. */
	private static void firstFourSlides() throws Exception {
		slide(2, 1, 2, 0);
		slide(1, 1, 2, 1);
		slide(2, 1, 3, 1);
		slide(2, 2, 2, 1);
	}

	@Test
	public void levelOneIsClearedByItsSlides() throws Exception {
		PlayScreen play = play(1);
		firstFourSlides();
		slide(3, 2, 2, 2);
		slide(3, 1, 3, 2);
		slide(2, 1, 3, 1);
		tap(40, 40);
		await(PopupScreen.class, 20000);
		assertTrue(calls.contains("event level_clear"));
		assertEquals(7, play.attempts);
		assertEquals(3, play.stars);
		assertEquals(3, (int) call(() -> game.settings.getStars(1)));
		assertEquals(2, (int) call(() -> game.settings.getUnlockedLevels()));

		tapPopup(325, 80); // next
		assertEquals(2, await(PlayScreen.class, 5000).level);
		assertTrue(calls.contains("event level_clear_next"));

		// The best moves of a level are the moves of its best clear (7 here).
		assertEquals("best moves saved for level 1", 7, (int) call(() -> game.settings.getMinMoves(1)));
	}

	@Test
	public void levelOneFailsIntoAnEmptyCellOrAClosedSide() throws Exception {
		PlayScreen play = play(1);
		firstFourSlides();
		slide(3, 2, 2, 2);
		slide(3, 1, 3, 2);
		// Without the last slide the ball turns right at (3,0) into the empty (3,1).
		tap(40, 40);
		await(PopupScreen.class, 20000);
		assertTrue(calls.contains("event level_failed"));
		assertEquals(1, (int) call(() -> game.settings.getUnlockedLevels()));
		stepOn(play);
		tapPopup(85, 80); // retry
		play = await(PlayScreen.class, 5000);
		assertEquals(1, play.level);

		// Now the closed tile at (3,2) stands before the destination. Its walls stop the ball:
		// without them it would run through the tile into the destination.
		calls.clear();
		firstFourSlides();
		tap(40, 40);
		await(PopupScreen.class, 20000);
		assertEquals(Arrays.asList("event level_failed"), events(calls, "event level_"));
		stepOn(play);
		tapPopup(165, 80); // home
		await(HomeScreen.class, 5000);

		// With no slides the ball runs down from (0,0) into the empty (2,0).
		play(1);
		tap(40, 40);
		await(PopupScreen.class, 20000);
		tapPopup(325, 80); // select level
		await(LevelSelectScreen.class, 5000);
	}

	/** Steps the board of a failed level on, whose ball is gone; nothing more is reported. */
	private static void stepOn(PlayScreen play) throws Exception {
		BaseScreen shown = screen();
		call(() -> {
			for (int i = 0; i < 3; i++) {
				board(play).update();
			}
			return null;
		});
		assertSame(shown, screen());
	}

	private static List<String> events(List<String> all, String prefix) {
		List<String> found = new ArrayList<>();
		for (String call : all) {
			if (call.startsWith(prefix)) {
				found.add(call);
			}
		}
		return found;
	}

	@Test
	public void slidesMoveOnlyLooseTilesIntoAnOpenCellOfTheBoard() throws Exception {
		PlayScreen play = play(1);
		slide(1, 3, 1, 4); // off the right edge; index 7 + 1 is the open (2,0), on the next row
		slide(1, 1, 1, 2); // into the closed tile at (1,2)
		assertEquals(0, play.attempts);
		slide(2, 1, 2, 0);
		slide(1, 0, 2, 0); // (2,0) is taken now
		// The tile now at (2,0) knows its cell, and (2,1) became open, so it slides back.
		slide(2, 0, 2, 1);
		assertEquals(2, play.attempts);
		slide(1, 0, 2, 0); // opens the cell below the source
		slide(0, 0, 1, 0); // the source is fixed
		slide(3, 2, 3, 1); // opens the cell left of the destination
		slide(3, 3, 3, 2); // the destination is fixed
		assertEquals(4, play.attempts);
	}

	@Test
	public void clearPopupsRewardThreeStarRunsAndSaveTheStarsEarned() throws Exception {
		// Stars of each result in turn; 0 is a failed level.
		int[] results = { 3, 3, 3, 3, 1, 3, 3, 0, 3, 3, 3 };
		List<Integer> skips = call(() -> {
			TextureRegion region = new TextureRegion(new Texture(Gdx.files.internal("pngs/Inapp/bg.png")));
			PlayScreen one = new PlayScreen(game, 1);
			PlayScreen two = new PlayScreen(game, 2);
			List<Integer> counts = new ArrayList<>();
			for (int stars : results) {
				PlayScreen play = stars == 1 ? two : one;
				play.stars = stars == 0 ? 3 : stars;
				((BaseScreen) game.getScreen()).switchTo(new PopupScreen(game, region, stars == 0 ? 103 : 102, play));
				counts.add(game.settings.getSkipPowerCount());
			}
			return counts;
		});
		assertEquals(Arrays.asList(3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 5), skips);
		assertEquals("stars saved for a 1-star clear of level 2", 1, (int) call(() -> game.settings.getStars(2)));
	}
}

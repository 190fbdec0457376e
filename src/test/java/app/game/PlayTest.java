package app.game;

import static app.game.GameHarness.*;
import static org.junit.Assert.*;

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

	@Test
	public void levelOneIsClearedByItsSlides() throws Exception {
		play(1);
		slide(2, 1, 2, 0);
		slide(1, 1, 2, 1);
		slide(2, 1, 3, 1);
		slide(2, 2, 2, 1);
		slide(3, 2, 2, 2);
		slide(3, 1, 3, 2);
		slide(2, 1, 3, 1);
		tap(40, 40);
		await(PopupScreen.class, 20000);
		assertTrue(calls.contains("event level_clear"));
		assertEquals(2, game.settings.getUnlockedLevels());
	}

	@Test
	public void levelOneFailsWithoutTheLastSlide() throws Exception {
		play(1);
		slide(2, 1, 2, 0);
		slide(1, 1, 2, 1);
		slide(2, 1, 3, 1);
		slide(2, 2, 2, 1);
		slide(3, 2, 2, 2);
		slide(3, 1, 3, 2);
		tap(40, 40);
		await(PopupScreen.class, 20000);
		assertTrue(calls.contains("event level_failed"));
		assertEquals(1, game.settings.getUnlockedLevels());
	}
}

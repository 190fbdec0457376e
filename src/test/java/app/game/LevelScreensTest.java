/*
 * Drives level select, help, the pause popup and level seven's first start through the harness,
 * reading private fields by reflection. Level buttons are found by walking the stage's actor tree.
 * A button's state is read from the atlas region name of its up drawable. A page's scroll position
 * is read by hit-testing one fixed stage point until the expected button appears there. The tests
 * also check that leaving a screen releases its managed meshes and textures, and which analytics
 * events each path logs.
 */
package app.game;

import static app.game.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class LevelScreensTest {

	@Before
	public void setUp() throws Exception {
		start();
	}

	/**
	 * getDeclaredField searches only the owner's own class, so a field declared in a superclass is
	 * not found.
	 */
	private static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		T value = (T) f.get(owner);
		return value;
	}

	/** The level buttons in the shown level select screen, in stage order. */
	private static List<TextButton> levelButtons() throws Exception {
		return call(() -> {
			List<TextButton> found = new ArrayList<>();
			collect(((Stage) field(game.getScreen(), "stage")).getRoot(), found);
			return found;
		});
	}

	/**
	 * The walk is depth-first in child order and does not enter a TextButton, so the list order
	 * matches the buttons' stage order.
	 */
	private static void collect(Group group, List<TextButton> found) {
		for (Actor a : group.getChildren()) {
			if (a instanceof TextButton) {
				found.add((TextButton) a);
			} else if (a instanceof Group) {
				collect((Group) a, found);
			}
		}
	}

	/**
	 * Fails with a ClassCastException unless the drawable is a TextureRegionDrawable holding an
	 * AtlasRegion.
	 */
	private static String region(Drawable d) {
		return ((AtlasRegion) ((TextureRegionDrawable) d).getRegion()).name;
	}

	private static Vector2 centre(TextButton b) throws Exception {
		return call(() -> b.localToStageCoordinates(new Vector2(b.getWidth() / 2, b.getHeight() / 2)));
	}

	/** The level whose button the scrolled page shows at p, once the scroll settles. */
	private static String levelAt(Vector2 p, String expected) throws Exception {
		String shown = null;
		// The loop polls up to 150 times, 20 ms apart, for about 3 s. It returns the last name
		// seen, which may be null or a different level.
		for (int i = 0; i < 150 && !expected.equals(shown); i++) {
			Thread.sleep(20);
			shown = call(() -> {
				Actor a = ((Stage) field(game.getScreen(), "stage")).hit(p.x, p.y, true);
				while (a != null && !(a instanceof TextButton)) {
					a = a.getParent();
				}
				return a == null ? null : a.getName();
			});
		}
		return shown;
	}

	/** The page whose dot shows its selected (alt) sprite; 0 when none or several do. */
	private static int dottedPage() throws Exception {
		return call(() -> {
			Array<CountedToggleButton> dots = field(game.getScreen(), "levelDots");
			int page = 0;
			for (int i = 0; i < dots.size; i++) {
				if (dots.get(i).sprite == dots.get(i).altSprite) {
					// The first selected dot sets the page to i + 1, and any further one sets −1,
					// which max turns into 0. For example, dots 2 and 3 both selected give 2, then
					// −1, then 0.
					page = page == 0 ? i + 1 : -1;
				}
			}
			return Math.max(page, 0);
		});
	}

	@Test
	public void levelSelectShowsProgressStarsAndPages() throws Exception {
		call(() -> {
			game.settings.unlockLevel(1);
			game.settings.unlockLevel(2);
			return null;
		});
		// The managed mesh status taken before level select opens must match the status after the
		// test returns home.
		String meshes = call(Mesh::getManagedStatus);
		tap(200, 280);
		await(LevelSelectScreen.class, 5000);
		call(() -> {
			game.settings.updateStars(1, 2);
			return null;
		});
		// Going home and back rebuilds the buttons, so they show the stars just saved.
		tap(30, 30);
		await(HomeScreen.class, 5000);
		assertEquals("the stage's batch is released", meshes, call(Mesh::getManagedStatus));
		tap(200, 280);
		await(LevelSelectScreen.class, 5000);

		List<TextButton> buttons = levelButtons();
		assertEquals(80, buttons.size());
		for (int i = 0; i < 80; i++) {
			assertEquals("" + (i + 1), buttons.get(i).getName());
		}
		// With levels 1 and 2 unlocked, level 2 shows unlocked, level 3 current, and levels 4 to
		// 80 locked. Level 1 shows 2 of 3 stars, level 2 three blanks, and level 3 no star images.
		assertEquals("unlocked_n", region(buttons.get(1).getStyle().up));
		assertEquals("current_n", region(buttons.get(2).getStyle().up));
		assertEquals("locked_n", region(buttons.get(3).getStyle().up));
		assertEquals("locked_n", region(buttons.get(79).getStyle().up));
		assertEquals("[star, star, blank]", stars(buttons.get(0)).toString());
		assertEquals("[blank, blank, blank]", stars(buttons.get(1)).toString());
		assertTrue(stars(buttons.get(2)).isEmpty());
		assertEquals(1, dottedPage());

		// The first button's centre stays a fixed probe. Tapping the page control turns to the
		// page starting at level 17, so a page holds 16 levels; a right-to-left swipe then reaches
		// level 33.
		Vector2 first = centre(buttons.get(0));
		tap(170, 696);
		assertEquals("17", levelAt(first, "17"));
		assertEquals(2, dottedPage());
		swipe(400, first.y, 100, first.y);
		assertEquals("33", levelAt(first, "33"));
		assertEquals(3, dottedPage());

		// Level 33 is locked, so the tap leaves level select shown and logs no level_select event.
		tap(first.x, first.y);
		frames(5);
		assertTrue(screen() instanceof LevelSelectScreen);
		assertFalse(calls.contains("event level_select"));

		// Given a width, the pane makes each page that wide; pages sit 10 apart.
		SnapScrollPane pane = call(() -> field(game.getScreen(), "pageScroller"));
		call(() -> {
			pane.setWidth(480);
			return null;
		});
		frames(2);
		Array<Actor> pages = call(() -> ((Table) pane.getWidget()).getChildren());
		// Each page is 480 wide plus a gap of 10, so page 1 starts 490 to the right of page 0.
		assertEquals(490, pages.get(1).getX() - pages.get(0).getX(), 0.5f);
	}

	private static List<String> stars(TextButton button) throws Exception {
		return call(() -> {
			List<String> names = new ArrayList<>();
			for (Actor a : button.getChildren()) {
				if (a instanceof Group) {
					for (Actor s : ((Group) a).getChildren()) {
						if (s instanceof Image) {
							names.add(region(((Image) s).getDrawable()));
						}
					}
				}
			}
			return names;
		});
	}

	@Test
	public void levelOneOpensHelpOnceThenPlays() throws Exception {
		tap(200, 280);
		await(LevelSelectScreen.class, 5000);
		Vector2 one = centre(levelButtons().get(0));
		tap(one.x, one.y);
		await(HelpScreen.class, 5000);
		tap(240, 400);
		// The first start of level 1 goes through help and clears its flag without logging
		// level_select; only the direct start afterwards logs that event.
		assertEquals(1, await(PlayScreen.class, 5000).level);
		assertFalse(game.settings.shouldShowFirstLevelHelp());
		assertFalse(calls.contains("event level_select"));

		call(() -> {
			((BaseScreen) game.getScreen()).switchTo(new LevelSelectScreen(game));
			return null;
		});
		await(LevelSelectScreen.class, 5000);
		tap(one.x, one.y);
		assertEquals(1, await(PlayScreen.class, 5000).level);
		assertTrue(calls.contains("event level_select"));
	}

	private PlayScreen play(int level) throws Exception {
		return call(() -> {
			PlayScreen p = new PlayScreen(game, level);
			((BaseScreen) game.getScreen()).switchTo(p);
			return p;
		});
	}

	@Test
	public void pausePopupResumesRetriesAndLeavesToLevelSelect() throws Exception {
		PlayScreen play = play(1);
		await(PlayScreen.class, 5000);
		// The managed texture count taken before the popup opens must hold after resume and after
		// retry, so the popup's textures are released.
		int textures = call(Texture::getNumManagedTextures);
		tap(420, 30);
		await(PopupScreen.class, 5000);
		assertTrue(calls.contains("event level_paused"));
		// Popup-local buttons: (270, 70) resumes the same screen, (70, 70) retries with a new
		// level 1 screen, and (150, 70) leaves to level select.
		tapPopup(270, 70);
		assertSame(play, await(PlayScreen.class, 5000));
		assertTrue(calls.contains("event level_paused_resume"));
		assertEquals("the popup's textures are released", textures, (int) call(Texture::getNumManagedTextures));

		tap(420, 30);
		tapPopup(70, 70);
		PlayScreen again = await(PlayScreen.class, 5000);
		assertNotSame(play, again);
		assertEquals(1, again.level);
		assertEquals(textures, (int) call(Texture::getNumManagedTextures));

		tap(420, 30);
		tapPopup(150, 70);
		await(LevelSelectScreen.class, 5000);
	}

	@Test
	public void firstStartOfLevelSevenUnlocksSpinOnce() throws Exception {
		PlayScreen seven = play(7);
		// The first start of level 7 shows a popup, and tapping it must select SPIN, set
		// transitionCode to 202 and clear the level's power flag.
		tapPopup(420, 370);
		assertEquals(PowerTile.PowerType.SPIN, seven.selectedPower);
		assertEquals(202, seven.transitionCode);
		assertFalse(game.settings.isPowerEnabled(7));
		assertSame("the cross returns to the level", seven, await(PlayScreen.class, 5000));

		// On the second start no popup appears, so the play screen is still shown after 10 frames.
		play(7);
		frames(10);
		assertTrue(screen() instanceof PlayScreen);
	}
}

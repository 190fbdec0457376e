/*
 * Drives the play screen's three power tiles through the shared GameHarness. A test unlocks levels
 * and switches to a PlayScreen inside call, then taps screen points and reads the board's Box2D
 * bodies and the saved power counts. Each power count starts at 3 and a use spends one. A power
 * locked on the level opens a popup instead, and a count of 0 opens a purchase screen. Its pack
 * buttons buy store products through the harness platform, which answers unpaid unless
 * setNextPurchasePaid(true) was called just before.
 */
package app.game;

import static app.game.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The power tiles of the play screen: fire (x 44), skip (x 96) and spin (x 148), at y 760. */
public class PowersTest {

	/**
	 * Screen x of each power tile and the y they share, in the points tap takes.
	 */
	private static final float FIRE = 44, SKIP = 96, SPIN = 148, TILES = 760;

	@Before
	public void setUp() throws Exception {
		start();
	}

	/** Plays the level with the levels below {@code unlocked} cleared. */
	private PlayScreen play(int level, int unlocked) throws Exception {
		call(() -> {
			// unlockLevel(n) leaves n + 1 levels open (unlocking 3 gives 4 in SettingsRulesTest),
			// so play(1, 11) calls unlockLevel(10) and leaves levels 1 to 11 open.
			game.settings.unlockLevel(unlocked - 1);
			((BaseScreen) game.getScreen()).switchTo(new PlayScreen(game, level));
			return null;
		});
		return await(PlayScreen.class, 5000);
	}

	/** The angle of the board tile at the given cell index, or null once it has none. */
	private static Float angle(PlayScreen play, int index) throws Exception {
		// The world is read inside call, like every other read of the board in these tests.
		return call(() -> {
			Body body = tile(board(play).world, index);
			return body == null ? null : body.getAngle();
		});
	}

	private static Body tile(PushWorld world, int index) {
		Array<Body> bodies = new Array<>();
		world.world.getBodies(bodies);
		for (Body body : bodies) {
			// Board tiles carry a PowerIcon as user data whose count field holds the cell index. A
			// tile that was burnt has no body, so the loop ends in null.
			if (body.getUserData() instanceof PowerIcon && ((PowerIcon) body.getUserData()).count == index) {
				return body;
			}
		}
		return null;
	}

	@Test
	public void fireBurnsATileAndSpinTurnsOne() throws Exception {
		PlayScreen play = play(1, 11);
		tap(FIRE, TILES);
		tap(cellX(1), cellY(1));
		// With four cells to a row, index 5 is the tapped cell (1,1). Fire removed its body and
		// spent one of the three fire powers.
		assertNull(angle(play, 5));
		assertEquals(2, (int) call(() -> game.settings.getFirePowerCount()));
		slide(0, 1, 1, 1); // into the burnt cell
		// The slide into the burnt cell counts as a move, so burning leaves the cell open.
		assertEquals(1, play.attempts);

		float before = angle(play, 10);
		tap(SPIN, TILES);
		tap(cellX(2), cellY(2));
		// Spin adds a quarter turn, PI/2 radians, to the body angle of index 10, the tapped cell
		// (2,2), and spends one spin.
		assertEquals(before + Math.PI / 2, angle(play, 10), 1e-4);
		assertEquals(2, (int) call(() -> game.settings.getRotatePowerCount()));
	}

	@Test
	public void aTurnRefusedUnderTheBallLeavesTheNextSlideASlide() throws Exception {
		PlayScreen play = play(1, 11);
		float[] moved = call(() -> {
			PushWorld world = board(play).world;
			Body tile = tile(world, 9);
			float x = tile.getPosition().x, angle = tile.getAngle();
			// A turn is asked for on the source tile while the ball rests on it, then one world
			// step runs before the push.
			world.setRotating(tile(world, 0)); // the ball rests on the source
			world.step();
			world.setPush(tile, 2);
			world.step();
			return new float[] { tile.getPosition().x - x, tile.getAngle() - angle };
		});
		// The push with direction 2 moved the tile exactly one tile width left and left its angle
		// as it was, so the refused turn did not carry into the slide. The count still at 3 shows
		// that no spin was spent.
		assertEquals(-PowerIcon.size, moved[0], 1e-4);
		assertEquals(0, moved[1], 1e-4);
		assertEquals(3, (int) call(() -> game.settings.getRotatePowerCount()));
	}

	@Test
	public void skipStartsTheNextLevel() throws Exception {
		call(() -> {
			game.settings.disablePower(13); // no "power unlocked" popup on level 13
			return null;
		});
		play(13, 13);
		tap(SKIP, TILES);
		// Skip starts level 14, spends one of the three skips and raises the unlocked count to 14.
		assertEquals(14, await(PlayScreen.class, 5000).level);
		assertEquals(2, (int) call(() -> game.settings.getSkipPowerCount()));
		assertEquals(14, (int) call(() -> game.settings.getUnlockedLevels()));
	}

	@Test
	public void aLockedPowerOpensTheLockedPopup() throws Exception {
		PlayScreen play = play(1, 1);
		tap(FIRE, TILES);
		await(PopupScreen.class, 5000);
		// The screen keeps the transition code and the power chosen; no fire was spent, so the
		// count stays 3.
		assertEquals(201, play.transitionCode);
		assertEquals(PowerTile.PowerType.FIRE, play.selectedPower);
		assertEquals(3, (int) call(() -> game.settings.getFirePowerCount()));
		settle();
		tap(425, 475); // the cross, popup-local (400, 350)
		assertSame(play, screen());
	}

	@Test
	public void withNoneLeftTheTileSellsMore() throws Exception {
		call(() -> {
			// Brings fire to 0 so that its tile opens the purchase screen instead of arming the
			// power.
			game.settings.addFirePower(-3);
			return null;
		});
		PlayScreen play = play(1, 11);
		openShop(FIRE);
		tap(330, 440); // 0.99, unpaid
		assertTrue(calls.contains("purchase rollit_power_fire_3"));
		assertEquals(0, (int) call(() -> game.settings.getFirePowerCount()));
		// buy marks the next purchase paid first, so the same 3-pack button now adds three.
		buy(440);
		assertEquals(3, (int) call(() -> game.settings.getFirePowerCount()));
		tap(425, 625); // the cross
		assertSame(play, screen());
	}

	private static void openShop(float tile) throws Exception {
		tap(tile, TILES);
		await(PowerPurchaseScreen.class, 5000);
		settle();
	}

	private static void buy(float button) throws Exception {
		// Only the next purchase is marked paid; every pack button shares x 330.
		platform.setNextPurchasePaid(true);
		tap(330, button);
	}

	@Test
	public void eachPackBuysItsOwnProduct() throws Exception {
		call(() -> {
			game.settings.addFirePower(-3);
			game.settings.addRotatePower(-3);
			game.settings.addSkipPower(-3);
			return null;
		});
		play(1, 13);
		List<Integer> counts = new ArrayList<>();
		openShop(FIRE);
		// Buttons from the bottom up buy the 3, 6, 15 and 35 packs, so fire goes 0 + 3 = 3, then
		// 9, 24 and 59.
		for (float button : new float[] { 440, 370, 300, 230 }) {
			buy(button);
			counts.add(call(() -> game.settings.getFirePowerCount()));
		}
		tap(425, 625);
		openShop(SPIN);
		buy(300);
		counts.add(call(() -> game.settings.getRotatePowerCount()));
		tap(425, 625);
		openShop(SKIP);
		buy(370);
		counts.add(call(() -> game.settings.getSkipPowerCount()));

		// Spin and skip start at 0, so the 15-pack of spin gives 15 and the 6-pack of skip gives
		// 6.
		assertEquals(Arrays.asList(3, 9, 24, 59, 15, 6), counts);
		List<String> purchases = new ArrayList<>();
		for (String call : calls) {
			if (call.startsWith("purchase ")) {
				// Drops the "purchase " prefix, 9 characters, to leave the product id.
				purchases.add(call.substring(9));
			}
		}
		assertEquals(Arrays.asList("rollit_power_fire_3", "rollit_power_fire_6", "rollit_power_fire_15",
				"rollit_power_fire_35", "rollit_power_spin_15", "rollit_power_skip_6"), purchases);
	}
}

/*
 * Starts the real MainActivity under Robolectric and checks the game's purchase listener. It
 * reports a bought product to the callback only when the stub billing helper has been told that
 * the next purchase succeeds.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.unroll.MainActivity;
import com.unroll.ShadowAndroidGraphics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = ShadowAndroidGraphics.CLASS)
public class PurchaseManagerTest {
	static {
		// Set in a static block so it holds before any libGDX class tries to load its native
		// libraries.
		GdxNativesLoader.disableNativesLoading = true;
	}

	private GameEventListener purchases;
	private final List<String> bought = new ArrayList<String>();
	private final ResultCallback callback = new ResultCallback() {
		@Override
		public void onResult(String rewardAction) {
			bought.add(rewardAction);
		}
	};

	@Before
	public void startGame() throws Exception {
		// Clears the GameSettings singleton so that the activity builds fresh settings.
		Field instance = GameSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		purchases = ((UnrollGame) activity.getApplicationListener()).ads;
	}

	@After
	public void unpaid() {
		// The flag is static, so a test that set it and made no purchase would otherwise pass it
		// on to the next test.
		BillingHelper.setNextPurchaseSucceeds(false);
	}

	@Test
	public void purchaseAnswersUnpaid() {
		purchases.purchase("rollit_power_fire_3", callback);

		// An unpaid purchase never reaches the callback.
		assertTrue(bought.isEmpty());
	}

	@Test
	public void paidPurchaseRewardsTheProduct() {
		BillingHelper.setNextPurchaseSucceeds(true);

		purchases.purchase("rollit_power_skip_6", callback);

		assertEquals("[rollit_power_skip_6]", bought.toString());
	}
}

/*
 * Starts MainActivity under Robolectric and checks the Android side of the game. The game is built
 * with the activity as libGDX's application, a PurchaseManager for its purchases and the
 * GameSettings singleton. Its platform, a RateAndFeedbackHandler, turns calls and dialog clicks
 * into started intents, toasts, settings marks and log lines. Each test reads these back through
 * Robolectric shadows: the next started activity, the latest alert dialog and toast, and the log
 * for the Analytics tag.
 */
package com.unroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;

import app.game.GameSettings;
import app.game.PurchaseManager;
import app.game.RateAndFeedbackHandler;
import app.game.UnrollGame;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = ShadowAndroidGraphics.CLASS)
public class MainActivityTest {
	static {
		// Set in a static block so it holds before libGDX tries to load its native libraries.
		GdxNativesLoader.disableNativesLoading = true;
	}

	private MainActivity activity;
	private RateAndFeedbackHandler handler;

	@Before
	public void startGame() throws Exception {
		// GameSettings is a static singleton: each test starts from a fresh settings file.
		Field instance = GameSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// setup drives the activity through create, start and resume.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The game's platform object is the handler, cast so that tests can call its dialog and
		// link methods directly.
		handler = (RateAndFeedbackHandler) game().platform;
	}

	private UnrollGame game() {
		return (UnrollGame) activity.getApplicationListener();
	}

	private Intent nextIntent() {
		// Each call takes one started intent off Robolectric's queue and answers null once none is
		// left.
		return shadowOf(activity).getNextStartedActivity();
	}

	private void click(int button) {
		// Clicks a button of the most recent dialog, so the dialog under test must be the last one
		// shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	@Test
	public void startsTheGameWithItsPlatformAndPurchases() {
		assertSame(activity, Gdx.app);
		assertTrue(game().ads instanceof PurchaseManager);
		assertSame(GameSettings.getInstance(), activity.gameSettings);
	}

	@Test
	public void reviewOpensTheStorePageAndMarksReviewed() {
		GameSettings settings = activity.gameSettings;
		settings.shouldShowReview(); // the first back press never asks
		assertTrue(settings.shouldShowReview());

		handler.showReviewDialog();
		click(AlertDialog.BUTTON_POSITIVE);

		// The positive answer opens the store page and marks the game reviewed, so the next query
		// answers false.
		assertEquals("market://details?id=com.unroll", nextIntent().getDataString());
		assertFalse(settings.shouldShowReview());
	}

	@Test
	public void feedbackOpensMailAndMarksFeedbackShown() {
		GameSettings settings = activity.gameSettings;
		settings.markReviewed(); // feedback is asked for only after a review
		assertTrue(settings.shouldShowFeedback());

		handler.showFeedbackDialog();
		click(AlertDialog.BUTTON_POSITIVE);

		Intent mail = nextIntent();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// ACTION_SENDTO with a mailto address offers the feedback to mail apps.
		assertEquals("mailto", mail.getData().getScheme());
		assertFalse(settings.shouldShowFeedback());
	}

	@Test
	public void declinedDialogClosesTheGame() {
		handler.showReviewDialog();
		click(AlertDialog.BUTTON_NEGATIVE);

		// Declining the dialog finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareOffersTheTextWithTheStoreLink() {
		handler.share("Try it: ");

		Intent chooser = nextIntent();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent in EXTRA_INTENT. The store link is added right
		// after the given text, which must carry its own trailing space.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Try it: https://play.google.com/store/apps/details?id=com.unroll",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateOpensTheStorePage() {
		handler.rate();

		assertEquals("market://details?id=com.unroll", nextIntent().getDataString());
	}

	@Test
	public void moreGamesOpensTheDeveloperPage() {
		handler.moreGames();

		// Only the prefix is checked; the developer id after it is not.
		assertTrue(nextIntent().getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
	}

	@Test
	public void feedbackWritesAMail() {
		handler.feedback();

		Intent mail = nextIntent();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
	}

	@Test
	public void offlineStorePageOnlyShowsAToast() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network is marked disconnected so that the handler's connectivity check fails.
		for (NetworkInfo network : connectivity.getAllNetworkInfo())
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);

		handler.rate();

		// Offline, rate starts no activity at all.
		assertNull(nextIntent());
		assertEquals("Not Connected To Internet", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void analyticsEventsAreLogged() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("level", "3");

		handler.logEvent("level3_home");
		handler.logEvent("level_select", params);

		// One log line per event: the plain name, or the name, a space and the params map's text.
		assertEquals("level3_home", ShadowLog.getLogsForTag("Analytics").get(0).msg);
		assertEquals("level_select {level=3}", ShadowLog.getLogsForTag("Analytics").get(1).msg);
	}
}

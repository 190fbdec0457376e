package com.unroll;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import app.game.BillingHelper;
import app.game.GameSettings;
import app.game.PurchaseManager;
import app.game.RateAndFeedbackHandler;
import app.game.RollNotificationReceiver;
import app.game.UnrollGame;

/**
 * Starts the game. RateAndFeedbackHandler and PurchaseManager cast their context to this class.
 */
public class MainActivity extends AndroidApplication {

	/**
	 * Set after initialize(), because GameSettings reads its file through Gdx.files.
	 */
	public GameSettings gameSettings;

	private UnrollGame game;
	private RateAndFeedbackHandler handler;
	private BillingHelper billingHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new RateAndFeedbackHandler(this);
		PurchaseManager purchaseManager = new PurchaseManager(this);
		game = new UnrollGame(handler, purchaseManager);

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// The game loads textures whose sizes are not powers of two.
		cfg.useGL20 = true;
		initialize(game, cfg);

		gameSettings = GameSettings.getInstance();
		updateReminder();
	}

	public void setBillingHelper(BillingHelper billingHelper) {
		this.billingHelper = billingHelper;
	}

	@Override
	public void onBackPressed() {
		if (game.screenTakesBack()) {
			// The current screen took the back press; it restarts on its next frame.
			game.sendBackToScreen();
		} else if (gameSettings.shouldShowReview()) {
			handler.showReviewDialog();
		} else if (gameSettings.shouldShowFeedback()) {
			handler.showFeedbackDialog();
		} else {
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The player may have switched the reminder in the game's settings panel.
		updateReminder();
	}

	/**
	 * Repeats the daily reminder broadcast while notifications are on, and cancels it otherwise.
	 */
	private void updateReminder() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		PendingIntent reminder = PendingIntent.getBroadcast(this, 0,
				new Intent(this, RollNotificationReceiver.class), 0);
		if (gameSettings.isNotificationOn()) {
			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
					AlarmManager.INTERVAL_DAY, reminder);
		} else {
			alarmManager.cancel(reminder);
		}
	}
}

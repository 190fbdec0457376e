/*
 * Checks the daily reminder. Starting MainActivity schedules a repeating alarm aimed at
 * RollNotificationReceiver, stopping the activity once reminders are switched off leaves no alarm,
 * and the receiver itself posts a notification. Alarms and notifications are read back through
 * Robolectric's shadows of the system services.
 */
package com.unroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;

import app.game.GameSettings;
import app.game.RollNotificationReceiver;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = ShadowAndroidGraphics.CLASS)
public class ReminderTest {
	static {
		GdxNativesLoader.disableNativesLoading = true;
	}

	@Before
	public void freshSettings() throws Exception {
		Field instance = GameSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clears the GameSettings singleton so that a reminder switched off in one test does not
		// carry into the next one.
		instance.set(null, null);
	}

	private ShadowAlarmManager alarms() {
		// This is the application-wide AlarmManager, so the alarms the activity scheduled show up
		// here.
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void startSchedulesTheDailyReminder() {
		Robolectric.buildActivity(MainActivity.class).setup();

		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// The alarm repeats once a day, and the intent saved in its pending intent names the
		// receiver class.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(RollNotificationReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void stopCancelsTheReminderOnceSwitchedOff() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().gameSettings.toggleNotification(); // the player switches reminders off

		// Pause, then stop, in lifecycle order; with reminders off, the alarm set on start is gone
		// afterwards.
		controller.pause().stop();

		assertNull(alarms().getNextScheduledAlarm());
	}

	@Test
	public void reminderPostsTheNotification() {
		Context context = RuntimeEnvironment.getApplication();

		// Calls onReceive directly with an intent aimed at the receiver, so no alarm has to fire.
		new RollNotificationReceiver().onReceive(context, new Intent(context, RollNotificationReceiver.class));

		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The reminder is posted under notification id 1.
		assertNotNull(shadowOf(notifications).getNotification(1));
	}
}

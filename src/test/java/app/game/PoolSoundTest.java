/*
 * Tests PoolSound, a wrapper over an Android SoundPool, under Robolectric with a shadow pool. The
 * shadow gives each accepted play a fresh stream number, answers 0 for sounds never loaded and
 * records every stream id passed to stop. Each test builds a new pool and loads one click sound
 * before wrapping it, so stream numbers start at 1 and rise with each play. The assertions then
 * read the shadow's playback list or its stop record to see which streams PoolSound played, looped
 * and stopped.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PoolSoundTest.StreamingSoundPool.class)
public class PoolSoundTest {

	/**
	 * Robolectric's pool answers stream 1 to every play and ignores stop. This one numbers the
	 * streams, refuses sounds that were never loaded (0, as a real pool does) and records stops.
	 */
	@Implements(SoundPool.class)
	public static class StreamingSoundPool extends ShadowSoundPool {
		/**
		 * Sound ids that went through load; _play answers 0 for any other id.
		 */
		private final Set<Integer> loaded = new HashSet<Integer>();
		/**
		 * Last stream number handed out; it is pre-incremented, so the first accepted play gets 1.
		 */
		private int lastStream;
		/**
		 * Package-visible so tests can read the stops in the order stop was called.
		 */
		final List<Integer> stopped = new ArrayList<Integer>();

		@Implementation
		protected int load(String path, int priority) {
			int soundId = super.load(path, priority);
			loaded.add(soundId);
			return soundId;
		}

		@Implementation
		protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int playerIId) {
			// The super call still records the playback, which loopRepeatsUntilStopped reads back
			// through getPathPlaybacks.
			super._play(soundId, left, right, priority, loop, rate, playerIId);
			return loaded.contains(soundId) ? ++lastStream : 0;
		}

		@Implementation
		protected void stop(int streamId) {
			stopped.add(streamId);
		}
	}

	private SoundPool pool;
	private StreamingSoundPool shadow;
	private PoolSound sound;

	@Before
	public void loadSound() {
		pool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
		shadow = Shadow.extract(pool);
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		sound = new PoolSound(pool, audio, pool.load("sounds/click.ogg", 1));
	}

	@Test
	public void playReturnsTheStream() {
		assertEquals(1, sound.play());
	}

	@Test
	public void loopRepeatsUntilStopped() {
		sound.loop();

		// A loop count of -1 is SoundPool's value for repeating until the stream is stopped.
		assertEquals(-1, shadow.getPathPlaybacks("sounds/click.ogg").get(0).loop);
	}

	@Test
	public void stopStopsEveryKeptStream() {
		sound.play();
		sound.loop();

		sound.stop();

		// play took stream 1 and loop took stream 2, and stop passes both to the pool in the order
		// they were kept.
		assertEquals("[1, 2]", shadow.stopped.toString());
	}

	@Test
	public void ninthStreamDropsTheOldestKeptOne() {
		// Nine plays take streams 1 to 9.
		for (int i = 0; i < 9; i++)
			sound.play();

		sound.stop();

		// Only eight streams are kept. Stream 1, the oldest, is not in the record at all: it was
		// neither stopped when the ninth play dropped it nor by stop.
		assertEquals("[2, 3, 4, 5, 6, 7, 8, 9]", shadow.stopped.toString());
	}

	@Test
	public void refusedPlayIsNotKept() {
		// Sound id 99 was never loaded, so the shadow refuses it with stream 0.
		PoolSound unloaded = new PoolSound(pool, null, 99);

		// PoolSound reports the refused play as -1 rather than the pool's 0.
		assertEquals(-1, unloaded.play());
		unloaded.stop();
		// The refused stream was not kept, so stop has nothing to pass to the pool.
		assertEquals("[]", shadow.stopped.toString());
	}
}

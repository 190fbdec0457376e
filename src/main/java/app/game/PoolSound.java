/*
 * Implements the libGDX Sound interface on top of an Android SoundPool for one loaded sample,
 * identified by soundId. Each play and loop variant starts a new stream, turns a SoundPool result
 * of 0 into -1, and records successful stream ids in activeStreams, which keeps at most the eight
 * newest. stop() works through that list, while the per-stream methods pass the caller's long id
 * to SoundPool as an int. Pan values are turned into separate left and right volumes before being
 * handed to SoundPool.
 */
package app.game;

import android.media.AudioManager;
import android.media.SoundPool;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.IntArray;

public final class PoolSound implements Sound {
	final SoundPool soundPool;
	final AudioManager audioManager;
	final int soundId;

	/**
	 * Holds the ids of recently started streams, oldest first, so index 0 is the one dropped when
	 * the cap of 8 is reached.
	 */
	final IntArray activeStreams = new IntArray(8);

	public PoolSound(SoundPool soundPool, AudioManager audioManager, int soundId) {
		this.soundPool = soundPool;
		this.audioManager = audioManager;
		this.soundId = soundId;
	}

	@Override
	public void dispose() {
		// Releases the sample from the pool; the stream ids still held in activeStreams remain in
		// the list.
		soundPool.unload(soundId);
	}

	@Override
	public long play() {
		return play(1);
	}

	@Override
	public long play(float volume) {
		// Caps the list at 8 by dropping the oldest id, so stop() reaches the 8 newest streams.
		if (activeStreams.size == 8) {
			activeStreams.removeIndex(0);
		}
		// The arguments give priority 1, loop count 0 (play once) and rate 1 (normal speed);
		// SoundPool returns 0 when it cannot start the stream.
		int streamId = soundPool.play(soundId, volume, volume, 1, 0, 1);
		if (streamId == 0)
			return -1;
		activeStreams.add(streamId);

		return streamId;
	}

	@Override
	public void stop() {
		// Stops each recorded id in order from oldest to newest.
		for (int i = 0, n = activeStreams.size; i < n; i++) {
			soundPool.stop(activeStreams.get(i));
		}
	}

	@Override
	public void stop(long soundId) {
		soundPool.stop((int) soundId);
	}

	@Override
	public void pause() {
		// autoPause acts on every active stream in the pool, not only the streams started by this
		// sound; autoResume below undoes it in the same way.
		soundPool.autoPause();
	}

	@Override
	public void pause(long soundId) {
		soundPool.pause((int) soundId);
	}

	@Override
	public void resume() {
		soundPool.autoResume();
	}

	@Override
	public void resume(long soundId) {
		soundPool.resume((int) soundId);
	}

	@Override
	public void setPitch(long soundId, float pitch) {
		// The libGDX pitch value is passed through directly as the SoundPool playback rate.
		soundPool.setRate((int) soundId, pitch);
	}

	@Override
	public void setVolume(long soundId, float volume) {
		soundPool.setVolume((int) soundId, volume, volume);
	}

	@Override
	public long loop() {
		return loop(1);
	}

	@Override
	public long loop(float volume) {
		if (activeStreams.size == 8) {
			activeStreams.removeIndex(0);
		}
		// A loop count of -1 makes SoundPool repeat the stream until it is stopped.
		int streamId = soundPool.play(soundId, volume, volume, 1, -1, 1);
		if (streamId == 0)
			return -1;

		activeStreams.add(streamId);
		return streamId;
	}

	@Override
	public void setLooping(long soundId, boolean looping) {
		soundPool.setLoop((int) soundId, looping ? -1 : 0);
	}

	@Override
	public void setPan(long soundId, float pan, float volume) {
		// Only the side opposite the pan direction is reduced. For example, pan -0.5 with volume 1
		// gives left 1 and right 0.5, and pan 0 leaves both sides at the full volume.
		float leftVolume = volume, rightVolume = volume;
		if (pan < 0) {
			rightVolume *= 1 - Math.abs(pan);
		} else if (pan > 0) {
			leftVolume *= 1 - Math.abs(pan);
		}
		soundPool.setVolume((int) soundId, leftVolume, rightVolume);
	}

	@Override
	public long play(float volume, float pitch, float pan) {
		if (activeStreams.size == 8) {
			activeStreams.removeIndex(0);
		}
		float leftVolume = volume, rightVolume = volume;
		if (pan < 0) {
			rightVolume *= 1 - Math.abs(pan);
		} else if (pan > 0) {
			leftVolume *= 1 - Math.abs(pan);
		}
		// The pitch is used as the playback rate, while the left and right volumes come from the
		// pan calculation above.
		int streamId = soundPool.play(soundId, leftVolume, rightVolume, 1, 0, pitch);
		if (streamId == 0)
			return -1;

		activeStreams.add(streamId);
		return streamId;
	}

	@Override
	public long loop(float volume, float pitch, float pan) {
		if (activeStreams.size == 8) {
			activeStreams.removeIndex(0);
		}
		float leftVolume = volume, rightVolume = volume;
		if (pan < 0) {
			rightVolume *= 1 - Math.abs(pan);
		} else if (pan > 0) {
			leftVolume *= 1 - Math.abs(pan);
		}
		int streamId = soundPool.play(soundId, leftVolume, rightVolume, 1, -1, pitch);
		if (streamId == 0)
			return -1;

		activeStreams.add(streamId);
		return streamId;
	}

	@Override
	public void setPriority(long soundId, int priority) {
		soundPool.setPriority((int) soundId, priority);
	}
}

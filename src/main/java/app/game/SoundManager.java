/*
 * Loads five sound effects and a looping background track when constructed, then plays or pauses
 * them according to the on/off flags in GameSettings. Effects are chosen by an integer code in
 * playEffect, and releaseSounds disposes all six assets. After that call, loadSounds has to run
 * again before the sounds can be played.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class SoundManager {

	private Music bgMusic;
	private Sound clickSound, moveSound,
			clearSound, gameOverSound, highscoreSound;

	private GameSettings settings;

	public SoundManager(GameSettings settings) {
		this.settings = settings;
		loadSounds();
	}

	public void loadSounds() {
		clickSound = Gdx.audio.newSound(Gdx.files
				.internal("sounds/click.ogg"));
		clearSound = Gdx.audio.newSound(Gdx.files
				.internal("sounds/gameClear.ogg"));
		highscoreSound = Gdx.audio.newSound(Gdx.files
				.internal("sounds/highscore.ogg"));
		moveSound = Gdx.audio.newSound(Gdx.files
				.internal("sounds/move.ogg"));
		gameOverSound = Gdx.audio.newSound(Gdx.files
				.internal("sounds/gameOver.ogg"));
		bgMusic = Gdx.audio.newMusic(Gdx.files
				.internal("sounds/bg.ogg"));
		// Background music plays at 30% volume and repeats without end once started.
		bgMusic.setVolume(0.3f);
		bgMusic.setLooping(true);
	}

	/**
	 * Call this after the background-sound setting changes, so the music starts or pauses to match
	 * it.
	 */
	public void updateMusic() {
		if (settings.isBgSoundOn()) {
			bgMusic.play();
		} else {
			bgMusic.pause();
		}

	}

	public void pauseMusic() {
		if(settings.isBgSoundOn())
		bgMusic.pause();
	}

	public void playEffect(int effect) {
		// check if sound in options are on
		if (!settings.isObjectsSoundOn())
			return;

		// Codes 2 to 6 each select one effect; any other value, including 0 or 1, plays nothing.
		// Clear is the only effect played at half volume.
		switch (effect) {
		case 2:
			highscoreSound.play();
			break;
		case 3:
			clearSound.play(0.5f);
			break;
		case 4:
			gameOverSound.play();
			break;
		case 5:
			clickSound.play();
			break;
		case 6:
			moveSound.play();
			break;

		}

	}

	/**
	 * Disposes all six assets; after this the fields still refer to disposed objects until
	 * loadSounds is called again.
	 */
	public void releaseSounds() {
		bgMusic.dispose();
		clearSound.dispose();
		highscoreSound.dispose();
		gameOverSound.dispose();
		clickSound.dispose();
		moveSound.dispose();
	}
}

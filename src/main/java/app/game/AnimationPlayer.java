/*
 * Wraps a libGDX Animation with its own clock: update adds each frame's delta to stateTime, and
 * getKeyFrame asks the Animation for the frame at that accumulated time, so advance does both in
 * one call.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AnimationPlayer {
    public Animation animation;
    /**
     * Seconds played so far; it only grows, so looping or holding the last frame is decided by the
     * Animation's play mode.
     */
    public float stateTime = 0;
    
    public AnimationPlayer(Animation animation) {
        this.animation = animation;
    }
    
    public void update(float deltaTime) {
        stateTime += deltaTime;
    }
    
    public TextureRegion getKeyFrame() {
        return animation.getKeyFrame(stateTime);
    }
    
    public TextureRegion advance(float deltaTime) {
        update(deltaTime);
        return getKeyFrame();
    }
    
    public int getFrameIndex(float deltaTime) {
        return animation.getKeyFrameIndex(stateTime);
    }
}

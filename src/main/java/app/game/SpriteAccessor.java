/*
 * Lets the Tween Engine read and write Actor2 and Sprite targets. Dispatch is by instanceof on the
 * target, then by tweenType codes 1 to 5 for position, scale, rotation, color and alpha. The
 * getter returns how many slots of the array it filled, and setValues reads the same number back.
 * For Actor2, scale maps to the zoom pair and rotation to applyRotation; an unknown target or type
 * asserts and, with assertions off, returns 0 or does nothing.
 */
package app.game;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor<T> implements TweenAccessor<T>
{

	@Override
	public int getValues ( T target, int tweenType, float[] returnValues )
	{
		// The returned count tells the engine how many values this tween type uses, for example 2
		// for position and 1 for alpha.
		if ( target instanceof Actor2 )
			return getActorValues ( ( Actor2 ) target, tweenType, returnValues );
		else if ( target instanceof Sprite )
			return getSpriteValues ( ( Sprite ) target, tweenType, returnValues );
		assert false;
		return 0;
	}

	private int getSpriteValues ( Sprite sprite, int tweenType, float[] returnValues )
	{
		switch ( tweenType )
		{
			case 1: // position
				returnValues[0] = sprite.getX ( );
				returnValues[1] = sprite.getY ( );
				return 2;
			case 2: // scale
				returnValues[0] = sprite.getScaleX ( );
				returnValues[1] = sprite.getScaleY ( );
				return 2;

			case 3: // rotation
				returnValues[0] = sprite.getRotation ( );
				return 1;
			case 4: // color
				// Color covers r, g and b only; alpha is its own tween type, so a color tween
				// leaves alpha alone.
				returnValues[0] = sprite.getColor ( ).r;
				returnValues[1] = sprite.getColor ( ).g;
				returnValues[2] = sprite.getColor ( ).b;
				return 3;
			case 5: // alpha
				returnValues[0] = sprite.getColor ( ).a;
				return 1;
			default:
				assert false;
				return 0;
		}
	}

	private int getActorValues ( Actor2 target, int tweenType, float[] returnValues )
	{
		switch ( tweenType )
		{
			case 1: // position
				returnValues[0] = target.getX ( );
				returnValues[1] = target.getY ( );
				return 2;
			case 2: // scale
				// For CameraWidget both getters return camera.zoom, so the two values start out
				// equal.
				returnValues[0] = target.getZoom ( );
				returnValues[1] = target.getMinZoom ( );
				return 2;
			case 3: // rotation
				returnValues[0] = target.getRotation ( );
				return 1;
			case 4: // color
				returnValues[0] = target.getColor ( ).r;
				returnValues[1] = target.getColor ( ).g;
				returnValues[2] = target.getColor ( ).b;
				return 3;
			case 5: // alpha
				returnValues[0] = target.getColor ( ).a;
				return 1;
			default:
				assert false;
				return 0;
		}
	}

	@Override
	public void setValues ( T target, int tweenType, float[] newValues )
	{
		if ( target instanceof Actor2 )
			setActorValues ( ( Actor2 ) target, tweenType, newValues );
		else if ( target instanceof Sprite )
			setSpriteValues ( ( Sprite ) target, tweenType, newValues );
		else
			assert false;
	}

	private void setActorValues ( Actor2 target, int tweenType, float[] newValues )
	{
		switch ( tweenType )
		{
			case 1: // position
				target.setPosition ( newValues[0], newValues[1] );
				break;
			case 2: // scale
				target.setZoom ( newValues[0], newValues[1] );
				break;
			case 3: // rotation
				// The value is passed as a rotate-by amount; CameraWidget hands it to
				// camera.rotate, which adds it to the current rotation.
				target.applyRotation ( newValues[0] );
				break;
			case 4: // color
				Color c = target.getColor ( );
				// Edits the Color in place and keeps its alpha, then passes it back through
				// setColor.
				c.set ( newValues[0], newValues[1], newValues[2], c.a );
				target.setColor ( c );
				break;
			case 5: // alpha
				target.setAlpha ( newValues[0] );
				break;
			default:
				assert false;
				break;
		}
	}

	private void setSpriteValues ( Sprite sprite, int tweenType, float[] newValues )
	{
		switch ( tweenType )
		{
			case 1: // position
				sprite.setPosition ( newValues[0], newValues[1] );
				break;
			case 2: // scale
				sprite.setScale ( newValues[0], newValues[1] );
				break;
			case 3: // rotation
				sprite.setRotation ( newValues[0] );
				break;
			case 4: // color
				Color c = sprite.getColor ( );
				c.set ( newValues[0], newValues[1], newValues[2], c.a );
				// libGDX Sprite needs setColor after its color is changed before the change takes
				// effect.
				sprite.setColor ( c );
				break;
			case 5: // alpha
				Color color = sprite.getColor ( );
				// Keeps r, g and b and replaces only alpha.
				sprite.setColor ( color.r, color.g, color.b, newValues[0] );
				break;
			default:
				assert false;
				break;
		}
	}

}

/*
 * Holds two public, non-final boolean flags as a StateBase, both set by the constructor.
 */
package app.game;

public class BoolPair extends StateBase{

	public boolean first, second;
	
	public BoolPair(boolean first, boolean second){
		this.first = first;
		this.second = second;
	}
}

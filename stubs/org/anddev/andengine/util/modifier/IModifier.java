// Stand-in for AndEngine (GLES1).
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {

	void onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	void reset();
}

// Stand-in for AndEngine (GLES1): no audio device here, so a sound only keeps its state.
package org.anddev.andengine.audio.sound;

public class Sound {

	private float mVolume = 1;
	private int mPlayCount;

	/**
	 * Only counts the call, whereas AndEngine plays the sound.
	 */
	public void play() {
		this.mPlayCount++;
	}

	public int getPlayCount() {
		return this.mPlayCount;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}
}

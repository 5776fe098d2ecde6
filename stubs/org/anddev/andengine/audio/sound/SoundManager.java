// Stand-in for AndEngine (GLES1): the engine's sound manager.
package org.anddev.andengine.audio.sound;

public class SoundManager {
}

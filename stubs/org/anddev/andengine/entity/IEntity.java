// Stand-in for AndEngine (GLES1).
package org.anddev.andengine.entity;

public interface IEntity {

	void attachChild(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	IEntity getChild(int pIndex);

	float getX();

	float getY();

	void setPosition(float pX, float pY);

	void setScale(float pScale);

	void setAlpha(float pAlpha);

	void onUpdate(float pSecondsElapsed);
}

// Stand-in for AndEngine (GLES1): layers, a child scene, update handlers, and touch areas tried in the order
// they were registered. Touch areas get the touch in scene coordinates.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {

	public interface ITouchArea {

		boolean contains(float pX, float pY);
	}

	public interface IOnAreaTouchListener {

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	private final List<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private IOnAreaTouchListener mOnAreaTouchListener;
	private Scene mParentScene;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;
	private boolean mBackgroundEnabled = true;

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		pChildScene.mParentScene = this;
		this.mChildScene = pChildScene;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public boolean hasChildScene() {
		return this.mChildScene != null;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	/**
	 * Clears only the parent's link to this scene; AndEngine's back() also clears this scene's own
	 * child scene first.
	 */
	public void back() {
		if (this.mParentScene != null) {
			this.mParentScene.clearChildScene();
			this.mParentScene = null;
		}
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		this.mBackgroundEnabled = pEnabled;
	}

	public void setOnAreaTouchListener(final IOnAreaTouchListener pListener) {
		this.mOnAreaTouchListener = pListener;
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public void unregisterTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.remove(pTouchArea);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		final Scene childScene = this.mChildScene;
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
			if (this.mChildSceneModalUpdate) {
				return;
			}
		}
		for (int i = 0; i < this.mUpdateHandlers.size(); i++) {
			this.mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
		}
		super.onUpdate(pSecondsElapsed);
	}

	public boolean onSceneTouchEvent(final TouchEvent pEvent) {
		final Scene childScene = this.mChildScene;
		if (childScene != null && (childScene.onSceneTouchEvent(pEvent) || this.mChildSceneModalTouch)) {
			return true;
		}
		for (int i = 0; i < this.mTouchAreas.size(); i++) {
			final ITouchArea area = this.mTouchAreas.get(i);
			// The listener gets the scene coordinates again as its local coordinates, whereas
			// AndEngine converts them into the touch area's local space.
			if (this.mOnAreaTouchListener != null && area.contains(pEvent.getX(), pEvent.getY())
					&& this.mOnAreaTouchListener.onAreaTouched(pEvent, area, pEvent.getX(), pEvent.getY())) {
				return true;
			}
		}
		return false;
	}
}

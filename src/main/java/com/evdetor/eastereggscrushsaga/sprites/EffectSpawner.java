/*
 * Spawns short pop effects. Each spawn creates a sprite centered on (x, y), sized from
 * textures[0], and attaches it to the parent. Over 0.3 seconds the sprite fades out, shrinks from
 * scale 1 to 0.7 and rises by three quarters of its height. When that ends, the sprite is hidden
 * but stays attached, and it is added to the public pool list.
 */
package com.evdetor.eastereggscrushsaga.sprites;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.FadeOutModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class EffectSpawner {

	public ArrayList<Sprite> pool;
	private IEntity parent;
	protected TextureRegion[] textures;

	public EffectSpawner(IEntity parent, TextureRegion[] textureRegions) {
		this.parent = parent;
		this.textures = textureRegions;

		pool = new ArrayList<Sprite>(64);
	}

	public void spawn(int type, float x, float y) {
		// Uses textures[type - 3], so type must be at least 3 and less than the array length plus
		// 3.
		final Sprite effect = new Sprite(x - textures[0].getWidth() / 2, y - textures[0].getHeight() / 2, textures[0].getWidth(), textures[0].getHeight(), textures[type - 3]);
		parent.attachChild(effect);
		effect.registerEntityModifier(new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				effect.setVisible(false);
				synchronized (pool) {
					pool.add(effect);
				}
			}

		}, new FadeOutModifier(0.3f), new ScaleModifier(0.3f, 1, 0.7f), new MoveYModifier(0.3f, effect.getY(), effect.getY() - effect.getHeight() * 0.75f)));
	}
}

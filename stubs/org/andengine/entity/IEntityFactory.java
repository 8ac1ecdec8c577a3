// Stand-in for AndEngine's IEntityFactory.
package org.andengine.entity;

public interface IEntityFactory<T extends IEntity> {
	public T create(float pX, float pY);
}

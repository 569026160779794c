/*
 * Declares the entity kinds. Inserting or reordering constants would shift the method values
 * already stored.
 */
package app.result;

/**
 * 实体类型的枚举
 */
public enum EntityType {
	/**
	 * Kinds of extracted entity. Declaration order fixes each ordinal().
	 */
	ENTITY_DATETIME,
	ENTITY_MAP_ADDRESS;

}

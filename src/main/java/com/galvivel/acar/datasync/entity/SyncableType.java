package com.galvivel.acar.datasync.entity;

/**
 * Base of the beans that model the server types (fuel sub-types, event sub-types, trip types).
 */
public abstract class SyncableType extends SyncableEntity {
}

package com.galvivel.acar.db.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.entity.ClientEntityMetadata;
import com.galvivel.acar.entity.ClientEntity;
import com.galvivel.acar.util.DatabaseUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The base of the entity DAOs. Each DAO maps one table, whose columns are given by a column mapping
 * of {@link DatabaseConstants}; {@link #createEntityFromCursor(CursorHelper)} reads them in that
 * order. The database is reached through {@link DatabaseHelper#getInstance()}.
 *
 * @param <T> The entity type.
 */
public abstract class AbstractEntityDao<T extends ClientEntity> {

    private final String tableName;
    private final String[] tableColumns;
    private final String defaultSortOrder;

    /**
     * @param tableName The table name.
     * @param columnMapping The column mapping of the table (column name to column definition), in column order.
     * @param defaultSortOrder The ORDER BY clause for lists, or null for none.
     */
    protected AbstractEntityDao(final String tableName, final Map<String, String> columnMapping,
            final String defaultSortOrder) {
        this.tableName = tableName;
        this.tableColumns = columnMapping.keySet().toArray(new String[0]);
        this.defaultSortOrder = defaultSortOrder;
    }

    /**
     * Reads an entity from the current cursor row, whose columns are the table columns in mapping order.
     */
    protected abstract T createEntityFromCursor(CursorHelper cursorHelper);

    /**
     * Gives the column values of the entity, without _id.
     */
    protected abstract ContentValues getContentValues(T entity);

    /**
     * Turns a value into a selection argument. Floats are given with the precision of the double SQLite keeps, so
     * that an equality test matches the stored value; dates are given in milliseconds.
     */
    protected static String toSelectionArgument(final Object value) {
        if (value instanceof Float) {
            return Double.toString(((Float) value).doubleValue());
        } else if (value instanceof Date) {
            return Long.toString(((Date) value).getTime());
        } else if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? "1" : "0";
        } else if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }

        return String.valueOf(value);
    }

    public int count() {
        return rawQuery("SELECT COUNT(_id) FROM " + tableName, null).getSingleInteger();
    }

    public List<T> findAll() {
        return loadEntityList(query(null, null, null, null, defaultSortOrder, null));
    }

    public T findById(final long id) {
        return findSingleBy("_id", "=", Long.valueOf(id));
    }

    /**
     * Finds the entities matching all the given (column, operator, value) triples, in the default sort order. A null
     * value matches NULL columns (IS NULL, or IS NOT NULL for a "&lt;&gt;" operator).
     */
    protected List<T> findListBy(final Object... columnOperatorValueTriples) {
        final List<String> selectionArgs = new ArrayList<String>();
        final String selection = createSelection(selectionArgs, columnOperatorValueTriples);

        return loadEntityList(query(selection, selectionArgs.toArray(new String[0]), null, null, defaultSortOrder,
                null));
    }

    /**
     * Same as {@link #findListBy(Object...)}, for one entity: null if none matches, the first one otherwise.
     */
    protected T findSingleBy(final Object... columnOperatorValueTriples) {
        final List<String> selectionArgs = new ArrayList<String>();
        final String selection = createSelection(selectionArgs, columnOperatorValueTriples);

        return loadSingleEntity(query(selection, selectionArgs.toArray(new String[0]), null, null, defaultSortOrder,
                "1"));
    }

    private static String createSelection(final List<String> selectionArgs, final Object... triples) {
        if (triples.length % 3 != 0) {
            throw new IllegalArgumentException("Expecting (column, operator, value) triples!");
        }

        final StringBuilder selection = new StringBuilder();

        for (int i = 0; i < triples.length; i += 3) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }

            final String column = (String) triples[i];
            final String operator = (String) triples[i + 1];
            final Object value = triples[i + 2];

            if (value == null) {
                selection.append(column).append("<>".equals(operator) || "!=".equals(operator) ? " IS NOT NULL"
                        : " IS NULL");
            } else {
                selection.append(column).append(' ').append(operator).append(" ?");
                selectionArgs.add(toSelectionArgument(value));
            }
        }

        return selection.toString();
    }

    /**
     * Gives the sync metadata of the entity with the given id; it is inactive when the entity no longer exists.
     */
    public ClientEntityMetadata findSyncMetadataByLocalId(final long localId) {
        final CursorHelper cursorHelper = rawQuery("SELECT entityType, localId, remoteId, remoteOwnerId, "
                + "lastSyncErrorMessage, lastSyncDate, lastModificationDate, "
                + "EXISTS (SELECT _id FROM " + tableName + " WHERE _id = localId) FROM syncEntityMetadata "
                + "WHERE entityType = ? AND localId = ?",
                new String[] { DatabaseUtils.extractEntityType(tableName), Long.toString(localId) });

        ClientEntityMetadata metadata = null;

        if (cursorHelper.moveToFirst()) {
            metadata = createEntityMetadataFromCursor(cursorHelper);
        }

        cursorHelper.close();

        return metadata;
    }

    /**
     * Reads a sync metadata from the columns entityType, localId, remoteId, remoteOwnerId, lastSyncErrorMessage,
     * lastSyncDate, lastModificationDate and the active flag.
     */
    public static ClientEntityMetadata createEntityMetadataFromCursor(final CursorHelper cursorHelper) {
        final ClientEntityMetadata metadata = new ClientEntityMetadata();

        metadata.setEntityType(cursorHelper.getNextColumnAsString());
        metadata.setLocalId(cursorHelper.getNextColumnAsPrimitiveLong());
        metadata.setRemoteId(cursorHelper.getNextColumnAsLong());
        metadata.setRemoteOwnerId(cursorHelper.getNextColumnAsLong());
        metadata.setLastSyncErrorMessage(cursorHelper.getNextColumnAsString());
        metadata.setLastSyncDate(cursorHelper.getNextColumnAsDate());
        metadata.setLastModificationDate(cursorHelper.getNextColumnAsDate());
        metadata.setActive(cursorHelper.getNextColumnAsPrimitiveBoolean());

        return metadata;
    }

    // ---- Sync metadata of the data sync (datasync/channel) ----

    /**
     * Gives the sync metadata of the entity that the remote id is mapped to, or null if none is.
     */
    public ClientEntityMetadata findSyncMetadataByRemoteId(final long remoteId) {
        final List<ClientEntityMetadata> metadataList = findSyncMetadata("remoteId = ?", Long.toString(remoteId));

        return metadataList.isEmpty() ? null : metadataList.get(0);
    }

    /**
     * Gives the sync metadata of the entities added, updated or deleted since their last sync (or never synced).
     */
    public List<ClientEntityMetadata> findModifiedSyncMetadata() {
        return findSyncMetadata("(lastSyncDate IS NULL OR lastModificationDate >= lastSyncDate)");
    }

    private List<ClientEntityMetadata> findSyncMetadata(final String condition, final String... conditionArgs) {
        final String[] selectionArgs = new String[conditionArgs.length + 1];
        selectionArgs[0] = DatabaseUtils.extractEntityType(tableName);
        System.arraycopy(conditionArgs, 0, selectionArgs, 1, conditionArgs.length);

        final CursorHelper cursorHelper = rawQuery("SELECT entityType, localId, remoteId, remoteOwnerId, "
                + "lastSyncErrorMessage, lastSyncDate, lastModificationDate, "
                + "EXISTS (SELECT _id FROM " + tableName + " WHERE _id = localId) FROM syncEntityMetadata "
                + "WHERE entityType = ? AND " + condition, selectionArgs);

        final List<ClientEntityMetadata> metadataList = new LinkedList<ClientEntityMetadata>();

        while (cursorHelper.moveToNext()) {
            metadataList.add(createEntityMetadataFromCursor(cursorHelper));
        }

        cursorHelper.close();

        return metadataList;
    }

    /**
     * Maps the entity to the remote id and marks it synced now, with no error. The modification date is set just
     * before the sync date, in the seconds of the triggers' dates, so that a change made in the same second still
     * counts as a change since the sync.
     */
    public void markSyncMetadataAsSynced(final long localId, final long remoteId) {
        getWritableDatabase().execSQL("UPDATE syncEntityMetadata SET remoteId = ?, "
                + "remoteOwnerId = COALESCE(remoteOwnerId, ?), lastSyncErrorMessage = NULL, "
                + "lastSyncDate = strftime('%s', 'NOW', 'utc') * 1000, "
                + "lastModificationDate = strftime('%s', 'NOW', 'utc') * 1000 - 1 "
                + "WHERE entityType = ? AND localId = ?",
                new Object[] { remoteId, Preferences.getCloudUserId(), DatabaseUtils.extractEntityType(tableName), localId });
    }

    /**
     * Keeps the reason why the entity could not be synced.
     */
    public void setSyncMetadataError(final long localId, final String errorMessage) {
        getWritableDatabase().execSQL("UPDATE syncEntityMetadata SET lastSyncErrorMessage = ? "
                + "WHERE entityType = ? AND localId = ?",
                new Object[] { errorMessage, DatabaseUtils.extractEntityType(tableName), localId });
    }

    /**
     * Forgets the sync metadata of the entity (once its deletion is synced).
     */
    public void deleteSyncMetadata(final long localId) {
        getWritableDatabase().delete("syncEntityMetadata", "entityType = ? AND localId = ?",
                new String[] { DatabaseUtils.extractEntityType(tableName), Long.toString(localId) });
    }

    protected Context getContext() {
        return DatabaseHelper.getInstance().getContext();
    }

    protected String getDefaultSortOrder() {
        return defaultSortOrder;
    }

    protected SQLiteDatabase getReadableDatabase() {
        return DatabaseHelper.getInstance().getReadableDatabase();
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * @return The table columns, comma separated, in mapping order.
     */
    protected String getTableColumnsStringRepresentation() {
        return getTableColumnsStringRepresentation(null);
    }

    /**
     * @param alias The table alias that qualifies each column, or null for none.
     * @return The table columns, comma separated, in mapping order.
     */
    protected String getTableColumnsStringRepresentation(final String alias) {
        final StringBuilder columns = new StringBuilder();

        for (final String column : tableColumns) {
            if (columns.length() > 0) {
                columns.append(", ");
            }

            if (alias != null) {
                columns.append(alias).append('.');
            }

            columns.append(column);
        }

        return columns.toString();
    }

    protected SQLiteDatabase getWritableDatabase() {
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    /**
     * An entity is owned by the signed-in user unless its sync metadata names another remote owner.
     */
    public boolean isEntityOwnedByMe(final long id) {
        final ClientEntityMetadata metadata = findSyncMetadataByLocalId(id);

        if (metadata == null || metadata.getRemoteOwnerId() == null) {
            return true;
        }

        return metadata.getRemoteOwnerId().longValue() == Preferences.getCloudUserId();
    }

    /**
     * Reads all the entities of the cursor and closes it.
     */
    protected List<T> loadEntityList(final CursorHelper cursorHelper) {
        final List<T> entities = new LinkedList<T>();

        while (cursorHelper.moveToNext()) {
            entities.add(createEntityFromCursor(cursorHelper));
        }

        cursorHelper.close();

        return entities;
    }

    /**
     * Reads the first entity of the cursor, or null if it has no row, and closes it.
     */
    protected T loadSingleEntity(final CursorHelper cursorHelper) {
        T entity = null;

        if (cursorHelper.moveToFirst()) {
            entity = createEntityFromCursor(cursorHelper);
        }

        cursorHelper.close();

        return entity;
    }

    /**
     * Queries the table columns of this table.
     */
    protected CursorHelper query(final String selection, final String[] selectionArgs, final String groupBy,
            final String having, final String orderBy, final String limit) {
        return new CursorHelper(getReadableDatabase().query(tableName, tableColumns, selection, selectionArgs, groupBy,
                having, orderBy, limit));
    }

    /**
     * Queries the given columns of this table.
     */
    protected CursorHelper query(final String[] columns, final String selection, final String[] selectionArgs) {
        return new CursorHelper(getReadableDatabase().query(tableName, columns, selection, selectionArgs, null, null,
                null));
    }

    /**
     * Queries the given columns of the given table.
     */
    protected CursorHelper query(final String table, final String[] columns, final String selection,
            final String[] selectionArgs, final String groupBy, final String having, final String orderBy) {
        return new CursorHelper(getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having,
                orderBy));
    }

    protected CursorHelper rawQuery(final String sql, final String[] selectionArgs) {
        return new CursorHelper(getReadableDatabase().rawQuery(sql, selectionArgs));
    }

    /**
     * Inserts the entity if it is new (id -1) and sets its id, otherwise updates it.
     *
     * @return The entity.
     */
    public T save(final T entity) {
        final ContentValues contentValues = getContentValues(entity);

        if (entity.getId() == -1) {
            entity.setId(getWritableDatabase().insertOrThrow(tableName, null, contentValues));
        } else {
            getWritableDatabase().update(tableName, contentValues, "_id = ?",
                    new String[] { Long.toString(entity.getId()) });
        }

        return entity;
    }

    /**
     * Deletes the entity. Its sync metadata stays if the entity is known remotely, so that the deletion reaches the
     * server (see the delete triggers of {@link DatabaseCreator}); the triggers also delete or detach its dependents.
     */
    public void softDelete(final long id) {
        getWritableDatabase().delete(tableName, "_id = ?", new String[] { Long.toString(id) });
    }
}

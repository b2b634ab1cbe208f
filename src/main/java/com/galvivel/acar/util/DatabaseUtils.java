package com.galvivel.acar.util;

import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.entity.view.SearchCriteria;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Database helpers: table creation, entity types of the sync metadata and search criteria clauses.
 */
public final class DatabaseUtils {

	private DatabaseUtils() {
	}

	/**
	 * Appends to the WHERE clause the condition that the given column matches one of the values of the given array
	 * field of the search criteria, e.g. <code>(fr.vehicleId=? OR fr.vehicleId=?)</code>. Nothing is appended when the
	 * field is null or empty. With the LIKE operator the column has to contain the value. Each value is a "?" whose
	 * argument is added to args, enums by name. For the dateRange field, the column (milliseconds) has to lie within
	 * the range of {@link SearchCriteria#getDateRangeArray()}, each bound only when set.
	 *
	 * @param whereClause The WHERE clause to append to; " AND " joins the condition to what it already holds.
	 * @param criteria The search criteria.
	 * @param fieldName The name of the array field (or the dateRange field) of {@link SearchCriteria}.
	 * @param tableAlias The alias that qualifies the column, or null for none.
	 * @param columnName The column name.
	 * @param operator The operator: "=", "LIKE", ...; null stands for "=".
	 * @param args The selection arguments of the WHERE clause, in order; the values are added to them.
	 */
	public static void appendToWhereClause(final StringBuffer whereClause, final SearchCriteria criteria,
			final String fieldName, final String tableAlias, final String columnName, final String operator,
			final List<String> args) {
		final Object values;

		try {
			final Field field = SearchCriteria.class.getField(fieldName);
			values = field.get(criteria);
		} catch (final NoSuchFieldException e) {
			throw new IllegalArgumentException("No search criteria field '" + fieldName + "'!", e);
		} catch (final IllegalAccessException e) {
			throw new IllegalArgumentException("No access to the search criteria field '" + fieldName + "'!", e);
		}

		final String column = (tableAlias != null) ? tableAlias + "." + columnName : columnName;

		if (values instanceof DateRange) {
			appendDateRangeToWhereClause(whereClause, criteria.getDateRangeArray(), column, args);
			return;
		}

		if (values == null || !values.getClass().isArray() || Array.getLength(values) == 0) {
			return;
		}
		final boolean like = "LIKE".equalsIgnoreCase(operator);

		if (whereClause.length() > 0) {
			whereClause.append(" AND ");
		}

		whereClause.append("(");

		for (int i = 0; i < Array.getLength(values); i++) {
			final Object value = Array.get(values, i);

			if (i > 0) {
				whereClause.append(" OR ");
			}

			if (value == null) {
				whereClause.append(column).append(" IS NULL");
			} else {
				final String text = (value instanceof Enum) ? ((Enum<?>) value).name() : value.toString();
				whereClause.append(column).append(like ? " LIKE " : (operator != null ? operator : "=")).append('?');
				args.add(like ? "%" + text + "%" : text);
			}
		}

		whereClause.append(")");
	}

	private static void appendDateRangeToWhereClause(final StringBuffer whereClause, final Date[] dateRange,
			final String column, final List<String> args) {
		if (dateRange[0] != null) {
			whereClause.append(whereClause.length() > 0 ? " AND " : "").append(column).append(">=?");
			args.add(Long.toString(dateRange[0].getTime()));
		}

		if (dateRange[1] != null) {
			whereClause.append(whereClause.length() > 0 ? " AND " : "").append(column).append("<=?");
			args.add(Long.toString(dateRange[1].getTime()));
		}
	}

	/**
	 * Creates a table.
	 *
	 * @param database The database.
	 * @param tableName The table name.
	 * @param columnMapping The columns in order, each with its definition (type and constraints).
	 */
	public static void createTable(final SQLiteDatabase database, final String tableName,
			final Map<String, String> columnMapping) {
		final StringBuilder sql = new StringBuilder("CREATE TABLE ").append(tableName).append(" (");
		boolean first = true;

		for (final Map.Entry<String, String> column : columnMapping.entrySet()) {
			if (!first) {
				sql.append(", ");
			}

			sql.append(column.getKey()).append(' ').append(column.getValue());
			first = false;
		}

		database.execSQL(sql.append(")").toString());
	}

	/**
	 * Gives the entity type that the sync metadata keeps for the rows of a table: the entity class name, e.g.
	 * "FillUpRecord" for "fillUpRecords".
	 *
	 * @param tableName The table name (plural, camel case).
	 * @return The entity type.
	 */
	public static String extractEntityType(final String tableName) {
		String entityType = Character.toUpperCase(tableName.charAt(0)) + tableName.substring(1);

		if (entityType.endsWith("s")) {
			entityType = entityType.substring(0, entityType.length() - 1);
		}

		return entityType;
	}

}

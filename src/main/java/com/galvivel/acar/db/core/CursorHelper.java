/*
 * Wraps an Android Cursor and reads its columns as nullable boxed values or as primitives, in two
 * styles. The getNextColumnAs methods read the current row from left to right through a shared
 * column counter. moveToFirst and moveToNext reset that counter to zero, so callers must make one
 * getter call per column, in the query's projection order. The getSingle methods read only column
 * 0, either from a result of exactly one row or from every row into a list, and then close the
 * cursor, after which the helper cannot be used again.
 */
package com.galvivel.acar.db.core;

import android.database.Cursor;

import com.galvivel.acar.util.Utils;

import java.util.ArrayList;
import java.util.Date;

public class CursorHelper {

    /**
     * Set to null by close, so any later call that touches it throws NullPointerException.
     */
    private Cursor cursor;

    /**
     * Index of the column that the next getNextColumnAs call reads. Each such call advances it by
     * one, even when the column is NULL, so the later columns stay aligned with their getters.
     */
    private int columnIndex = 0;

    /**
     * Rejecting null here lets every other method dereference the cursor without checking it.
     */
    public CursorHelper(Cursor cursor) {
        if (cursor == null) {
            throw new IllegalArgumentException("Cursor can not be null!");
        }

        this.cursor = cursor;
    }

    public void close() {
        cursor.close();
        cursor = null;
    }

    public int getCount() {
        return cursor.getCount();
    }

    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Only the stored value 1 counts as true: 0, 2 and -1 all give false, and SQL NULL gives null.
     * It reads through getNextColumnAsShort, so it consumes exactly one column.
     */
    public Boolean getNextColumnAsBoolean() {
        Short shortValue = getNextColumnAsShort();

        if (shortValue == null) {
            return null;
        } else {
            return (shortValue.shortValue() == 1);
        }
    }

    public byte[] getNextColumnAsByteArray() {
        if (cursor.isNull(columnIndex)) {
            columnIndex++;
            return null;
        } else {
            return cursor.getBlob(columnIndex++);
        }
    }

    /**
     * Reads the column as a long and passes it to the Date constructor as milliseconds since the
     * epoch; for example, 0 gives the epoch itself and NULL gives null.
     */
    public Date getNextColumnAsDate() {
        Long longValue = getNextColumnAsLong();

        return (longValue != null) ? new Date(longValue.longValue()) : null;
    }

    public Double getNextColumnAsDouble() {
        if (cursor.isNull(columnIndex)) {
            columnIndex++;
            return null;
        } else {
            return cursor.getDouble(columnIndex++);
        }
    }

    /**
     * Consumes one column as text and resolves it by exact constant name with Enum.valueOf, which
     * throws IllegalArgumentException for a name that matches no constant. Text that Utils.hasText
     * rejects gives null.
     */
    public <E extends Enum> E getNextColumnAsEnum(final Class<E> enumClass) {
        String stringValue = getNextColumnAsString();

        if (Utils.hasText(stringValue)) {
            return (E) Enum.valueOf(enumClass, stringValue);
        } else {
            return null;
        }
    }

    public Float getNextColumnAsFloat() {
        if (cursor.isNull(columnIndex)) {
            columnIndex++;
            return null;
        } else {
            return cursor.getFloat(columnIndex++);
        }
    }

    public Integer getNextColumnAsInteger() {
        if (cursor.isNull(columnIndex)) {
            columnIndex++;
            return null;
        } else {
            return cursor.getInt(columnIndex++);
        }
    }

    public Long getNextColumnAsLong() {
        if (cursor.isNull(columnIndex)) {
            columnIndex++;
            return null;
        } else {
            return cursor.getLong(columnIndex++);
        }
    }

    /**
     * The primitive variants turn SQL NULL into false or 0, so a caller cannot tell a stored 0
     * from a missing value; use the boxed getters where that difference matters.
     */
    public boolean getNextColumnAsPrimitiveBoolean() {
        Boolean booleanValue = getNextColumnAsBoolean();
        return (booleanValue != null) ? booleanValue.booleanValue() : false;
    }

    public double getNextColumnAsPrimitiveDouble() {
        Double doubleValue = getNextColumnAsDouble();
        return (doubleValue != null) ? doubleValue.doubleValue() : 0;
    }

    public float getNextColumnAsPrimitiveFloat() {
        Float floatValue = getNextColumnAsFloat();
        return (floatValue != null) ? floatValue.floatValue() : 0;
    }

    public int getNextColumnAsPrimitiveInteger() {
        Integer integerValue = getNextColumnAsInteger();
        return (integerValue != null) ? integerValue.intValue() : 0;
    }

    public long getNextColumnAsPrimitiveLong() {
        Long longValue = getNextColumnAsLong();
        return (longValue != null) ? longValue.longValue() : 0;
    }

    public short getNextColumnAsPrimitiveShort() {
        Short shortValue = getNextColumnAsShort();
        return (shortValue != null) ? shortValue.shortValue() : 0;
    }

    public Short getNextColumnAsShort() {
        if (cursor.isNull(columnIndex)) {
            columnIndex++;
            return null;
        } else {
            return cursor.getShort(columnIndex++);
        }
    }

    /**
     * Unlike the other getters there is no isNull check, so what comes back for a NULL column is
     * left to Cursor.getString.
     */
    public String getNextColumnAsString() {
        return cursor.getString(columnIndex++);
    }

    public Boolean getSingleBoolean() {
        Boolean returnValue = null;

        // A value is returned only when the result has exactly one row and its column 0 is not
        // NULL; zero rows, or two or more rows, both give null.
        if (getCount() == 1 && cursor.moveToFirst()) {
            if (!cursor.isNull(0)) {
                returnValue = (cursor.getShort(0) == 1);
            }
        }

        // Closes on every path, so the helper is spent after any getSingle call.
        close();
        return returnValue;
    }

    public Date getSingleDate() {
        Date returnValue = null;

        if (getCount() == 1 && cursor.moveToFirst()) {
            if (!cursor.isNull(0)) {
                returnValue = new Date(cursor.getLong(0));
            }
        }

        close();
        return returnValue;
    }

    public Double getSingleDouble() {
        Double returnValue = null;

        if (getCount() == 1 && cursor.moveToFirst()) {
            if (!cursor.isNull(0)) {
                returnValue = Double.valueOf(cursor.getDouble(0));
            }
        }

        close();
        return returnValue;
    }

    public <E extends Enum<E>> ArrayList<E> getSingleEnumArray(final Class<E> enumClass) {
        ArrayList<E> arrayList = new ArrayList<E>();

        // Starts from the cursor's current position, so any row already passed by an earlier
        // moveToFirst or moveToNext is not revisited. Rows whose text Utils.hasText rejects are
        // skipped rather than added as null.
        while (cursor.moveToNext()) {
            String stringValue = cursor.getString(0);
            if (Utils.hasText(stringValue)) {
                arrayList.add(Enum.valueOf(enumClass, stringValue));
            }
        }

        close();
        return arrayList;
    }

    public Float getSingleFloat() {
        Float returnValue = null;

        if (getCount() == 1 && cursor.moveToFirst()) {
            if (!cursor.isNull(0)) {
                returnValue = Float.valueOf(cursor.getFloat(0));
            }
        }

        close();
        return returnValue;
    }

    public Integer getSingleInteger() {
        Integer returnValue = null;

        if (getCount() == 1 && cursor.moveToFirst()) {
            if (!cursor.isNull(0)) {
                returnValue = Integer.valueOf(cursor.getInt(0));
            }
        }

        close();
        return returnValue;
    }

    public Long getSingleLong() {
        Long returnValue = null;

        if (getCount() == 1 && cursor.moveToFirst()) {
            if (!cursor.isNull(0)) {
                returnValue = Long.valueOf(cursor.getLong(0));
            }
        }

        close();
        return returnValue;
    }

    public ArrayList<Long> getSingleLongArray() {
        ArrayList<Long> arrayList = new ArrayList<Long>();

        while (cursor.moveToNext()) {
            arrayList.add(Long.valueOf(cursor.getLong(0)));
        }

        close();
        return arrayList;
    }

    /**
     * Builds the boxed list first, which closes the cursor, then unboxes each element into an
     * array of the same size; no rows gives an empty array.
     */
    public long[] getSinglePrimitiveLongArray() {
        ArrayList<Long> arrayList = getSingleLongArray();
        long[] returnArray = new long[arrayList.size()];

        for (int i = 0; i < arrayList.size(); i++) {
            returnArray[i] = arrayList.get(i);
        }

        return returnArray;
    }

    public Short getSingleShort() {
        Short returnValue = null;

        if (getCount() == 1 && cursor.moveToFirst()) {
            if (!cursor.isNull(0)) {
                returnValue = Short.valueOf(cursor.getShort(0));
            }
        }

        close();
        return returnValue;
    }

    public String getSingleString() {
        String returnValue = null;

        if (getCount() == 1 && cursor.moveToFirst()) {
            returnValue = cursor.getString(0);
        }

        close();
        return returnValue;
    }

    public ArrayList<String> getSingleStringArray() {
        ArrayList<String> arrayList = new ArrayList<String>();

        while (cursor.moveToNext()) {
            arrayList.add(cursor.getString(0));
        }

        close();
        return arrayList;
    }

    /**
     * Resetting columnIndex before moving makes the getNextColumnAs sequence start at column 0 for
     * the new row. The result is false when there is no row to move to.
     */
    public boolean moveToFirst() {
        columnIndex = 0;
        return cursor.moveToFirst();
    }

    public boolean moveToNext() {
        columnIndex = 0;
        return cursor.moveToNext();
    }
}

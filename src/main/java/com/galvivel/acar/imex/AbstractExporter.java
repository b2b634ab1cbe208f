package com.galvivel.acar.imex;

import android.content.Context;

import com.galvivel.acar.util.ProUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Base implementation for the {@link Exporter}.
 * 
 * 
 */
public abstract class AbstractExporter implements Exporter {
	
	protected static final String DEFAULT_ENCODING = "UTF-8";
	/**
	 * This instance is shared by all exporters. SimpleDateFormat keeps mutable state, so calls
	 * from more than one thread must not overlap.
	 */
	public static final DateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy");
	public static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("MM/dd/yyyy - HH:mm");
    /**
     * This is the UTF-8 byte order mark.
     */
    protected static final byte[] BOM = { (byte)0xEF, (byte)0xBB, (byte)0xBF };
	
	protected Context context;
	
	/**
	 * Creates a new instance of the AbstractExporter.
	 * @param context the application context.
	 */
	protected AbstractExporter(Context context) {
		this.context = context;
	}
	
	/**
	 * @return whether the user has the PRO version of the application.
	 */
	protected boolean isProUser() {
		return ProUtils.isProUser(this.context);
	}
	
}

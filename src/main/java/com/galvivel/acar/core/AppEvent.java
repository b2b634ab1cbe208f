/*
 * A named event with an optional context class and a Bundle of parameters, held and handed out by
 * AppEventQueue.
 */
package com.galvivel.acar.core;

import android.os.Bundle;

public final class AppEvent {

    private String name = null;
    private Class contextType = null;
    private Bundle parameters = null;

    public AppEvent(final String name) {
        this.name = name;
    }

    public AppEvent(final String name, final Class contextType) {
        this.name = name;
        this.contextType = contextType;
    }

    /**
     * Stores the single key/value pair as a long in the parameter Bundle.
     */
    public AppEvent(final String name, final Class contextType, final String key, final long value) {
        this.name = name;
        this.contextType = contextType;

        getParameters().putLong(key, value);
    }

    public Class getContextType() {
        return contextType;
    }

    public String getName() {
        return name;
    }

    /**
     * The Bundle is created on first use, so this never returns null, and the key/value
     * constructor can put into it directly.
     */
    public Bundle getParameters() {
        if (parameters == null) {
            parameters = new Bundle();
        }
        
        return parameters;
    }

}

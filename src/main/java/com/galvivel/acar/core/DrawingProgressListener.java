/*
 * Single callback that reports drawing progress and returns a boolean.
 */
package com.galvivel.acar.core;

public interface DrawingProgressListener {

    boolean publishDrawingProgress();

}

/*
 * Declares a public class with no fields, methods or state of its own.
 */
package com.jalrevo.streamzip;

public class CentralDirFileHeaderHelper1 {
}

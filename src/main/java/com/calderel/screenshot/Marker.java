package com.calderel.screenshot;

/**
 * Declares an empty interface with no methods.
 */
public interface Marker
{
}

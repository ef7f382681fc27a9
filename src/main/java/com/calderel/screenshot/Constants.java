/*
 * Declares an empty final class with no members.
 */
package com.calderel.screenshot;

public final class Constants
{
}

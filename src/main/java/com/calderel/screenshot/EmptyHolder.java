package com.calderel.screenshot;

/**
 * Declares an empty class with no members.
 */
class EmptyHolder
{
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.solmevex.news;

public final class EmptyHolder
{
}

/*
 * Declares an empty final class with no members.
 */
package com.mn.res;

public final class Placeholder {
}

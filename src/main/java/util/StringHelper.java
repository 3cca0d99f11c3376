/*
 * Plain Java string concatenation; for example, concat(null, "x") gives "nullx".
 */
package util;

/**
 * Joins two strings; a null side reads as "null".
 */
public final class StringHelper {

    public static String concat(String first, String second) {
        return first + second;
    }
}

package util;

/**
 * Joins three strings with no separator; a null part becomes the text "null", as with +.
 */
public class TextHelper {

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}

package util;

/**
 * Java string concatenation turns a null argument into the text "null".
 */
public class TextHelper {

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}

/*
 * Holds a name, its value and a hint, all as plain Strings.
 */
package app.model;

public class NameValue {

    public String name;
    public String value;
    public String hint;
}

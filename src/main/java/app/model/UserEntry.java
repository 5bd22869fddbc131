/*
 * Pairs a name with an id; callers assign both directly.
 */
package app.model;

/**
 * Two String fields with no constructor; both start null.
 */
public class UserEntry {

    public String name;
    public String id;

}

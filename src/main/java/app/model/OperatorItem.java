/*
 * Groups a name, an id and an image URL string, all assigned directly by callers.
 */
package app.model;

/**
 * Plain holder of three String fields, all null until set.
 */
public class OperatorItem {

    public String name;
    public String id;
    public String imageUrl;

}

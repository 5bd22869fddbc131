/*
 * One plan entry: its price, data, validity and description, kept as Strings.
 */
package app.model;

public class Plan {

    public String price;
    public String data;
    public String validity;
    public String description;
}

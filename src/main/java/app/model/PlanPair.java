package app.model;

/**
 * Two String fields with no constructor; both start null.
 */
public class PlanPair {

    public String first;
    public String second;

}

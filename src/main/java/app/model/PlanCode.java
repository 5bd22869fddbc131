package app.model;

/**
 * Plain holder of three String fields, all null until set.
 */
public class PlanCode {

    public String code;
    public String label;
    public String category;

}

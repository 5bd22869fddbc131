package app.model;

/**
 * Same six fields as PlanSummary in a different order; all start null.
 */
public class PlanDetail {

    public String operator;
    public String validity;
    public String amount;
    public String talktime;
    public String description;
    public String circle;
}

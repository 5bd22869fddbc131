package app.model;

/**
 * Same fields as PlanDetail, ordered differently; amount and validity stay Strings.
 */
public class PlanSummary {

    public String operator;
    public String circle;
    public String amount;
    public String validity;
    public String talktime;
    public String description;

}

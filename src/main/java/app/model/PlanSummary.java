package app.model;

/**
 * One DTH plan: its name, description and the price for each duration, all kept as Strings.
 */
public class PlanSummary {

    public String planName;
    public String oneMonthAmount;
    public String threeMonthAmount;
    public String sixMonthAmount;
    public String oneYearAmount;
    public String description;

}

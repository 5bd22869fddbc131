package app.model;

/**
 * Amount is kept as text; all fields start null until filled.
 */
public class PlanOffer {

    public String category;
    public String amount;
    public String title;
    public String description;
    public String validity;
}

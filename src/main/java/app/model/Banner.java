/*
 * Wraps one int that is set by the only constructor; the field is public and can be reassigned
 * later.
 */
package app.model;

/**
 * One banner page: its drawable resource id.
 */
public class Banner {

    public int imageRes;

    public Banner(int imageRes) {
        this.imageRes = imageRes;
    }
}

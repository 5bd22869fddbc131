package app.model;

/**
 * Mutable int box, so a value can be shared and changed in place.
 */
public class Counter {

    public int value;

    public Counter(int value) {
        this.value = value;
    }
}

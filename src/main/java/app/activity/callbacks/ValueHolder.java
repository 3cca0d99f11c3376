/*
 * Plain mutable holder of an index, a label, a timestamp and a count, with no logic of its own.
 */
package app.activity.callbacks;

public final class ValueHolder {

    public int index;
    public String label;
    public long timestamp;
    public int count;
}

package androidx.work.impl.constraints.trackers;

/**
 * The Daget screen's own view holder (not WorkManager code): c the back button, d the claim
 * button, e the progress bar and f the message text. The fields are cast where they are read.
 */
public final class h_2 {
    public Object c;
    public Object d;
    public Object e;
    public Object f;
}

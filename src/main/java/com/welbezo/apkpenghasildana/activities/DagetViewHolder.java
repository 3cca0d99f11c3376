package com.welbezo.apkpenghasildana.activities;

/**
 * The Daget screen's own view holder: c the back button, d the claim button, e the progress bar
 * and f the message text. The fields are cast where they are read.
 */
public final class DagetViewHolder {
    public Object c;
    public Object d;
    public Object e;
    public Object f;
}

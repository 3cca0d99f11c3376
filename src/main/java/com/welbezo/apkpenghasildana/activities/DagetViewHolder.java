/*
 * Mutable holder of four untyped references; with no constructor, each stays null until assigned.
 */
package com.welbezo.apkpenghasildana.activities;

/**
 * The Daget screen's own view holder: the back button, the open button, the progress bar and the
 * message text. The fields are cast where they are read.
 */
public final class DagetViewHolder {
    public Object backButton;
    public Object openButton;
    public Object progressBar;
    public Object messageText;
}

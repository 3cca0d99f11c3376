/*
 * Callback with a single method, set on SantaCustomDialog and run when its button handling fires.
 */
package app.ads;

/**
 * Button callback of SantaCustomDialog; which button was pressed is not passed on.
 */
public interface OnDialogButtonClickListener {
    void onDialogButtonClick();
}

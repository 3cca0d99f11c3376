/*
 * Holds the referral dialog's root view together with its send, skip and input views. All four are
 * fixed when the binding is constructed.
 */
package app.binding;

/**
 * Binding of the referral-code dialog. input is the code field that the submit click reads. The
 * fields are cast at the sites that read them.
 */
public final class CustomDialogSendReferBinding {
    public final Object rootView;
    public final Object llSend;
    public final Object llSkip;
    public final Object input;

    public CustomDialogSendReferBinding(Object rootView, Object llSend, Object llSkip, Object input) {
        this.rootView = rootView;
        this.llSend = llSend;
        this.llSkip = llSkip;
        this.input = input;
    }
}

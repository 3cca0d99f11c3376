/*
 * Holds mutable, untyped view references for three layouts. The constructor's arity picks the
 * form: five views for the refer page, or six views where kind decides which group a to e fill.
 * Which group is filled is the only record of kind, so readers tell layouts apart by the non-null
 * fields.
 */
package databinding;

/**
 * Serves three layouts, told apart by kind: 1 the spin screen, 2 the refer page and 3 the
 * transaction row. Each kind fills its own fields; the rest stay null. The fields are cast at
 * the sites that read them.
 */
public final class FragmentReferBinding {
    public Object rootView;

    // Kind 2, refer page
    public Object ivCopy;
    public Object btnShare;
    public Object referralCode;
    public Object tvReferAndEarnText;

    // Kind 1, spin screen
    public Object spinCountText;
    public Object adContainer;
    public Object profileHeader;
    public Object spinButton;
    public Object luckyWheel;

    // Kind 3, transaction row
    public Object shimmer;
    public Object subtitleText;
    public Object valueText;
    public Object contentLayout;
    public Object titleText;

    /**
     * Refer page (kind 2): root, copy icon, share button, referral code text and description text.
     */
    public FragmentReferBinding(Object root, Object ivCopy, Object btnShare, Object referralCode,
                                Object tvReferAndEarnText, int kind) {
        // Five views always land in the refer fields whatever kind is passed; arity alone selects
        // this layout.
        this.rootView = root;
        this.ivCopy = ivCopy;
        this.btnShare = btnShare;
        this.referralCode = referralCode;
        this.tvReferAndEarnText = tvReferAndEarnText;
    }

    /**
     * Kind 1: root, spin count text, banner wrapper, header binding, spin button, wheel.
     * Any other kind: root, shimmer binding, subtitle, value, content layout, title.
     */
    public FragmentReferBinding(Object root, Object a, Object b, Object c, Object d, Object e, int kind) {
        this.rootView = root;
        // Only exactly 1 selects the spin fields. Any other value fills the transaction row, so
        // kind 2 with six views would put a into shimmer.
        if (kind == 1) {
            this.spinCountText = a;
            this.adContainer = b;
            this.profileHeader = c;
            this.spinButton = d;
            this.luckyWheel = e;
        } else {
            this.shimmer = a;
            this.subtitleText = b;
            this.valueText = c;
            this.contentLayout = d;
            this.titleText = e;
        }
    }
}

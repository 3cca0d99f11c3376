package databinding;

/**
 * Binding of the custom dialog layout. SantaCustomDialog keeps its views itself, so this holds
 * nothing.
 */
public final class DialogBinding {
}

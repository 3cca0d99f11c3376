package listeners;

/**
 * Type of HomeFragment's timer field, which nothing sets or reads.
 */
public final class HomeTimer {
}

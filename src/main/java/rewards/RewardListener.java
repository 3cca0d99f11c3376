/*
 * Single-method contract; the returned value is untyped, so callers cast it.
 */
package rewards;

/**
 * Supplies a value on request.
 */
public interface RewardListener {
    Object get();
}

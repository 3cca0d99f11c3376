package layout;

/**
 * Node info that TaggedWrapper's getSizeFor and getInsetsFor may return; they return none.
 */
public interface LayoutInfo {
}

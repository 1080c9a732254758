/*
 * Declares a single integer attribute resource identifier as a public static final constant.
 */
package androidx.recyclerview;

public final class R$attr {
    public static final int recyclerViewStyle = 2130903948;
}

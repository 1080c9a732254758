/*
 * Declares a single integer resource identifier as a public static final constant.
 */
package androidx.lifecycle.runtime;

public final class R$id {
    public static final int view_tree_lifecycle_owner = 2131297398;
}

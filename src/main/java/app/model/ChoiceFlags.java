/*
 * Three boolean flags named yb, kn and jd plus a position int, which default to false and 0.
 */
package app.model;

public final class ChoiceFlags {
    public boolean yb;
    public boolean kn;
    public boolean jd;
    /** 位置标记 */
    public int pos;
}

package app.api;

/**
 * No fields, so every instance returns the same path and holds nothing else.
 */
public final class AndroidUpgrade implements e.l.d.j.c_2 {
    @Override
    public String a() {
        return "api/common/android_upgrade";
    }
}

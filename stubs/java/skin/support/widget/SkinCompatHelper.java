/* Stand-in for skin-support (not served by any registry here): own code, only the members this project calls. */
package skin.support.widget;

public class SkinCompatHelper {
    public static final int INVALID_ID = 0;

    /**
     * resId if it is a resource id of this app (package byte 0x7f), else INVALID_ID: a plain
     * colour such as 0xff888888 is not one.
     */
    public static int checkResourceId(int resId) {
        return (resId >>> 24) == 0x7f ? resId : INVALID_ID;
    }
}

/* Stand-in for skin-support (not served by any registry here): own code, only the members this project calls. */
package skin.support.content.res;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

import skin.support.SkinCompatManager;

public class SkinCompatResources {

    /**
     * The colour of the current skin's variant of resId (same type and package, named
     * {@code <entryName>_<skin>}) where there is one, else of resId itself.
     */
    public static int getColor(Context context, int resId) {
        String skinName = SkinCompatManager.getCurSkinName();
        if (!skinName.isEmpty()) {
            Resources res = context.getResources();
            int skinId = res.getIdentifier(res.getResourceEntryName(resId) + "_" + skinName,
                    res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            if (skinId != 0) {
                resId = skinId;
            }
        }
        return ContextCompat.getColor(context, resId);
    }
}

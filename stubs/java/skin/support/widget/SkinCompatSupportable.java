/* Stand-in for skin-support (not served by any registry here): own code, only the members this project calls. */
package skin.support.widget;

/**
 * Something that recolours itself for the current skin.
 */
public interface SkinCompatSupportable {
    void applySkin();
}

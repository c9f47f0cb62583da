/*
 * Banner heights offered to adapters; MaxBannerAd requests HEIGHT_SMALL, 50.
 */
package ads.core;

public enum AdSize {
    HEIGHT_SMALL(50), HEIGHT_SMALL_60(60), HEIGHT_MEDIUM(90), HEIGHT_LARGE(250);

    AdSize(int height) {
    }
}

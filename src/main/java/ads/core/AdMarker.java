package ads.core;

/**
 * 标记接口
 */
public interface AdMarker {
}

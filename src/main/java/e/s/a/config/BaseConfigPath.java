/*
 * Abstract base for config path providers that adds nothing beyond the interface.
 */
package e.s.a.config;

public abstract class BaseConfigPath implements ConfigPathProvider {

}

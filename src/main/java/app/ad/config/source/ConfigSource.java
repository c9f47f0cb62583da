package app.ad.config.source;

public abstract class ConfigSource {
}

package app.ad.config.source;

public class AdConfigSource extends ConfigSource {
}

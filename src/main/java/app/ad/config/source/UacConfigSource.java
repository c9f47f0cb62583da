package app.ad.config.source;

public class UacConfigSource extends ConfigSource {
}

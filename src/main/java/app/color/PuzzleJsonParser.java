package app.color;

import com.badlogic.gdx.utils.Json;
import com.minovex.game.mobile.bean.Puzzle;

/**
 * Static helper only. Each call builds a fresh libGDX Json instance.
 */
public class PuzzleJsonParser<T> {
    // Parses a puzzle JSON string into a Puzzle bean using libGDX Json (unknown
    // fields ignored).
    public static Puzzle parsePuzzle(String jsonData) {
        Json json = new Json();
        json.setIgnoreUnknownFields(true);
        return json.fromJson(Puzzle.class, jsonData);
    }
}

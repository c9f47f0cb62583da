/*
 * Turns encoded puzzle and thumbnail text into bean objects. Each method first decrypts the input
 * through StageUtils, then parses it as JSON with one library and falls back to others if that
 * fails. The fallbacks read whatever text was last assigned to decodeContent. A failed decrypt
 * leaves them parsing the raw input, while a failed parse makes them retry the decrypted text. The
 * methods that take an ObjectMapper let a caller reuse one mapper across many calls; passing null
 * builds a new one that ignores unknown properties.
 */
package app.color;

import com.alibaba.fastjson.JSON;

import com.badlogic.gdx.utils.Json;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.bean.PuzzleThumb;
import com.minovex.game.mobile.bean.PuzzleThumbNoAnimation;
import com.minovex.game.mobile.bean.PuzzleThumbWithAnimation;
import com.minovex.game.mobile.bean.PuzzleThumbWithProgress;

public class PuzzleParser<T> {

    public static Puzzle parsePuzzle(String encodedContent) {
        // Holds the raw input until decrypt succeeds, so if decrypt throws, the libGDX fallback
        // parses the undecrypted string.
        String decodeContent = encodedContent;
        try {
            decodeContent = StageUtils.decrypt(encodedContent);
            return JSON.parseObject(decodeContent, Puzzle.class);
        } catch (Exception e) {
            // The error is only printed; control falls through to the libGDX parser instead of
            // returning.
            e.printStackTrace();
        }

        Json jsonParse = new Json();
        jsonParse.setIgnoreUnknownFields(true);
        // Unlike the fastjson attempt, any exception from this parse reaches the caller.
        return jsonParse.fromJson(Puzzle.class, decodeContent);
    }

    /**
     * Tries three parsers in turn: Jackson, then libGDX with unknown fields ignored, then
     * fastjson. Only the last one's exception reaches the caller.
     */
    public static PuzzleThumb parseThumb(String encodedContent) {
        String decodeContent = encodedContent;
        try {
            decodeContent = StageUtils.decrypt(encodedContent);
            ObjectMapper mapper = new ObjectMapper(null, null, null);
            // Without this, any JSON field not mapped on PuzzleThumb would throw and send the
            // payload to the fallbacks.
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            return mapper.readValue(decodeContent, PuzzleThumb.class);
        } catch (Exception e) {
            try {
                e.printStackTrace();

                Json jsonParse = new Json();
                jsonParse.setIgnoreUnknownFields(true);
                return jsonParse.fromJson(PuzzleThumb.class, decodeContent);
            } catch (Exception exception) {
                return JSON.parseObject(decodeContent, PuzzleThumb.class);
            }
        }
    }

    public static PuzzleThumbNoAnimation parseThumbNoAnimation(String encodedContent) {
        // Null makes the worker build a mapper used for this call only.
        return parseThumbNoAnimationUsing(encodedContent, null);
    }

    public static PuzzleThumbNoAnimation parseThumbNoAnimationUsing(String encodedContent,
                                                                      ObjectMapper objectMapper) {
        String decodeContent = encodedContent;
        try {
            decodeContent = StageUtils.decrypt(encodedContent);
            // A caller-supplied mapper is used as given, so its unknown-property setting is up to
            // the caller; sharing one avoids building a mapper per call.
            if (null == objectMapper) {
                objectMapper = new ObjectMapper(null, null, null);
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            }
            return objectMapper.readValue(decodeContent, PuzzleThumbNoAnimation.class);
        } catch (Exception e) {
            try {
                e.printStackTrace();

                // The first exception is printed, but one from this parse is dropped without a
                // trace.
                Json jsonParse = new Json();
                jsonParse.setIgnoreUnknownFields(true);
                return jsonParse.fromJson(PuzzleThumbNoAnimation.class, decodeContent);
            } catch (Exception exception) {
                return JSON.parseObject(decodeContent, PuzzleThumbNoAnimation.class);
            }
        }
    }

    /**
     * Same flow as parsePuzzle: fastjson first, then libGDX as the fallback.
     */
    public static PuzzleThumbWithAnimation parseThumbWithAnimation(String encodedContent) {
        String decodeContent = encodedContent;
        try {
            decodeContent = StageUtils.decrypt(encodedContent);
            return JSON.parseObject(decodeContent, PuzzleThumbWithAnimation.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Json jsonParse = new Json();
        jsonParse.setIgnoreUnknownFields(true);
        // If decrypt failed, this parses the raw string, and an exception here propagates.
        return jsonParse.fromJson(PuzzleThumbWithAnimation.class, decodeContent);
    }

    public static PuzzleThumbWithProgress parseThumbWithProgressUsing(String encodedContent,
                                                          ObjectMapper objectMapper) {
        String decodeContent = encodedContent;
        try {
            decodeContent = StageUtils.decrypt(encodedContent);
            // Mapper handling matches parseThumbNoAnimationUsing; callers pass null to get a
            // default mapper.
            if (null == objectMapper) {
                objectMapper = new ObjectMapper(null, null, null);
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            }
            return objectMapper.readValue(decodeContent, PuzzleThumbWithProgress.class);
        } catch (Exception e) {
            try {
                e.printStackTrace();

                Json jsonParse = new Json();
                jsonParse.setIgnoreUnknownFields(true);
                return jsonParse.fromJson(PuzzleThumbWithProgress.class, decodeContent);
            } catch (Exception exception) {
                // Only this parse's exception leaves the method; the libGDX one is discarded
                // without being printed.
                return JSON.parseObject(decodeContent, PuzzleThumbWithProgress.class);
            }
        }
    }
}

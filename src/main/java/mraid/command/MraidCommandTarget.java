package mraid.command;

/**
 * What an MRAID command acts on; MraidController is the one implementation and the commands cast to
 * it.
 */
public interface MraidCommandTarget {
}

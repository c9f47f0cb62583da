/*
 * Holds one guide puzzle: palette, grid size, solution blocks, the ordered steps, and progress as
 * the current step index plus the set of finished step indices.
 */
package com.minovex.game.mobile.fun.userguide.fragment.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GuidePuzzle {

    public int stage;
    public int level;
    public long id;
    public String name;
    public int height;
    public int width;
    public int difficulty;

    public List<Long> colors=new ArrayList<>();
    public List<GuideBlock> resolveBlockList;
    public List<GuideBlock> preDrawBlocks;
    public List<GuideStep> stepList;
    public Set<Integer> coloredSet=new HashSet<>();

    public int currentStep=0;
}

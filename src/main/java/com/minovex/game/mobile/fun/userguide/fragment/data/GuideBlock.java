/*
 * Describes one solution block: its cells, palette index, which cell carries the hint number, and
 * a step type.
 */
package com.minovex.game.mobile.fun.userguide.fragment.data;

import com.minovex.game.mobile.bean.Pix;

import java.util.ArrayList;
import java.util.List;

public class GuideBlock {
    public int stepType; // 0: drawn in advance
    public int colorIndex;
    public int hintIndex;
    public List<Pix> pixList=new ArrayList<>();
}

/*
 * Finds a next move for a puzzle in which each hint cell holds the size of the block that must
 * cover it. The constructor writes those sizes into a width-by-height grid and splits the recorded
 * progress into blocks that match the board and blocks that do not, marking the cells of the
 * latter. findHint runs search, which turns solved cells into obstacles and lists every free
 * straight or rectangular placement of the right size through each hint. It then counts how many
 * placements cover each cell and picks a forced placement close to the last placed block. The
 * grids and placement map are fields shared by the constructor and search, so the constructor must
 * run first.
 */
package app.color;

import androidx.core.util.Pair;

import app.game2.GameBoard;

import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.Pix;
import com.minovex.game.mobile.bean.Progress;
import com.minovex.game.mobile.bean.Puzzle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PuzzleSolver {
    public Puzzle puzzle;
    public GameBoard state;
    /**
     * Progress blocks whose hint cell currently holds a block that satisfies Progress.isMatch;
     * search turns their cells into obstacles.
     */
    public List<Block> solvedBlocks;
    /**
     * Progress blocks that fail that match; their cells are flagged in unsolvedMask.
     */
    public List<Block> unsolvedBlocks;
    /**
     * Indexed [x][y]. A positive value is the size of the block whose hint lies there, and 0 is a
     * free cell that placements may cross. search writes negative values into solved cells and
     * size-1 hints so that scans stop at them.
     */
    public int[][] hintGrid;
    /**
     * Number of candidate placements covering each cell, hint cell included; a value of 1 means
     * only one stored placement reaches that cell.
     */
    public int[][] countGrid;
    /**
     * 1 on every cell of an unsolved block; search drops any placement that touches such a cell.
     */
    public int[][] unsolvedMask;
    /**
     * Hint cell to its candidate placements; each placement is a list of cells that includes the
     * hint cell itself.
     */
    public HashMap<Pix, List<List<Pix>>> pathsByPix;
    // Area -> all (width, height) factor pairs with both sides >= 2, for areas 4..100
    public HashMap<Integer, List<Pix>> factorPairs = new HashMap<>();

    public PuzzleSolver(GameBoard state) {
        pathsByPix = new HashMap<>();
        solvedBlocks = new ArrayList<>();
        unsolvedBlocks = new ArrayList<>();
        this.puzzle = state.puzzle;
        this.state = state;
        hintGrid = new int[puzzle.getWidth()][puzzle.getHeight()];
        countGrid = new int[puzzle.getWidth()][puzzle.getHeight()];
        unsolvedMask = new int[puzzle.getWidth()][puzzle.getHeight()];
        // For each area, j runs from 2 up to the square root; the 1e-6 keeps an exact root such as
        // 4 for 16 inside the loop. For 12 this yields (2,6),(6,2),(3,4),(4,3), and 16 adds (4,4)
        // once. Primes produce no pairs and get no map entry.
        for (int i = 4; i < 101; i++) {
            ArrayList<Pix> pixs = new ArrayList<>();
            for (int j = 2; j < Math.sqrt((double) i) + 1.0E-6d; j++) {
                if (i % j == 0) {
                    int a = j;
                    int b = i / j;
                    if (a != b) {
                        pixs.add(new Pix(a, b));
                        pixs.add(new Pix(b, a));
                    } else {
                        pixs.add(new Pix(a, b));
                    }
                }
            }
            if (!pixs.isEmpty()) {
                factorPairs.put(i, pixs);
            }
        }
        // Each block's hint cell is found through its hint index into its cell list, and it
        // receives the block's cell count.
        List<Block> blocks = puzzle.getResolveBlockList();
        for (int i = 0; i < blocks.size(); i++) {
            Block block = blocks.get(i);
            Pix p = block.getPixList().get(block.getHintIndex());
            hintGrid[p.getX()][p.getY()] = block.getPixListSize();
        }
        // Iterates a copy of the progress list. A progress entry counts as solved when it matches
        // the block currently mapped at its hint cell in the board's pixBlockMap.
        for (Progress progress : new ArrayList<>(puzzle.getProgressList())) {
            if (progress.isMatch(state.pixBlockMap.get(progress.getBlock().getHintPix()))) {
                solvedBlocks.add(progress.getBlock());
            } else {
                unsolvedBlocks.add(progress.getBlock());
            }
        }
        // Cells of unsolved blocks are flagged so that search never proposes a placement
        // overlapping them.
        Iterator<Block> blockIterator = unsolvedBlocks.iterator();
        while (blockIterator.hasNext()) {
            Iterator<Pix> pixIterator = blockIterator.next().getPixList().iterator();
            while (pixIterator.hasNext()) {
                Pix pix = pixIterator.next();
                unsolvedMask[pix.getX()][pix.getY()] = 1;
            }
        }
    }

    /**
     * Returns false as soon as a single-cell block has no progress recorded at its hint cell.
     * Larger blocks are not checked, and an empty block list gives true.
     */
    public static boolean isConsistent(GameBoard state) {
        for (Block block : state.puzzle.getResolveBlockList()) {
            if (block.getPixListSize() == 1 && state.pixProgressMap.get(block.getHintPix()) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Appends path to the list stored under pix, creating the list on first use; the put stores a
     * newly created list.
     */
    public final void addPath(Pix pix, List<Pix> path, HashMap<Pix, List<List<Pix>>> pathsByPix) {
        List<List<Pix>> paths = pathsByPix.get(pix);
        if (paths == null) {
            paths = new ArrayList<>();
        }
        paths.add(path);
        pathsByPix.put(pix, paths);
    }

    /**
     * Scans keys in HashMap iteration order and returns the first key and path whose path contains
     * a Pix equal to (x, y), so it relies on Pix equality. Returns null when no stored path covers
     * the cell.
     */
    public final Pair<Pix, List<Pix>> findPathContaining(HashMap<Pix, List<List<Pix>>> pathsByPix, int x, int y) {
        for (Pix key : pathsByPix.keySet()) {
            Iterator<List<Pix>> pathIterator = pathsByPix.get(key).iterator();
            while (pathIterator.hasNext()) {
                List<Pix> path = pathIterator.next();
                if (path.contains(new Pix(x, y))) {
                    return new Pair<>(key, path);
                }
            }
        }
        return null;
    }

    public final int manhattanDistance(Pix p1, Pix p2) {
        return Math.abs(p1.getX() - p2.getX()) + Math.abs(p1.getY() - p2.getY());
    }

    /**
     * Reads left and top as the corner and adds right and bottom as extents, so right acts as a
     * width and bottom as a height. The flags tell on which sides rect2 lies strictly outside
     * rect1. Diagonal cases use corner-to-corner Manhattan distance, a single side uses the gap on
     * that axis, and overlapping or touching rectangles give 0. Example: rect1 (5,5,2,2) ends at
     * 7, and rect2 (0,10,3,1) has x22=3 and y2=10, so west and north hold and the result is
     * |5-3|+|7-10| = 5.
     */
    public final int rectDistance(ArgbColor rect1, ArgbColor rect2) {
        boolean north;
        int x1 = rect1.left;
        int y1 = rect1.top;
        int x12 = x1 + rect1.right;
        int y12 = y1 + rect1.bottom;
        int x2 = rect2.left;
        int y2 = rect2.top;
        int x22 = x2 + rect2.right;
        int y22 = y2 + rect2.bottom;
        boolean west = x22 < x1;
        boolean east = x12 < x2;
        boolean south = y22 < y1;
        if (y12 < y2) {
            north = true;
        } else {
            north = false;
        }
        if (north && west) {
            return manhattanDistance(new Pix(x1, y12), new Pix(x22, y2));
        }
        if (west && south) {
            return manhattanDistance(new Pix(x1, y1), new Pix(x22, y22));
        }
        if (south && east) {
            return manhattanDistance(new Pix(x12, y1), new Pix(x2, y22));
        }
        if (east && north) {
            return manhattanDistance(new Pix(x12, y12), new Pix(x2, y2));
        }
        // Only one axis separates the rectangles here, so the distance is the gap along that axis
        // alone.
        if (west) {
            return x1 - x22;
        }
        if (east) {
            return x2 - x12;
        }
        if (south) {
            return y1 - y22;
        }
        if (north) {
            return y2 - y12;
        }
        return 0;
    }

    /**
     * Returns a deep clone of the block at the first cell of the chosen placement that has one in
     * pixBlockMap, paired with the cells to highlight. Returns null when the placement is empty,
     * no cell maps to a block, or search throws.
     */
    public Pair<Block, List<Pix>> findHint() {
        try {
            Pair<List<Pix>, List<Pix>> result = search(hintGrid, countGrid, pathsByPix, 0, 0, puzzle.getWidth(), puzzle.getHeight());
            for (Pix p : result.first) {
                Block b = state.pixBlockMap.get(p);
                if (b != null) {
                    return new Pair<>(b.deepClone(), result.second);
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Collects every possible placement for each hint cell, then picks a placement that is forced
    // (only one option, or covering a cell reachable by only one placement) closest to the last move.
    public final Pair<List<Pix>, List<Pix>> search(int[][] hintGrid, int[][] countGrid, HashMap<Pix, List<List<Pix>>> pathsByPix, int x, int y, int gridWidth, int gridHeight) {
        // Each cell of a solved block becomes negative: a hint of size n becomes -2n and any other
        // cell becomes -1, and its count is cleared. Scans only cross cells equal to 0 and only
        // positive cells are treated as hints, so solved blocks are kept out of all placements.
        Iterator<Block> blockIterator = solvedBlocks.iterator();
        while (blockIterator.hasNext()) {
            Iterator<Pix> pixIterator = blockIterator.next().getPixList().iterator();
            while (pixIterator.hasNext()) {
                Pix pix = pixIterator.next();
                int cx = pix.getX();
                int cy = pix.getY();
                int num = hintGrid[pix.getX()][pix.getY()];
                if (num > 0) {
                    hintGrid[cx][cy] = num * -2;
                } else {
                    hintGrid[cx][cy] = -1;
                }
                countGrid[cx][cy] = 0;
            }
        }
        List<Pix> larger = null;
        int i = 0;
        while (true) {
            if (i >= gridWidth) {
                break;
            }
            // The grid is walked column by column, and only positive cells are hints to place.
            for (int j = 0; j < gridHeight; j++) {
                int num2 = hintGrid[i][j];
                if (num2 <= 0) {
                    continue;
                } else if (num2 == 1) {
                    hintGrid[i][j] = -2;
                    countGrid[i][j] = 0;
                } else {
                    Pix key = new Pix(i, j);
                    Set<Pix> keySet = pathsByPix.keySet();
                    // Every hint of size 2 or more gets a key even when nothing fits, so it still
                    // appears in markedList with an empty list.
                    if (!keySet.contains(key)) {
                        pathsByPix.put(key, new ArrayList<>());
                    }
                    if (num2 > 1) {
                        Pix start = new Pix(i, j);
                        // Straight placements need span free cells besides the hint. Each scan
                        // returns only the cells beyond the hint, so the hint is appended
                        // afterwards. Example: size 3 at (2,2) on an empty 5x5 grid gives down,
                        // up, one bent strip (2,1)-(2,3), right, left and one straddling
                        // horizontal strip, six placements in all.
                        int span = num2 - 1;
                        List<Pix> pathDown = scanDown(hintGrid, i, j, span, gridHeight);
                        if (pathDown != null) {
                            pathDown.add(start);
                            addPath(start, pathDown, pathsByPix);
                        }
                        List<Pix> pathUp = scanUp(hintGrid, i, j, span);
                        if (pathUp != null) {
                            pathUp.add(start);
                            addPath(start, pathUp, pathsByPix);
                        }
                        List<List<Pix>> pathsBent = scanBent(hintGrid, i, j, span, gridWidth, gridHeight);
                        if (pathsBent != null) {
                            for (List<Pix> path : pathsBent) {
                                path.add(start);
                                addPath(start, path, pathsByPix);
                            }
                        }
                        List<Pix> pathRight = scanRight(hintGrid, i, j, span, gridWidth);
                        if (pathRight != null) {
                            pathRight.add(start);
                            addPath(start, pathRight, pathsByPix);
                        }
                        List<Pix> pathLeft = scanLeft(hintGrid, i, j, span);
                        if (pathLeft != null) {
                            pathLeft.add(start);
                            addPath(start, pathLeft, pathsByPix);
                        }
                        ArrayList pathsOmega = new ArrayList();
                        // Horizontal strips straddling the hint take di free cells to the right
                        // and span-di to the left, for di from 1 to span-1, while column i+di
                        // exists.
                        int di = 1;
                        while (true) {
                            if (di > span - 1 || i + di > gridWidth - 1) {
                                break;
                            }
                            List<Pix> pathOmegaLeft = scanRight(hintGrid, i, j, di, gridWidth);
                            List<Pix> pathOmegaRight2 = scanLeft(hintGrid, i, j, span - di);
                            if (pathOmegaLeft != null && pathOmegaRight2 != null) {
                                pathOmegaLeft.addAll(pathOmegaRight2);
                                pathsOmega.add(pathOmegaLeft);
                            }
                            di++;
                        }
                        if (pathsOmega.isEmpty()) {
                            pathsOmega = null;
                        }
                        List<List<Pix>> paths2 = pathsOmega;
                        if (paths2 != null) {
                            for (List<Pix> path2 : paths2) {
                                path2.add(start);
                                addPath(start, path2, pathsByPix);
                            }
                        }
                    }
                    // Rectangular placements: a vertical strip through the hint, widened left and/or right
                    if (num2 < 101 && factorPairs.get(num2) != null) {
                        // In each factor pair the first value is the strip height and the second
                        // the rectangle width. Both orientations appear because factorPairs stores
                        // (a,b) and (b,a). Prime sizes get only straight placements.
                        List<Pix> pairs = factorPairs.get(num2);
                        List<List<Pix>> midpoints = new ArrayList<>();
                        for (Pix pair : pairs) {
                            int fst = pair.getX();
                            int snd = pair.getY();
                            // The strip is built like a straight vertical placement: fst cells in
                            // column i, hint included.
                            int topSpan = fst - 1;
                            List<Pix> pathDown2 = scanDown(hintGrid, i, j, topSpan, gridHeight);
                            List<Pix> pathUp2 = scanUp(hintGrid, i, j, topSpan);
                            List<List<Pix>> pathsBent2 = scanBent(hintGrid, i, j, topSpan, gridWidth, gridHeight);
                            ArrayList paths3 = new ArrayList();
                            if (pathDown2 != null) {
                                pathDown2.add(new Pix(i, j));
                                paths3.add(pathDown2);
                            }
                            if (pathUp2 != null) {
                                pathUp2.add(new Pix(i, j));
                                paths3.add(pathUp2);
                            }
                            if (pathsBent2 != null) {
                                for (List<Pix> path3 : pathsBent2) {
                                    path3.add(new Pix(i, j));
                                    paths3.add(path3);
                                }
                            }
                            Iterator stripIterator = paths3.iterator();
                            while (stripIterator.hasNext()) {
                                List<Pix> path4 = (List) stripIterator.next();
                                // The strip's rows are collected so spanRight and spanLeft can
                                // require each of those rows to be free in every added column.
                                List<Integer> ycoords = new ArrayList<>();
                                Iterator<Pix> stripPixIterator = path4.iterator();
                                while (stripPixIterator.hasNext()) {
                                    Pix p = stripPixIterator.next();
                                    ycoords.add(Integer.valueOf(p.getY()));
                                }
                                // Widening by snd-1 columns to the right, to the left, or split
                                // across both sides gives a rectangle fst tall and snd wide.
                                // Example: pair (2,3) with strip rows 3 and 4 at column 3 adds
                                // columns 4-5, 1-2, or 2 and 4.
                                int leftRightSpan = snd - 1;
                                List<Pix> pathRight2 = spanRight(hintGrid, i, ycoords, leftRightSpan, gridWidth);
                                List<Pix> pathLeft2 = spanLeft(hintGrid, i, ycoords, leftRightSpan);
                                ArrayList pathsOmega2 = new ArrayList();
                                for (int di2 = 1; di2 <= leftRightSpan - 1 && i + di2 <= gridWidth - 1; di2++) {
                                    List<Pix> pathOmegaLeft2 = spanRight(hintGrid, i, ycoords, di2, gridWidth);
                                    List<Pix> pathOmegaRight = spanLeft(hintGrid, i, ycoords, leftRightSpan - di2);
                                    if (pathOmegaLeft2 != null && pathOmegaRight != null) {
                                        pathOmegaLeft2.addAll(pathOmegaRight);
                                        pathsOmega2.add(pathOmegaLeft2);
                                    }
                                }
                                if (pathsOmega2.isEmpty()) {
                                    pathsOmega2 = null;
                                }
                                // The strip cells are appended to each widening, so the stored
                                // list is the whole rectangle including the hint.
                                if (pathRight2 != null) {
                                    pathRight2.addAll(path4);
                                    midpoints.add(pathRight2);
                                }
                                if (pathLeft2 != null) {
                                    pathLeft2.addAll(path4);
                                    midpoints.add(pathLeft2);
                                }
                                if (pathsOmega2 != null) {
                                    Iterator omegaIterator = pathsOmega2.iterator();
                                    while (omegaIterator.hasNext()) {
                                        List<Pix> path5 = (List) omegaIterator.next();
                                        path5.addAll(path4);
                                        midpoints.add(path5);
                                    }
                                }
                            }
                        }
                        if (midpoints.isEmpty()) {
                            midpoints = null;
                        }
                        if (midpoints != null) {
                            for (List<Pix> path6 : midpoints) {
                                pathsByPix.get(key).add(path6);
                            }
                        }
                    }
                }
            }
            i++;
        }
        // Count how many candidate placements cover each cell
        for (Pix keyPix : pathsByPix.keySet()) {
            Iterator<List<Pix>> pathIterator = pathsByPix.get(keyPix).iterator();
            while (pathIterator.hasNext()) {
                // A cell covered by placements of different hints is counted once per placement,
                // so a count of 1 means exactly one stored placement anywhere reaches it.
                Iterator<Pix> pixIterator = pathIterator.next().iterator();
                while (pixIterator.hasNext()) {
                    Pix pathPix = pixIterator.next();
                    int cx2 = pathPix.getX();
                    int cy2 = pathPix.getY();
                    countGrid[cx2][cy2] = countGrid[cx2][cy2] + 1;
                }
            }
        }
        new HashSet<Pix>();
        new HashMap<Pix, Boolean>();
        // Candidate hint cells. With no progress they stay in HashMap order; otherwise they are
        // sorted by PixComparator, which is given this solver and the reference rectangle.
        ArrayList<Pix> markedList = new ArrayList<>();
        markedList.addAll(pathsByPix.keySet());
        List<Progress> progressList = new ArrayList<>(puzzle.getProgressList());
        // The reference block for distances is the block of the most recent progress entry, or the
        // puzzle's first block when nothing has been placed yet.
        Block closestBlock = progressList.size() == 0 ? puzzle.getResolveBlockList().get(0) : progressList.get(progressList.size() - 1).getBlock();
        ArgbColor rect = closestBlock.getRect();
        // Integer.MAX_VALUE marks that no candidate has been chosen, so any single-coverage cell
        // in the later scan can improve on it.
        int distance = Integer.MAX_VALUE;
        if (!puzzle.getProgressList().isEmpty()) {
            Collections.sort(markedList, new PixComparator(this, rect));
        }
        // First hint cell with exactly one placement that avoids unsolved cells
        Iterator<Pix> keyIterator = markedList.iterator();
        while (true) {
            if (!keyIterator.hasNext()) {
                break;
            }
            Pix onlyPathKey = keyIterator.next();
            List<List<Pix>> alreadyMarked = pathsByPix.get(onlyPathKey);
            // A hint with exactly one placement must take it; hints with none or several are
            // skipped. Only the first hint that passes the unsolved check is used.
            if (alreadyMarked.size() == 1) {
                List<Pix> pathEnds = alreadyMarked.get(0);
                boolean wrongBoundArea = false;
                Iterator<Pix> endIterator = pathEnds.iterator();
                while (true) {
                    if (!endIterator.hasNext()) {
                        break;
                    }
                    Pix end = endIterator.next();
                    if (unsolvedMask[end.getX()][end.getY()] == 1) {
                        wrongBoundArea = true;
                        break;
                    }
                }
                if (!wrongBoundArea) {
                    // Distance is measured from the block mapped at this hint cell. Below 2, the
                    // placement is returned at once with nothing highlighted; otherwise it is kept
                    // as a fallback that the cell scan below may replace with a closer one.
                    distance = rectDistance(state.pixBlockMap.get(onlyPathKey).getRect(), rect);
                    if (distance < 2) {
                        return new Pair<>(pathEnds, new ArrayList<>());
                    }
                    larger = pathEnds;
                    break;
                }
            } else {
                continue;
            }
        }
        // A cell covered by a single placement forces that placement; prefer the closest one
        HashMap<Pix, List<Pix>> markedUnsolvedMap = new HashMap<>();
        boolean markedUnsolvedPixs = false;
        for (int i2 = 0; i2 < gridWidth; i2++) {
            for (int j2 = 0; j2 < gridHeight; j2++) {
                // Cells are visited column by column, and a candidate must be strictly closer than
                // the best so far. On a tie the earlier cell wins, and each accepted cell lowers
                // distance for the rest of the scan.
                if (countGrid[i2][j2] == 1) {
                    int distance4 = rectDistance(state.pixBlockMap.get(new Pix(i2, j2)).getRect(), rect);
                    if (distance4 < distance) {
                        // Takes the first stored placement containing the cell; with a count of 1
                        // it is the only stored one that covers it.
                        Pair<Pix, List<Pix>> pathEndsHere = findPathContaining(pathsByPix, i2, j2);
                        if (pathEndsHere != null) {
                            List<Pix> pathEnds2 = pathEndsHere.second;
                            List<Pix> pathBounded = new ArrayList<>();
                            boolean wrongBoundArea2 = false;
                            Iterator<Pix> endIterator2 = pathEnds2.iterator();
                            while (true) {
                                if (!endIterator2.hasNext()) {
                                    break;
                                }
                                Pix end2 = endIterator2.next();
                                if (unsolvedMask[end2.getX()][end2.getY()] == 1) {
                                    wrongBoundArea2 = true;
                                    break;
                                }
                                // Copies of the cells are collected, and a placement that touches
                                // an unsolved cell is dropped as a whole.
                                pathBounded.add(new Pix(end2.getX(), end2.getY()));
                            }
                            if (!wrongBoundArea2) {
                                markedUnsolvedMap.put(pathEndsHere.first, pathBounded);
                                larger = pathBounded;
                                distance = distance4;
                                markedUnsolvedPixs = true;
                            }
                        }
                    }
                }
            }
        }
        List<Pix> hintPathCntOnePix = new ArrayList<>();
        Pair<List<Pix>, List<Pix>> result;
        if (larger != null) {
            // Cells are highlighted only when the cell scan picked the placement; they are clones
            // of its cells that no other placement covers. If every cell qualifies, the highlight
            // list is emptied, so only a partial set is ever highlighted.
            if (markedUnsolvedPixs) {
                for (Pix pix : larger) {
                    if (countGrid[pix.getX()][pix.getY()] == 1) {
                        try {
                            hintPathCntOnePix.add((Pix) pix.clone());
                        } catch (CloneNotSupportedException e) {
                            // cell is simply not highlighted
                        }
                    }
                }
            }
            List<Pix> highlighted = hintPathCntOnePix.size() == larger.size() ? new ArrayList<Pix>() : hintPathCntOnePix;
            result = new Pair<>(larger, highlighted);
        } else {
            // With no forced placement both lists are empty, which findHint turns into null.
            result = new Pair<>(new ArrayList<>(), new ArrayList<>());
        }
        return result;
    }

    /**
     * Walks from y-1 toward row 0, collecting free cells nearest first. It returns them only if
     * exactly length were found before the edge or a non-zero cell, otherwise null; a length of 0
     * gives an empty list. Example: y=1 with length 2 finds one cell at row 0 and returns null.
     */
    public final List<Pix> scanUp(int[][] grid, int x, int y, int length) {
        List<Pix> pathVertical = new ArrayList<>();
        int j = y - 1;
        int k = 0;
        while (j >= 0 && k < length && grid[x][j] == 0) {
            pathVertical.add(new Pix(x, j));
            j--;
            k++;
        }
        if (k == length) {
            return pathVertical;
        }
        return null;
    }

    /**
     * Works like scanUp, but moves toward column 0 along row y.
     */
    public final List<Pix> scanLeft(int[][] grid, int x, int y, int length) {
        List<Pix> pathVertical = new ArrayList<>();
        int i = x - 1;
        int k = 0;
        while (i >= 0 && k < length && grid[i][y] == 0) {
            pathVertical.add(new Pix(i, y));
            i--;
            k++;
        }
        if (k == length) {
            return pathVertical;
        }
        return null;
    }

    /**
     * Adds whole columns left of x, each needing every row in yCoords to be free, and any occupied
     * cell returns null at once. k grows by yCoords.size() per column, so it stops after length
     * columns and returns null if column 0 is passed first. Example: two rows and length 2 collect
     * 4 cells from columns x-1 and x-2.
     */
    public final List<Pix> spanLeft(int[][] grid, int x, List<Integer> yCoords, int length) {
        int verticalBlocks = yCoords.size();
        List<Pix> pathHorizontal = new ArrayList<>();
        int k = 0;
        int i = x - 1;
        while (i >= 0 && k < verticalBlocks * length) {
            Iterator<Integer> yIterator = yCoords.iterator();
            while (yIterator.hasNext()) {
                int j = yIterator.next().intValue();
                if (grid[i][j] == 0) {
                    pathHorizontal.add(new Pix(i, j));
                    k++;
                } else {
                    return null;
                }
            }
            i--;
        }
        if (k == verticalBlocks * length) {
            return pathHorizontal;
        }
        return null;
    }

    /**
     * Mirror of scanLeft, moving toward column gridWidth - 1.
     */
    public final List<Pix> scanRight(int[][] grid, int x, int y, int length, int gridWidth) {
        List<Pix> pathVertical = new ArrayList<>();
        int i = x + 1;
        int k = 0;
        while (i <= gridWidth - 1 && k < length && grid[i][y] == 0) {
            pathVertical.add(new Pix(i, y));
            i++;
            k++;
        }
        if (k == length) {
            return pathVertical;
        }
        return null;
    }

    /**
     * Mirror of spanLeft, moving toward the right edge.
     */
    public final List<Pix> spanRight(int[][] grid, int x, List<Integer> yCoords, int length, int gridWidth) {
        int verticalBlocks = yCoords.size();
        List<Pix> pathHorizontal = new ArrayList<>();
        int k = 0;
        int i = x + 1;
        while (i <= gridWidth - 1 && k < verticalBlocks * length) {
            Iterator<Integer> yIterator = yCoords.iterator();
            while (yIterator.hasNext()) {
                int j = yIterator.next().intValue();
                if (grid[i][j] == 0) {
                    pathHorizontal.add(new Pix(i, j));
                    k++;
                } else {
                    return null;
                }
            }
            i++;
        }
        if (k == verticalBlocks * length) {
            return pathHorizontal;
        }
        return null;
    }

    /**
     * Mirror of scanUp, moving toward row gridHeight - 1.
     */
    public final List<Pix> scanDown(int[][] grid, int x, int y, int length, int gridHeight) {
        List<Pix> pathVertical = new ArrayList<>();
        int j = y + 1;
        int k = 0;
        while (j <= gridHeight - 1 && k < length && grid[x][j] == 0) {
            pathVertical.add(new Pix(x, j));
            j++;
            k++;
        }
        if (k == length) {
            return pathVertical;
        }
        return null;
    }

    // Vertical strips that extend both below and above the start cell
    public final List<List<Pix>> scanBent(int[][] grid, int x, int y, int length, int gridWidth, int gridHeight) {
        // For i from 1 to length-1, it takes i cells below and length-i above. The y+i bound
        // limits only the downward part, and scanUp returns null when the top is too short.
        // Example: length 3 tries 1 down with 2 up, then 2 down with 1 up. The start cell is
        // excluded, and null rather than an empty list is returned when nothing fits.
        List<List<Pix>> pathsOmega = new ArrayList<>();
        int i = 1;
        while (i <= length - 1 && y + i <= gridHeight - 1) {
            List<Pix> pathOmegabottom = scanDown(grid, x, y, i, gridHeight);
            List<Pix> pathOmegaTop = scanUp(grid, x, y, length - i);
            if (!(pathOmegabottom == null || pathOmegaTop == null)) {
                pathOmegabottom.addAll(pathOmegaTop);
                pathsOmega.add(pathOmegabottom);
            }
            i++;
        }
        if (pathsOmega.isEmpty()) {
            return null;
        }
        return pathsOmega;
    }
}

/*
 * Per-level counters of button clicks, filled and unfilled blocks, play time, and ad shows and
 * completions, turned into short comma-separated event strings. Each generate method joins
 * "KEY:value" pairs and then appends the level version, level and puzzle id. reset zeroes every
 * counter.
 */
package com.minovex.game.mobile.bean;

import java.io.Serializable;

public class PuzzleActionData implements Serializable {
    public int clickHintCount = 0;
    public int clickCheckCount = 0;
    public int clickUndoCount = 0;
    public int clickClearCount = 0;
    public int clickGuideBtnCount = 0;
    /**
     * These three private counters change only through the add methods and reset.
     */
    private int fillBlocksCount = 0;
    private int unFilBlocksCount = 0;
    private long gameTotalTime = 0;

    //广告曝光次数
    public int produceCheckAdsCount = 0;
    public int completeCheckAdsCount = 0;
    public int produceHintAdsCount = 0;
    public int completeHintAdsCount = 0;
    public int produceLiveAdsCount = 0;
    public int completeLiveAdsCount = 0;
    public int produceExtraLiveAdsCount = 0; //额外生命
    public int completeExtraLiveAdsCount = 0;




    /**
     * Returns "" for zero or negative values, so unused counters drop out of the string; e.g.
     * (",U:", 2) gives ",U:2".
     */
    private String getPairString(String key, int value) {
        if(value <= 0) return "";
        return key + value;
    }

    public void addFillBlockOnce() {
        fillBlocksCount++;
    }

    public void addTotalTime(long add){
        gameTotalTime += add;
    }

    public void addUnFillBlockOnce() {
        unFilBlocksCount++;
    }


    /**
     * Returns null when the check, clear, undo and check-ad counters are all zero or below.
     */
    public String generateCheckInfo(int levelVersion,int level,long puzzleId){
        String res = getPairString("CK:",clickCheckCount) +
                getPairString(",CL:",clickClearCount)+
                getPairString(",U:",clickUndoCount)+
                getPairString(",CK0:", produceCheckAdsCount) +
                getPairString(",CK0R:", completeCheckAdsCount)
                ;

        if(res.isEmpty()) { //当次关卡无任何事件发生
            return null;
        }

        // When CK is missing, the first pair kept starts with its own comma, which is cut here;
        // e.g. only clickUndoCount 2 gives "U:2,LV:...".
        if(res.startsWith(",")){
            res = res.substring(1);
        }

        res = res+",LV:"+levelVersion+",ST:"+level+",ID:"+puzzleId;

        return res;
    }

    /**
     * Always returns a string, and because T comes first without a comma no trimming is needed.
     * E.g. 1499 ms gives T:1 and 1500 ms gives T:2. MD carries difficulty minus 1.
     */
    public String generateEvent(int levelVersion,int level,int difficulty,long puzzleId){
        String res = "T:" + (((gameTotalTime + 500) / 1000)) +  //毫秒四舍五入到秒
                getPairString(",F:",fillBlocksCount) +
                getPairString(",UF:",unFilBlocksCount) +
                getPairString(",H:",clickHintCount) +
                getPairString(",HK:", clickGuideBtnCount) +
                getPairString(",H0:",produceHintAdsCount)+
                getPairString(",H0R:",completeHintAdsCount)
                + ",LV:"+levelVersion
                +",ST:"+level
                +",MD:"+(difficulty-1)
                +",ID:"+puzzleId
                ;

        return res;
    }

    /**
     * Same shape as generateCheckInfo for the life and extra-life ad counters; e.g. only
     * completeLiveAdsCount 1 gives "L0R:1,LV:...".
     */
    public String generateLivesInfo(int levelVersion,int level,long puzzleId){
        String res = getPairString("L0:",produceLiveAdsCount)+
                getPairString(",L0R:",completeLiveAdsCount)+
                getPairString(",EL:",produceExtraLiveAdsCount)+
                getPairString(",ELR:",completeExtraLiveAdsCount)
                ;

        if(res.isEmpty()) { //当次关卡无任何事件发生
            return null;
        }

        if(res.startsWith(",")){
            res = res.substring(1);
        }

        res = res+",LV:"+levelVersion+",ST:"+level+",ID:"+puzzleId;

        return res;
    }


    public void reset() {
        clickHintCount = 0;
        clickCheckCount = 0;
        clickUndoCount = 0;
        clickClearCount = 0;
        clickGuideBtnCount = 0;
        fillBlocksCount = 0;
        unFilBlocksCount = 0;
        gameTotalTime = 0;
        produceCheckAdsCount = 0;
        completeCheckAdsCount = 0;
        produceHintAdsCount = 0;
        completeHintAdsCount = 0;

        produceLiveAdsCount = 0;
        completeLiveAdsCount = 0;
        produceExtraLiveAdsCount = 0;
        completeExtraLiveAdsCount = 0;
    }
}

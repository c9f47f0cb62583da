/*
 * Debug screen for laying out one event level's stages on a square grid whose size is set in a
 * text field. Stages dragged into the grid are saved, one JSON file each, under
 * files/eventdata/<level>. The restore button reads those files back into the grid, and the share
 * button zips the eventdata folder and hands the zip to the share helper. The fragment and its
 * host DebugEventActivity share state: stages that leave the grid go to the activity's medium,
 * hard and expert adapters, and restored stages are removed from them.
 */
package com.minovex.game.mobile.debug.event;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.badlogic.gdx.utils.Json;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.bean.PuzzleDbInfo;
import com.minovex.game.mobile.bean.PuzzleThumb;
import com.minovex.game.mobile.data.entity.StageEntity;

import com.alibaba.fastjson.parser.Feature;

import app.ads.helper.AdUtils;
import app.log.Logger;
import app.common.ToastUtils;
import app.color.StageUtils;
import app.debug.event.DebugEventAdapter;
import app.debug.event.DragCallback;
import app.debug.event.StageIndexComparator;
import app.base.BaseFragment;
import app.download.DownloadKt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DebugEventFragment extends BaseFragment {

    @BindView(R.id.debug_event_rv)
    public RecyclerView mRecyclerView;
    @BindView(R.id.changeSizeBtn)
    public Button changeSizeBtn;
    @BindView(R.id.restoreBtn)
    public Button restoreBtn;
    @BindView(R.id.spancount_et)
    public EditText spancountEt;

    @BindView(R.id.debug_generate_file)
    public Button generateFileBtn;
    @BindView(R.id.debug_share)
    public Button shareBtn;


    /**
     * Read from the "LEVEL" argument in setupViews and passed to the adapter; generateStages uses
     * it to choose which eventdata subfolder to read.
     */
    public int level;
    public DebugEventAdapter adapter;

    /**
     * Always spanCount*spanCount + 1 entries, with null for an empty cell; each resize or restore
     * replaces the list and hands it to the adapter through setStages.
     */
    public List<StageEntity> stageList = new ArrayList<>();
    /**
     * The host activity, cast in setupViews; the adapter callback and the restore button reach its
     * three difficulty adapters through it, so the fragment has to be hosted by
     * DebugEventActivity.
     */
    public DebugEventActivity activity;

    /**
     * Stores the level in the arguments Bundle, so setupViews reads it again when the fragment is
     * recreated.
     */
    public static DebugEventFragment newInstance(int level) {
        DebugEventFragment fragment = new DebugEventFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("LEVEL", level);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_debug_event;
    }

    @Override
    public void setupViews() {
        // Without arguments, level stays at the default 0 and no preset grid size is applied.
        if (getArguments() != null) {
            level = getArguments().getInt("LEVEL");
        }

        // Only levels 900, 901 and 902 preset the size field, to 5, 6 and 8. Any other level keeps
        // whatever the layout puts in the field, and the parseInt below throws if that text is not
        // a number.
        if (level == 900) {
            spancountEt.setText("5");
        } else if (level == 901) {
            spancountEt.setText("6");
        } else if (level == 902) {
            spancountEt.setText("8");
        }
        stageList = new ArrayList<>();
        int spanCount = Integer.parseInt(spancountEt.getText().toString());
        // One slot more than the grid, so span 5 gives 26 slots. The extra slot is the one the
        // generate button skips.
        for (int i = 0; i < (spanCount * spanCount) + 1; i++) {
            stageList.add(null);
        }
        activity = (DebugEventActivity) getActivity();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), spanCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new DebugEventAdapter(getActivity(), level, stageList,
                spanCount, (stage, thumb) -> {
            int difficulty = stage.difficulty;

            if (difficulty == 1) {
                activity.mediumAdapter.stages.add(stage);
                activity.mediumAdapter.thumbs.add(thumb);
                activity.mediumAdapter.notifyDataSetChanged();
            } else if (difficulty == 2) {
                activity.hardAdapter.stages.add(stage);
                activity.hardAdapter.thumbs.add(thumb);
                activity.hardAdapter.notifyDataSetChanged();
            } else if (difficulty == 3) {
                activity.expertAdapter.stages.add(stage);
                activity.expertAdapter.thumbs.add(thumb);
                activity.expertAdapter.notifyDataSetChanged();
            }

        });
        mRecyclerView.setAdapter(adapter);
        // Lets grid cells be dragged; the reordering itself is done through the adapter by
        // DragCallback.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new DragCallback(adapter));
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        generateFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dir = MyApplication.appContext.getFilesDir().getAbsolutePath();
                File eventDir = new File(dir + "/eventdata");
                String levelPath = null;
                // levelPath is set only when both folders exist or can be made. Otherwise it stays
                // null and every path below starts with "null/".
                if (eventDir.exists() || eventDir.mkdirs()) {
                    // Clears the previous export for this level first, so stages removed from the
                    // grid leave no stale files.
                    DownloadKt.deleteRecursively(dir + "/eventdata/" + adapter.level);
                    File levelDir = new File(dir + "/eventdata/" + adapter.level);
                    if (levelDir.exists() || levelDir.mkdirs()) {
                        levelPath = dir + "/eventdata/" + adapter.level;
                    }
                }
                // the last slot is left out
                for (int index = 0; index < adapter.stages.size() - 1; index++) {
                    // With span 5 the loop covers indexes 0 to 24 of the 26 slots. A null slot
                    // writes no file, but its index is still used up in the numbering.
                    StageEntity stage = adapter.stages.get(index);
                    if (stage != null) {
                        String content = StageUtils.decrypt(stage.gameContent);
                        try {
                            // OrderedField keeps the decrypted fields in their original order. The
                            // ordered JSONObject then appends level, stage and name after them,
                            // and generateStages depends on that layout when it cuts out the
                            // header.
                            LinkedHashMap map = com.alibaba.fastjson.JSON.parseObject(content, LinkedHashMap.class, Feature.OrderedField);
                            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject(true);
                            json.getInnerMap().putAll(map);
                            json.getInnerMap().put("level", adapter.level);
                            json.getInnerMap().put("stage", index);
                            json.getInnerMap().put("name", adapter.stages.get(index).name);
                            String text = json.toJSONString();
                            // The index is padded to three digits so that names sort in grid
                            // order. For example, index 7 named "Sun's Day" becomes 007_Suns Day.
                            String path = levelPath + "/" + String.format("%03d", index) + "_"
                                    + stage.name.replaceAll("'", "");
                            try {
                                FileWriter fileWriter = new FileWriter(path);
                                PrintWriter printWriter = new PrintWriter(fileWriter);
                                printWriter.write(text);
                                printWriter.println();
                                // Any IOException or parse error only skips this stage. The
                                // remaining stages are still written and the success toast is
                                // shown anyway.
                                fileWriter.close();
                                printWriter.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                ToastUtils.showLongToast("生成关卡成功！");

            }
        });
        changeSizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spancountEt.clearFocus();
                // Puts the window back into immersive fullscreen, since editing the size field can
                // bring the system bars back.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                // An empty or non-numeric field makes parseInt throw here, before the grid
                // changes.
                int spanCount = Integer.parseInt(spancountEt.getText().toString());


                ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanCount(spanCount);
                // Resizing drops every stage currently placed. A new list of nulls is built for
                // the new size, for example 8 gives 65 slots.
                stageList = new ArrayList<>();
                for (int i = 0; i < (spanCount * spanCount) + 1; i++) {
                    stageList.add(null);
                }
                adapter.setStages(stageList);
                // Setting the same adapter again makes the RecyclerView rebind every cell for the
                // new span count.
                mRecyclerView.setAdapter(adapter);
            }
        });

        restoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<StageEntity> stages = generateStages();

                // generateStages returns null when reading fails, and the grid is then left as it
                // is.
                if (stages != null) {
                    int spanCount = Integer.parseInt(spancountEt.getText().toString());
                    ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanCount(spanCount);
                    stageList = new ArrayList<>();
                    for (int i = 0; i < (spanCount * spanCount) + 1; i++) {
                        // Restored stages fill the slots in sorted order. Any stages beyond
                        // spanCount*spanCount + 1 are left out of the grid, and leftover slots
                        // stay null.
                        if (stages.size() > i) {
                            stageList.add(stages.get(i));
                        } else {
                            stageList.add(null);
                        }

                    }
                    adapter.setStages(stageList);
                    mRecyclerView.setAdapter(adapter);
                    // All restored stages are removed from all three lists, including those left
                    // out of the grid, so a stage does not show both in the grid and in a
                    // difficulty list.
                    activity.mediumAdapter.removeStages(stages);
                    activity.hardAdapter.removeStages(stages);
                    activity.expertAdapter.removeStages(stages);
                }
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dir = MyApplication.appContext.getFilesDir().getAbsolutePath();
                String filePath = dir + File.separator + "eventdata";
                String srcZipPath = dir + File.separator + "eventdata.zip";
                File file = new File(filePath);
                if (file.exists()) {
                    // Deletes the previous archive first, because zip4j would add the folder to an
                    // existing zip instead of replacing it.
                    DownloadKt.deleteRecursively(srcZipPath);
                    try {
                        net.lingala.zip4j.ZipFile zipFile = new net.lingala.zip4j.ZipFile(new File(srcZipPath), null);
                        // Adds the whole eventdata folder, so every level exported so far goes
                        // into the one archive.
                        zipFile.addFolder(file);
                        AdUtils.shareVideoPath(getActivity(), srcZipPath);
                    } catch (ZipException e) {
                        ToastUtils.showLongToast("压缩文件失败");
                        e.printStackTrace();
                    }
                } else {
                    // There is no eventdata folder until the generate button has run at least
                    // once.
                    ToastUtils.showLongToast("请先生成文件");
                }
            }
        });

    }

    /**
     * Rebuilds StageEntity objects from the files the generate button wrote for the current level.
     * If the folder is missing, file.list() returns null and the exception is caught. That case,
     * and any other failure on any file, returns null instead of a partial list.
     */
    private List<StageEntity> generateStages() {
        List<StageEntity> list = new ArrayList<>();
        try {
            String filePath = MyApplication.appContext.getFilesDir().getAbsolutePath()
                    + "/eventdata/" + level + "/";
            //打开文件

            File file = new File(filePath);
            String[] tempList = file.list();
            for (int i = 0; i < tempList.length; i++) {
                File temp = new File(filePath + tempList[i]);
                FileInputStream fis = new FileInputStream(temp);
                // UTF-8 matches the default encoding the files were written in. readLine drops the
                // line breaks, so the lines are joined with none between them.
                InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String data = "";
                // The whole file is collected in the StringBuilder before any parsing starts.
                while ((data = br.readLine()) != null) {
                    sb.append(data);
                }
                br.close();
                isr.close();
                data = sb.toString();

                // fields up to "name", closed as a JSON object
                String captionResult = data.substring(0, data.indexOf(",", data.indexOf("name"))) + "}";
                PuzzleDbInfo puzzleDbInfo = null;
                try {
                    puzzleDbInfo = com.alibaba.fastjson.JSON.parseObject(captionResult, PuzzleDbInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Json json = new Json();
                    json.setIgnoreUnknownFields(true);
                    // If fastjson fails, the header is parsed again with libGDX Json set to skip
                    // fields PuzzleDbInfo lacks. An error here is not caught locally, so the
                    // method returns null.
                    puzzleDbInfo = json.fromJson(PuzzleDbInfo.class, captionResult);
                }
                // The full file text, including the added level, stage and name fields, is
                // encrypted again and becomes the entity's game content.
                String game = StageUtils.encrypt(data);
                StageEntity stageEntity = new StageEntity(puzzleDbInfo.getLevel(), puzzleDbInfo.getStage(), false, game, puzzleDbInfo.getName(), puzzleDbInfo.getId());
                stageEntity.difficulty = puzzleDbInfo.getDifficulty();
                // The block count is width times height from the header, for example 20 by 30
                // gives 600.
                stageEntity.allBlockCount = puzzleDbInfo.getWidth() * puzzleDbInfo.getHeight();
                list.add(stageEntity);
            }
            // Files are read in whatever order File.list returns, so the order comes only from
            // this comparator.
            Collections.sort(list, new StageIndexComparator(this));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e(2, "debug_event", "onResume level = " + level);

    }

}

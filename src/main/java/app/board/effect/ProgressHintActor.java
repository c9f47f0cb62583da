/*
 * Draws the player's fill progress over the grid, plus the clue numbers. Under a lock on
 * Progress.class it reads the puzzle's progress list and paints each filled block's cell in its
 * colour. While the level is unfinished, it then adds a gray outline per cell, an inset coloured
 * frame around blocks that isFullBlock rejects, numbers for unresolved blocks and numbers for
 * filled ones. Shape passes run between AdUtils.endBatch and AdUtils.beginBatch calls. Any failure
 * sets needSchedule, which asks the GameBoard for another tick through scheduleTick(50L) and
 * switches to continuous rendering if that call throws.
 */
package app.board.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.LevelInfo;
import com.minovex.game.mobile.bean.Pix;
import com.minovex.game.mobile.bean.Progress;

import app.ads.helper.AdUtils;
import app.color.BoardLayout;
import app.game.control.GameGestureListener;
import app.game2.GameBoard;
import app.game2.HintSettings;
import app.render.RenderController;

import java.util.ConcurrentModificationException;
import java.util.List;

public class ProgressHintActor extends Actor {
	public GameBoard gameController;
	public BoardLayout layout;
	public LevelInfo levelInfo;
	public List<BitmapFont> fonts;
	public ShapeRenderer shapeRenderer;
	public GlyphLayout glyphLayout;
	public GameGestureListener view;
	
	//  进度填充块 border line
	public float lineWidth;
	public float halfLineWidth;
	public float inset;
	
	public ProgressHintActor(GameGestureListener view, GameBoard gameController, BoardLayout boardLayout, LevelInfo levelInfo, List<BitmapFont> fonts, ShapeRenderer shapeRenderer) {
		this.gameController = gameController;
		this.layout = boardLayout;
		this.levelInfo = levelInfo;
		this.fonts = fonts;
		this.shapeRenderer = shapeRenderer;
		this.view = view;
		
		//  glyphLayout.setText(font, text) 用于居中绘制
		glyphLayout = new GlyphLayout();
		
		
		// Frame metrics are fixed fractions of cellWidth, computed here. With cellWidth 100,
		// lineWidth is about 4.51, inset about 6.94 and halfLineWidth about 2.25.
		lineWidth = boardLayout.cellWidth * 0.045086704F;
		inset = boardLayout.cellWidth * 0.06936417F;
		halfLineWidth = lineWidth * 0.5f;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		int fps = RenderController.instance.getFps();
		boolean needSchedule = false;
		try {
			// A finished level still has its fills drawn while the controller is locked. The
			// unlocked case draws nothing.
			if (levelInfo.isFinished() && !gameController.isLocked()) {
				return;
			}
			// lastErrorTime is stamped with the current time only while it is below 1, so an
			// existing stamp is kept.
			if (gameController.lastErrorTime < 1) {
				gameController.lastErrorTime = System.currentTimeMillis();
			}
			List<Progress> progressList;
			int size = 0;
			// Progress.class serves as the lock both for reading the list and its size and for all
			// of the drawing below, so code locking the same class cannot change the list
			// mid-loop.
			synchronized (Progress.class) {
				progressList = gameController.getPuzzle().getProgressList();
				size = progressList.size();
				// With autoFilled, only the first size entries are drawn, so as many trailing
				// entries as onePixBlocks holds are skipped. For example, 40 entries and 6
				// one-pixel blocks draw 34.
				if (gameController.autoFilled) {
					size = progressList.size() - gameController.onePixBlocks.size();
				}
				AdUtils.endBatch(batch);
				try {
					// ShapeRenderer 和 Batch 他们是两套OpenGL资源，draw方法无法相互覆盖
					shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
					//1.画填充颜色块
					if (gameController.getPuzzle().getProgressList().size() > 0) {
						AdUtils.beginShape(shapeRenderer, ShapeRenderer.ShapeType.Filled);
						boolean completed = gameController.getPuzzle().isCompleted();
						for (int i = 0; i < size; i++) {
							Progress p = progressList.get(i);
							long cellColor = p.getBlock().getColor();
							// For value 0 and an uncompleted puzzle, the fill uses getDarkColor's
							// result. A return of -1 or lower keeps the block's own colour.
							if (fps == 0 && !completed) {
								long hintColor = gameController.getDarkColor(cellColor);
								if (hintColor > -1) {
									cellColor = hintColor;
								}
							}
							// Block colours are longs. The int cast keeps the low 32 bits, which
							// Color(int) reads as RGBA8888.
							shapeRenderer.setColor(new Color((int) cellColor));
							BoardLayout.CellRect cellRect = layout.cellRectOf(p.getBlock());
							shapeRenderer.rect(cellRect.left, cellRect.top, cellRect.width, cellRect.height);
						}
						shapeRenderer.end();
					}
					if (!levelInfo.isFinished()) {
						// Outline width scales with camera zoom, for example 1.6 world units at
						// zoom 2.
						float borderLineWidth = view.camera.zoom * 0.8f;
						//2.画同区域边线颜色
						if (gameController.getPuzzle().getProgressList().size() > 0) {
							gameController.getHost().prepareDraw();
							AdUtils.beginShape(shapeRenderer, ShapeRenderer.ShapeType.Filled);
							for (int i = 0; i < size; i++) {
								Progress p = progressList.get(i);
								shapeRenderer.setColor(new Color(0x777777FF));
								BoardLayout.CellRect cellRect = layout.cellRectOf(p.getBlock());
								float left = cellRect.left * 1.0f, top = cellRect.top * 1.0f, right = cellRect.right * 1.0f, bottom = cellRect.bottom * 1.0f;
								shapeRenderer.rectLine(left, top, left, bottom, borderLineWidth);
								shapeRenderer.rectLine(left, bottom, right, bottom, borderLineWidth);
								shapeRenderer.rectLine(right, bottom, right, top, borderLineWidth);
								shapeRenderer.rectLine(left, top, right, top, borderLineWidth);
							}
							shapeRenderer.end();
						}
						//3.画填充块的边界
						if (gameController.getPuzzle().getProgressList().size() > 0) {
							AdUtils.beginShape(shapeRenderer, ShapeRenderer.ShapeType.Filled);
							for (int i = 0; i < size; i++) {
								Progress p = progressList.get(i);
								// Blocks that isFullBlock accepts get no inner frame.
								if (!gameController.isFullBlock(p)) {
									shapeRenderer.setColor(new Color((int) GameBoard.scaleColorComponent(p.getBlock().getColor())));
									BoardLayout.CellRect cellRect = layout.cellRectOf(p.getBlock());
									float left = cellRect.left * 1.0f, top = cellRect.top * 1.0f, right = cellRect.right * 1.0f, bottom = cellRect.bottom * 1.0f;

									//画边线
									shapeRenderer.rectLine(left + inset, top + inset + halfLineWidth, right - inset, top + inset + halfLineWidth, lineWidth);
									shapeRenderer.rectLine(left + inset, bottom - inset - halfLineWidth, right - inset, bottom - inset - halfLineWidth, lineWidth);
									shapeRenderer.rectLine(left + inset + halfLineWidth, top + inset, left + inset + halfLineWidth, bottom - inset, lineWidth);
									shapeRenderer.rectLine(right - inset - halfLineWidth, top + inset, right - inset - halfLineWidth, bottom - inset, lineWidth);
								}
							}
							shapeRenderer.end();
						}
					}
				} catch (ConcurrentModificationException e) {
					e.printStackTrace();
					// Both catches only log and set needSchedule, so a list that changed mid-draw
					// leads to a tick request instead of ending the frame's drawing.
					needSchedule = true;
				} catch (Exception e) {
					e.printStackTrace();
					needSchedule = true;
				}

				AdUtils.beginBatch(batch);
				if (!levelInfo.isFinished()) {
					try {
						// Below zoom 0.5 the first font is used with iconScaleX; otherwise the
						// second font is used with iconScaleY.
						boolean fontOffset = gameController.getHost().getScreen().getGestureHandler().camera.zoom < 0.5;
						BitmapFont font;
						if (fontOffset)
							font = fonts.get(0);
						else
							font = fonts.get(1);
						float fontScale = fontOffset ? layout.iconScaleX : layout.iconScaleY;

						for (int i = 0; i < gameController.getPuzzle().getResolveBlockList().size(); i++) {
							Block block = gameController.getPuzzle().getResolveBlockList().get(i);

							// Blocks whose hint pixel already has an entry in the progress map are
							// skipped here.
							if (gameController.getPixProgressMap().get(block.getHintPix()) != null) {
								continue;
							}

							long color = block.getColor();
							// Outside value 2, a non-negative getNumColor overrides the block
							// colour. Any colour whose top 24 bits equal 16777215 (0xFFFFFF),
							// whatever its alpha byte, becomes 0x888888FF.
							if (fps != 2) {
								if (block.getNumColor() >= 0) {
									color = block.getNumColor();
								}
								if (color >> 8 == 16777215) {
									color = 0x888888FF;
								}
							}
							font.setColor(new Color((int) color));

							// 黑夜模式
							if (fps == 2) {
								// For value 2, getLightColor may replace the colour set just
								// above. A return of -1 or lower keeps it.
								long hintColor = gameController.getLightColor(color);
								if (hintColor > -1) {
									font.setColor(new Color((int) hintColor));
								}
							}
							// Glyphs are squeezed to 90% width. The filled-block numbers below use
							// the same scale.
							font.getData().setScale(0.9F * fontScale, fontScale);

							Pix pix = block.getHintPix();
							String text = block.getInitPixListSize() + "";
							glyphLayout.setText(font, text);
							// Text is centred in the hint cell. With cellWidth 30, boardLeft 0,
							// pix x 3 and a glyph run 10 wide, textLeftX is 90 + 15 - 5 = 100. The
							// y passed to draw adds half the text height to the cell centre.
							float textLeftX = pix.getX() * layout.cellWidth + layout.boardLeft + layout.cellWidth / 2 - glyphLayout.width / 2;
							float textLeftY = pix.getY() * layout.cellHeight + layout.boardTop + layout.cellHeight / 2;
							font.draw(batch, text, textLeftX, textLeftY + glyphLayout.height / 2);
						}

						// 已经填充的色块，展示数字
						gameController.getHost().prepareDraw();
						// Numbers on filled blocks use the same scaleColorComponent colour as
						// their inner frame and the same size computed under the lock.
						for (int i = 0; i < size; i++) {
							Block block = progressList.get(i).getBlock();
							font.setColor(new Color((int) GameBoard.scaleColorComponent(block.getColor())));
							font.getData().setScale(fontScale * 0.9F, fontScale);

							Pix pix = block.getHintPix();
							String text = block.getInitPixListSize() + "";
							glyphLayout.setText(font, text);
							float textLeftX = pix.getX() * layout.cellWidth + layout.boardLeft + layout.cellWidth / 2 - glyphLayout.width / 2;
							float textLeftY = pix.getY() * layout.cellHeight + layout.boardTop + layout.cellHeight / 2;
							font.draw(batch, text, textLeftX, textLeftY + glyphLayout.height / 2);
						}
					} catch (Exception e) {
						// This catch does not log; it only requests a tick.
						needSchedule = true;
					}
				}
				// enablePlay runs between ended and restarted batch calls, and its failures are
				// only logged.
				AdUtils.endBatch(batch);
				try {
					HintSettings.getInstance().enablePlay();
				} catch (Exception e) {
					e.printStackTrace();
				}
				AdUtils.beginBatch(batch);
			}
		} catch (Exception e) {
			e.printStackTrace();
			needSchedule = true;
		}
		// If scheduling throws and rendering is not continuous, continuous rendering is switched
		// on.
		if (needSchedule) {
			try {
				gameController.scheduleTick(50L);
			} catch (Exception returnException) {
				if (!Gdx.graphics.isContinuousRendering()) {
					gameController.ensureContinuousRendering();
				}
				returnException.printStackTrace();
			}
		}
	}
}

/*
 * Paints the board backdrop and grid for an unfinished level: a tiled cell texture or a flat fill,
 * then grid lines, a thicker outer frame with rounded corners, and small square markers every five
 * cells. The integer from RenderController.instance.getFps() picks the style, with 2 and 1
 * choosing the two textures and different line colours. Textures are loaded once in the
 * constructor and reused on every frame. Texture tiles are bracketed by AdUtils.beginBatch and
 * AdUtils.endBatch, the shared ShapeRenderer takes the batch's projection matrix, and the batch is
 * reopened at the end.
 */
package app.board.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.minovex.game.mobile.bean.LevelInfo;

import app.ads.helper.AdUtils;
import app.color.BoardLayout;
import app.game.control.GameGestureListener;
import app.game2.GameBoard;
import app.render.RenderController;

public class GridBackgroundActor extends Actor {

	public LevelInfo levelInfo;
	public BoardLayout layout;
	public ShapeRenderer shapeRenderer;
	public GameGestureListener view;

	public Texture lightTexture;
	public Texture darkTexture;

	public GridBackgroundActor(GameGestureListener view, GameBoard gameController, BoardLayout boardLayout, LevelInfo levelInfo, ShapeRenderer shapeRenderer) {
		this.layout = boardLayout;
		this.levelInfo = levelInfo;
		this.shapeRenderer = shapeRenderer;
		this.view = view;
		// If either texture fails to load, the exception is only logged. The failing field, and
		// any field after it, stays null, so draw falls back to the flat fill for that style.
		try {
			this.lightTexture = new Texture(Gdx.files.internal("img/bg_pixel_normal.png"));
			this.darkTexture = new Texture(Gdx.files.internal("img/bg_pixel_dark.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		int fps = RenderController.instance.getFps();
		// A finished level gets no grid at all, and the batch state is left untouched.
		if (levelInfo.isFinished()) {
			return;
		}
		try {
			//background
			Texture texture = null;
			// Values 2 and 1 pick a texture. Any other value leaves texture null, and the board is
			// filled with a plain rectangle below instead.
			if (fps == 2) {
				texture = darkTexture;
			} else if (fps == 1) {
				texture = lightTexture;
			}
			if (texture != null) {
				AdUtils.beginBatch(batch);

				// One texture copy is drawn per cell and stretched to cellWidth by cellHeight, so
				// 10 columns and 15 rows give 150 draw calls.
				for (int i = 0; i < layout.columns; i++) {
					for (int j = 0; j < layout.rows; j++) {
						batch.draw(texture, layout.boardLeft + (i * layout.cellWidth), layout.boardTop + (j * layout.cellHeight), layout.cellWidth, layout.cellHeight);
					}
				}

				AdUtils.endBatch(batch);
			}

			// ShapeRenderer 和 Batch 他们是两套OpenGL资源，draw方法无法相互覆盖
			shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());

			if (!levelInfo.isFinished()) {

				// Interior line width scales with camera zoom: at zoom 2 it is 1.6 world units for
				// value 2 and 1.0 otherwise.
				float borderLineWidth = fps == 2 ? view.camera.zoom * 0.8f : view.camera.zoom * 0.5f;
				if (texture == null) {
					// 画背景
					AdUtils.beginShape(shapeRenderer, ShapeRenderer.ShapeType.Filled);
					shapeRenderer.setColor(new Color(fps == 2 ? 0x3B3B3BFF : 0xFFFFFFFF));

					shapeRenderer.rect(layout.boardLeft, layout.boardTop, layout.gridWidth, layout.gridHeight);

					shapeRenderer.end();
				}

				AdUtils.beginShape(shapeRenderer, ShapeRenderer.ShapeType.Filled);

				// 画棋盘框线
				for (int i = 0; i <= layout.columns; i++) {
					// The outer lines and the interior lines take different colours only for value
					// 2. Otherwise every line is 0x333333FF.
					if (i == 0 || i == layout.columns) {
						shapeRenderer.setColor(new Color(fps == 2 ? 0x4F4F4FFF : 0x333333FF));
					} else {
						shapeRenderer.setColor(new Color(fps == 2 ? 0x777777ff : 0x333333FF));
					}

					// Interior indices get the thin divider. Index 0 and index columns get a frame
					// bar of width cellWidth/15, shifted outward by half that width so its inner
					// edge lies on the grid edge. With cellWidth 30, the left bar is 2 wide and
					// spans boardLeft-2 to boardLeft.
					if (i % layout.columns != 0) {
						shapeRenderer.rectLine(layout.boardLeft + (i * layout.cellWidth),
								layout.boardTop + 0,
								layout.boardLeft + (i * layout.cellWidth),
								layout.boardTop + layout.rows * layout.cellHeight,
								borderLineWidth); // 画分隔线
					} else if (i == 0) {
						shapeRenderer.rectLine(layout.boardLeft + (i * layout.cellWidth) - layout.cellWidth / 30f,
								layout.boardTop + 0,
								layout.boardLeft + (i * layout.cellWidth) - layout.cellWidth / 30f,
								layout.boardTop + layout.rows * layout.cellHeight,
								layout.cellWidth / 15f); // 画四边边框
					} else {
						shapeRenderer.rectLine(layout.boardLeft + (i * layout.cellWidth) + layout.cellWidth / 30f,
								layout.boardTop + 0,
								layout.boardLeft + (i * layout.cellWidth) + layout.cellWidth / 30f,
								layout.boardTop + layout.rows * layout.cellHeight,
								layout.cellWidth / 15f); // 画四边边框
					}
				}
				// Horizontal lines follow the same interior and outer split as the vertical ones.
				// The offset is measured in cellWidth, so all four frame bars are equally thick.
				for (int i = 0; i <= layout.rows; i++) {
					if (i == 0 || i == layout.rows) {
						shapeRenderer.setColor(new Color(fps == 2 ? 0x4F4F4FFF : 0x333333FF));
					} else {
						shapeRenderer.setColor(new Color(fps == 2 ? 0x777777ff : 0x333333FF));
					}
					if (i % layout.rows != 0) {
						shapeRenderer.rectLine(layout.boardLeft + 0,
								layout.boardTop + i * layout.cellHeight,
								layout.boardLeft + layout.columns * layout.cellWidth,
								layout.boardTop + i * layout.cellHeight,
								borderLineWidth); // 画分隔线
					} else if (i == 0) {
						// Besides the frame bar, this edge gets two quarter-circle arcs with
						// radius equal to the frame width, centred on the grid corners. They fill
						// the square gap where the horizontal and vertical frame bars meet, which
						// rounds the frame's outside corners.
						shapeRenderer.rectLine(layout.boardLeft + 0,
								layout.boardTop + i * layout.cellHeight - layout.cellWidth / 30f,
								layout.boardLeft + layout.columns * layout.cellWidth,
								layout.boardTop + i * layout.cellHeight - layout.cellWidth / 30f,
								layout.cellWidth / 15f);// 画四边边框

						// 画四边边框
						shapeRenderer.arc(layout.boardLeft + 0, layout.boardTop + i * layout.cellHeight, layout.cellWidth / 15f, 180, 90, 20);
						shapeRenderer.arc(layout.columns * layout.cellWidth + layout.boardLeft, layout.boardTop + i * layout.cellHeight, layout.cellWidth / 15f, 270, 90, 20);
					} else {
						shapeRenderer.rectLine(layout.boardLeft + 0,
								layout.boardTop + i * layout.cellHeight + layout.cellWidth / 30f,
								layout.boardLeft + layout.columns * layout.cellWidth,
								layout.boardTop + i * layout.cellHeight + layout.cellWidth / 30f,
								layout.cellWidth / 15f); // 画四边边框

						// The opposite edge mirrors this with arcs starting at 90 and 0 degrees.
						shapeRenderer.arc(layout.boardLeft + 0, layout.boardTop + i * layout.cellHeight, layout.cellWidth / 15f, 90, 90, 20);
						shapeRenderer.arc(layout.columns * layout.cellWidth + layout.boardLeft, layout.boardTop + i * layout.cellHeight, layout.cellWidth / 15f, 0, 90, 20);
					}
				}
				AdUtils.beginShape(shapeRenderer, ShapeRenderer.ShapeType.Filled);

				// Markers appear only when columns is at least 10 and a multiple of 5. Rows are
				// stepped by 5 regardless, so with 12 rows only j 0, 5 and 10 get markers and the
				// far row edge gets none.
				if (layout.columns >= 10 && layout.columns % 5 == 0) {
					for (int i = 0; i <= layout.columns; i += 5) {
						for (int j = 0; j <= layout.rows; j += 5) {
							float top2, bottom2, left2, right2;
							// Each marker is a square of side cellWidth/5 centred on a grid
							// intersection. It is trimmed to half on any side that touches the
							// board edge, so it stays inside. With cellWidth 30, an interior
							// marker is 6 by 6 and a corner marker 3 by 3.
							if (j == 0) {
								bottom2 = layout.boardTop + layout.cellWidth / 10f;
								top2 = layout.boardTop;
							} else if (j == layout.rows) {
								bottom2 = layout.boardTop + j * layout.cellHeight;
								top2 = layout.boardTop + j * layout.cellHeight - layout.cellWidth / 10f;
							} else {
								bottom2 = layout.boardTop + j * layout.cellHeight + layout.cellWidth / 10f;
								top2 = layout.boardTop + j * layout.cellHeight - layout.cellWidth / 10f;
							}
							if (i == 0) {
								left2 = layout.boardLeft + i * layout.cellWidth;
								right2 = layout.boardLeft + i * layout.cellWidth + layout.cellWidth / 10f;
							} else if (i == layout.columns) {
								left2 = layout.boardLeft + i * layout.cellWidth - layout.cellWidth / 10f;
								right2 = layout.boardLeft + i * layout.cellWidth;
							} else {
								left2 = layout.boardLeft + i * layout.cellWidth - layout.cellWidth / 10f;
								right2 = layout.boardLeft + i * layout.cellWidth + layout.cellWidth / 10f;
							}
							shapeRenderer.rect(left2, top2, right2 - left2, bottom2 - top2);
						}
					}
				}
				shapeRenderer.end();

			} else {
				//画背景
				AdUtils.beginShape(shapeRenderer, ShapeRenderer.ShapeType.Filled);
				shapeRenderer.setColor(new Color(0xFFFFFFFF));
				shapeRenderer.rect(layout.boardLeft - layout.cellMargin, layout.boardTop - layout.cellMargin, layout.gridWidth + 2 * layout.cellMargin, layout.gridHeight + 2 * layout.cellMargin);
				shapeRenderer.end();
			}

			// The batch is reopened before returning.
			AdUtils.beginBatch(batch);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

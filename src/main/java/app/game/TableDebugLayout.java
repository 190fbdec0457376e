package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer10;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TableToolkit;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.Array;

import java.util.List;

/**
 * Lays out a table's cells so cell Y is measured from the top edge, and draws coloured outlines
 * for the debug rectangles.
 */
public class TableDebugLayout extends LayoutBase<Actor, Table, TableDebugLayout, TableToolkit> {

    private ImmediateModeRenderer renderer;

    public TableDebugLayout () {
        super((TableToolkit) Toolkit.instance);
    }

    public Array<TableToolkit.DebugRect> debugCells;
    public boolean roundPositions = true;

    public void layoutActors () {
        Table table = getTable();
        float width = table.getWidth(), height = table.getHeight();
        // The layout bounds match the table's own size at the origin, so cell coordinates stay
        // relative to the table.
        super.setBounds(0, 0, width, height);

        List<Cell> cells = getCells();
        if (roundPositions) {
            // Round position and size of actors.
            for (int i = 0, n = cells.size(); i < n; i++) {
                Cell c = cells.get(i);
                // Expanded cells are skipped in both branches, so their bounds are left as they
                // were.
                if (c.isExpand()) continue;
                float cellWidth = Math.round(c.getCellWidth());
                float cellHeight = Math.round(c.getCellHeight());
                float cellX = Math.round(c.getCellX());
                // Cell Y counts down from the top, actor Y counts up from the bottom. For example,
                // height 400, cell Y 10 and cell height 50 give 340.
                float cellY = height - Math.round(c.getCellY()) - cellHeight;
                c.setBounds(cellX, cellY, cellWidth, cellHeight);
                Actor a = (Actor) c.getWidget();
                if (a != null) a.setBounds(cellX, cellY, cellWidth, cellHeight);
            }
        } else {
            for (int i = 0, n = cells.size(); i < n; i++) {
                Cell c = cells.get(i);
                if (!c.isExpand()) {
                    float cellHeight = c.getCellHeight();
                    float cellY = height - c.getCellY() - cellHeight;
                    c.setCellY(cellY);
                    Actor a = (Actor) c.getWidget();
                    if (a != null) a.setBounds(c.getCellX(), cellY, c.getCellWidth(), cellHeight);
                }
            }
        }

        // Children are validated only after their bounds are set, so nested layouts use the new
        // size.
        Array<Actor> childen = table.getChildren();
        for (int i = 0, n = childen.size; i < n; i++) {
            Actor actor = childen.get(i);
            if (actor instanceof Layout) ((Layout)actor).validate();
        }
    }

    public void drawDebug (Batch batch) {
        // Nothing is drawn, and no renderer is created, while debug is off or there are no
        // rectangles.
        if (getDebug() == LayoutBase.DebugType.none || debugCells == null) return;
        // The renderer is created on the first debug draw. Its capacity of 64 vertices is the
        // flush limit below.
        if (renderer == null) {
            if (Gdx.graphics.isGL20Available())
                renderer = new ImmediateModeRenderer20(64, false, true, 0);
            else
                renderer = new ImmediateModeRenderer10(64);
        }

        // Adds up the offsets of every Group from the table upward, including the table itself, to
        // turn table-relative rectangles into drawing coordinates.
        float x = 0, y = 0;
        Actor actor = getTable();
        while (actor != null) {
            if (actor instanceof Group) {
                x += actor.getX();
                y += actor.getY();
            }
            actor = actor.getParent();
        }
        renderer.begin(batch.getProjectionMatrix(), GL20.GL_LINES);

        for (int i = 0, n = debugCells.size; i < n; i++) {
            TableToolkit.DebugRect rect = debugCells.get(i);
            // rect.y is the top edge, so y2 is the bottom and y1 the top.
            float x1 = x + rect.x, y2 = y + rect.y - rect.height;
            float x2 = x1 + rect.width, y1 = y2 + rect.height;
            // Cells are red, widgets green and tables blue. Any other type stays black.
            float r = rect.type == LayoutBase.DebugType.cell ? 1 : 0;
            float g = rect.type == LayoutBase.DebugType.widget ? 1 : 0;
            float b = rect.type == LayoutBase.DebugType.table ? 1 : 0;
            renderer.color(r, g, b, 1);
            // Each outline is four separate line segments, which is 8 vertices per rectangle.
            renderer.vertex(x1, y2, 0);
            renderer.color(r, g, b, 1);
            renderer.vertex(x1, y1, 0);

            renderer.color(r, g, b, 1);
            renderer.vertex(x1, y1, 0);
            renderer.color(r, g, b, 1);
            renderer.vertex(x2, y1, 0);

            renderer.color(r, g, b, 1);
            renderer.vertex(x2, y1, 0);
            renderer.color(r, g, b, 1);
            renderer.vertex(x2, y2, 0);

            renderer.color(r, g, b, 1);
            renderer.vertex(x2, y2, 0);
            renderer.color(r, g, b, 1);
            renderer.vertex(x1, y2, 0);

            // Eight vertices per rectangle divide 64 evenly, so the count lands exactly on 64
            // every 8 rectangles and the buffer is flushed before it overflows.
            if (renderer.getNumVertices() == 64) {
                renderer.end();
                renderer.begin(batch.getProjectionMatrix(), GL20.GL_LINES);
            }
        }
        renderer.end();


    }

}

/*
 * Checks the grid path search, both directly and through MapArea.getPath. The tests cover detours
 * around blocked cells, the order of the returned points, moving a start that lies in a blocked
 * cell onto an open one, and an empty result when the goal is closed in.
 */
package zensator.com.fragments.map.library.layer;

import android.graphics.PointF;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import zensator.com.model.MapArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AStarTest {

    @Test
    public void pathGoesAroundBlockedCellsFromEndBackToStart() {
        // A wall in column 1 over rows 0 and 1: the only way from (0,0) to (0,2) passes row 2.
        List<PointF> path = new AStar(3, 3, 0, 0, 0, 2, Arrays.asList("0:1", "1:1")).getPath(10);

        // With a cell size of 10, cell index i has its centre at i * 10 + 5. The first point is
        // the goal (0, 2) and the last is the start (0, 0).
        assertEquals(new PointF(5, 25), path.get(0));
        assertEquals(new PointF(5, 5), path.get(path.size() - 1));
        assertTrue(path.contains(new PointF(25, 15)));
        assertTrue(!path.contains(new PointF(5, 15)) && !path.contains(new PointF(15, 15)));
    }

    @Test
    public void aStartOffThePathIsTakenToTheNearestPathCellAlsoInTheLastColumn() {
        // 6 x 4 cells of 50 px; only the last column is open. The start lies in cell (3, 1), next to the first row.
        MapArea area = new Gson().fromJson("{\"map_width\": 300, \"map_height\": 200, \"obstacle_size\": 50, \"path_point_coordinates\": \"5:0\","
                + " \"obstacles\": [\"0:0\", \"1:0\", \"2:0\", \"3:0\", \"4:0\", \"0:1\", \"1:1\", \"2:1\", \"3:1\", \"4:1\","
                + " \"0:2\", \"1:2\", \"2:2\", \"3:2\", \"4:2\", \"0:3\", \"1:3\", \"2:3\", \"3:3\", \"4:3\"]}", MapArea.class);
        // The start cell (3, 1) is blocked and the nearest open cell is (5, 1), centred at (5 * 50
        // + 25, 1 * 50 + 25) = (275, 75). The list ends with (275, 175) twice, because the point
        // passed first is also the centre of cell (5, 3).
        List<PointF> path = area.getPath(275, 175, 175, 75);

        assertEquals(Arrays.asList(new PointF(175, 75), new PointF(275, 75), new PointF(275, 125), new PointF(275, 175), new PointF(275, 175)), path);
    }

    @Test
    public void walledOffGoalGivesNoPath() {
        // These are the three cells that border (2, 2), including the diagonal one, so the result
        // is an empty list, not null.
        List<PointF> path = new AStar(3, 3, 0, 0, 2, 2, Arrays.asList("1:1", "1:2", "2:1")).getPath(10);

        assertTrue(path.isEmpty());
    }
}

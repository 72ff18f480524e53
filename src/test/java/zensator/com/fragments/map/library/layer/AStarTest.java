package zensator.com.fragments.map.library.layer;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AStarTest {

    @Test
    public void pathGoesAroundBlockedCellsFromEndBackToStart() {
        // A wall in column 1 over rows 0 and 1: the only way from (0,0) to (0,2) passes row 2.
        List<PointF> path = new AStar(3, 3, 0, 0, 0, 2, Arrays.asList("0:1", "1:1")).getPath(10);

        assertEquals(new PointF(5, 25), path.get(0));
        assertEquals(new PointF(5, 5), path.get(path.size() - 1));
        assertTrue(path.contains(new PointF(25, 15)));
        assertTrue(!path.contains(new PointF(5, 15)) && !path.contains(new PointF(15, 15)));
    }

    @Test
    public void walledOffGoalGivesNoPath() {
        List<PointF> path = new AStar(3, 3, 0, 0, 2, 2, Arrays.asList("1:1", "1:2", "2:1")).getPath(10);

        assertTrue(path.isEmpty());
    }
}

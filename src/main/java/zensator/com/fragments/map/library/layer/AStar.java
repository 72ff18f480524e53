/*
 * Finds a route on a rows-by-columns grid with an A*-style search and returns it as pixel points.
 * The constructor builds one Cell per square, stores each cell's Manhattan distance to the end,
 * and nulls out blocked squares. getPath runs the search: it repeatedly takes the cheapest open
 * cell, closes it and scores up to eight neighbours, until the end cell is closed or the queue
 * empties. It then follows parent links back from the end to build the result.
 */
package zensator.com.fragments.map.library.layer;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

public class AStar {

    /**
     * Indexed [row][column]; a null entry is a blocked square that checkAndUpdateCost skips.
     */
    private Cell[][] grid;
    /**
     * Ordered by finalCost, so poll returns the cheapest open cell.
     */
    private PriorityQueue<Cell> open;
    /**
     * Set when a cell is polled; closed cells are never rescored, and the end cell's flag tells
     * getPath whether it was reached.
     */
    private boolean[][] closed;
    private int startI, startJ;
    private int endI, endJ;

    public AStar(int rows, int columns, int starti, int startj, int endi, int endj, List<String> blockedCells) {
        grid = new Cell[rows][columns];
        closed = new boolean[rows][columns];

        //Create open list, a PriorityQueue ordered by final cost
        open = new PriorityQueue<Cell>(10000, (o1, o2) -> (o1.finalCost < o2.finalCost ? -1
                : o1.finalCost > o2.finalCost ? 1 : 0));

        setStartCell(starti, startj);
        setEndCell(endi, endj);

        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < columns; ++j) {
                grid[i][j] = new Cell(i, j);
                // Manhattan distance to the end; with end (2,3), cell (0,0) gets 2 + 3 = 5.
                grid[i][j].heuristicCost = Math.abs(i - endI) + Math.abs(j - endJ);
            }
        }

        grid[starti][startj].finalCost = 0;

        //Set blocked cells, given as "row:column"
        if (blockedCells != null) {
            for (String blockedCell : blockedCells) {
                // Each entry must be "row:column" with integers inside the grid; a missing colon
                // or a non-number throws ArrayIndexOutOfBoundsException or NumberFormatException.
                String[] s = blockedCell.split(":");
                int block_i = Integer.parseInt(s[0]);
                int block_j = Integer.parseInt(s[1]);
                setBlocked(block_i, block_j);
            }
        }
    }

    //Set start position
    private void setStartCell(int startI, int startJ) {
        this.startI = startI;
        this.startJ = startJ;
    }

    //Set End Position
    private void setEndCell(int endI, int endJ) {
        this.endI = endI;
        this.endJ = endJ;
    }

    private void setBlocked(int i, int j) {
        grid[i][j] = null;
    }

    /**
     * The score is the neighbour's heuristic plus cost, where cost is the current finalCost plus
     * 10. A cell not yet open always takes that score and parent and is queued; an open cell is
     * updated only when the new score is lower. From the start, a neighbour with heuristic 4 gets
     * 14.
     */
    private void checkAndUpdateCost(Cell current, Cell cellToCheck, int cost) {
        if (cellToCheck == null || closed[cellToCheck.row][cellToCheck.col]) return;
        int newCost = cellToCheck.heuristicCost + cost;
        boolean inOpen = open.contains(cellToCheck);
        if (!inOpen || newCost < cellToCheck.finalCost) {
            cellToCheck.finalCost = newCost;
            cellToCheck.parent = current;
            if (!inOpen) open.add(cellToCheck);
        }
    }

    private void run() {

        //add the start location to open list.
        open.add(grid[startI][startJ]);

        Cell current;

        while (true) {
            // A null poll means every reachable cell is closed without reaching the end.
            current = open.poll();
            if (current == null)
                break;
            closed[current.row][current.col] = true;

            // Cell defines no equals, so this compares identity with the end cell, which stays
            // closed for getPath.
            if (current.equals(grid[endI][endJ])) {
                return;
            }

            Cell cellToCheck;

            //top
            if (current.row - 1 >= 0) {
                cellToCheck = grid[current.row - 1][current.col];
                checkAndUpdateCost(current, cellToCheck, current.finalCost + 10);
                //top left
                if (current.col - 1 >= 0) {
                    cellToCheck = grid[current.row - 1][current.col - 1];
                    checkAndUpdateCost(current, cellToCheck, current.finalCost + 10);
                }

                //top right
                if (current.col + 1 < grid[0].length) {
                    cellToCheck = grid[current.row - 1][current.col + 1];
                    checkAndUpdateCost(current, cellToCheck, current.finalCost + 10);
                }
            }

            //left
            if (current.col - 1 >= 0) {
                cellToCheck = grid[current.row][current.col - 1];
                checkAndUpdateCost(current, cellToCheck, current.finalCost + 10);
            }

            //right
            if (current.col + 1 < grid[0].length) {
                cellToCheck = grid[current.row][current.col + 1];
                checkAndUpdateCost(current, cellToCheck, current.finalCost + 10);
            }

            //down
            if (current.row + 1 < grid.length) {
                cellToCheck = grid[current.row + 1][current.col];
                checkAndUpdateCost(current, cellToCheck, current.finalCost + 10);

                //bottom left
                if (current.col - 1 >= 0) {
                    cellToCheck = grid[current.row + 1][current.col - 1];
                    checkAndUpdateCost(current, cellToCheck, current.finalCost + 10);
                }

                //bottom right
                if (current.col + 1 < grid[0].length) {
                    cellToCheck = grid[current.row + 1][current.col + 1];
                    checkAndUpdateCost(current, cellToCheck, current.finalCost + 10);
                }
            }
        }
    }

    public List<PointF> getPath(int cellSize) {
        //Run A-Star Algorithm
        run();

        List<PointF> path = new ArrayList<>();
        // An unreachable or blocked end is never closed, so the list stays empty.
        if (closed[endI][endJ]) {
            //Trace back the path
            //Start from the end cell to the parent nodes using the calculated
            //parent fields in the cells

            Cell current = grid[endI][endJ];
            // The list runs from end to start; the start's null parent ends the walk.
            path.add(convertCellToPointF(current, cellSize));

            while (current.parent != null) {
                path.add(convertCellToPointF(current.parent, cellSize));
                current = current.parent;
            }
            return path;
        } else {
            return path;
        }

    }

    /**
     * Returns the cell centre with the row on x and the column on y; row 2, column 0 and cellSize
     * 20 give (50, 10).
     */
    private PointF convertCellToPointF(Cell cell, int cellSize) {
        return new PointF((float) ((cell.row + 0.5) * cellSize), (float) ((cell.col + 0.5) * cellSize));
    }


    public class Cell {
        int heuristicCost = 0;
        int finalCost = 0;
        int row, col;
        Cell parent;

        Cell(int i, int j) {
            this.row = i;
            this.col = j;
        }
    }

}

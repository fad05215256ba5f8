package app.layout.force.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of square cells over a part of the plane. Positions outside it fall into the nearest
 * border cell.
 */
public class Grid {
    private final double minX, minY, side;
    private final Cell[][] cells;

    /** A grid with its upper left corner at (minX, minY), of columns times rows cells of the side. */
    public Grid(double minX, double minY, double side, int columns, int rows) {
        this.minX = minX;
        this.minY = minY;
        this.side = side;
        cells = new Cell[rows][columns];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) cells[r][c] = new Cell(side);
        }
    }

    public Cell cellAt(double x, double y) {
        int c = Math.max(0, Math.min(cells[0].length - 1, (int) Math.floor((x - minX) / side)));
        int r = Math.max(0, Math.min(cells.length - 1, (int) Math.floor((y - minY) / side)));
        return cells[r][c];
    }

    /** The cells by row, then column. */
    public Cell[][] getCells() {
        return cells;
    }

    /** The up to eight cells around the given one. */
    public List getAdjacentCells(Vertex v) {
        List<Cell> result = new ArrayList<Cell>();
        int[] at = find(v);
        for (int r = at[0] - 1; r <= at[0] + 1; r++) {
            for (int c = at[1] - 1; c <= at[1] + 1; c++) {
                if (r >= 0 && c >= 0 && r < cells.length && c < cells[r].length && cells[r][c] != v) {
                    result.add(cells[r][c]);
                }
            }
        }
        return result;
    }

    /** All cells neither the given one nor around it. */
    public List getDistantCells(Vertex v) {
        List<Cell> result = new ArrayList<Cell>();
        int[] at = find(v);
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                if (Math.abs(r - at[0]) > 1 || Math.abs(c - at[1]) > 1) result.add(cells[r][c]);
            }
        }
        return result;
    }

    private int[] find(Vertex v) {
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                if (cells[r][c] == v) return new int[] {r, c};
            }
        }
        throw new IllegalArgumentException("Not a cell of this grid");
    }
}

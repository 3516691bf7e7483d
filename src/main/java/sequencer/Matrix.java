/*
 * Keeps a fixed rows-by-columns grid of Cells, all created up front so getCell never yields null
 * in range; sizes come from the array itself, and a zero-row grid reports zero columns.
 */
package sequencer;

import java.io.Serializable;

/**
 * The sequencer grid: one row per sample, one column per step.
 */
public class Matrix implements Serializable
{
	private static final long serialVersionUID = 2719537216449530781L;
	
	private Cell[][] cells;
	
	public Matrix(int rows, int cols)
	{
		cells = new Cell[rows][cols];
		for (int row = 0; row < rows; row++)
			for (int col = 0; col < cols; col++)
				cells[row][col] = new Cell();
	}
	
	public Cell getCell(int row, int col)
	{
		return cells[row][col];
	}
	
	public int getRows()
	{
		return cells.length;
	}
	
	public int getCols()
	{
		return cells.length == 0 ? 0 : cells[0].length;
	}
}

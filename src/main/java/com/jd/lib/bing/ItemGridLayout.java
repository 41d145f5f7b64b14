/*
 * Derives a grid from the screen width, a wanted item width and a gap. The column count is how
 * many item-plus-gap slots fit after one leading gap, and the cell size stretches cells to fill
 * the width.
 */
package com.jd.lib.bing;

import com.jingdong.jdsdk.utils.DPIUtil;

/**
 * 条目网格布局参数
 */
public final class ItemGridLayout {

	private int gap;
	private int columnCount;
	private int cellSize;
	private int leftover;
	protected int itemWidth;

	/**
	 * 构造函数
	 * 
	 * @param itemWidth 条目宽度
	 * @param gap 间距
	 */
	public ItemGridLayout(int itemWidth, int gap) {
		this.gap = gap;
		this.itemWidth = itemWidth;
		int screenwidth = DPIUtil.getWidth();
		int newColumnCount = (screenwidth - gap) / (itemWidth + gap);
		leftover = (screenwidth - gap) % (itemWidth + gap);

		// Example: width 1080, item 200, gap 20 gives (1080-20)/220 = 4 columns and cellSize
		// 1060/4 - 20 = 245.
		cellSize = (screenwidth - gap) / newColumnCount - gap;
		leftover = (screenwidth - cellSize * newColumnCount) % (newColumnCount + 1);

		columnCount = newColumnCount;
	}

	/**
	 * 计算index位置的条目在第几行
	 */
	public final int rowOf(int index) {
		// Rows are zero-based; index 9 with 4 columns is row 2.
		return index / columnCount;
	}

	/**
	 * 返回网格布局的列数
	 * 
	 * @return 网格布局的列数
	 */
	public final int getColumnCount() {
		return columnCount;
	}

	/**
	 * 返回单元格宽度
	 */
	public final int getCellSize() {
		return cellSize;
	}

	/**
	 * 返回间距
	 */
	public final int getGap() {
		return gap;
	}
}

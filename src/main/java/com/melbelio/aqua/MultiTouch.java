package com.melbelio.aqua;

import java.util.ArrayList;

/**
 * The last known state of each pointer, by pointer index. The list holds an entry for every
 * index from the start, so callers only overwrite entries.
 */
public class MultiTouch {
	public static final int MAX_POINTERS = 10;
	public ArrayList<MultiTouchData> multiTouchDataList = new ArrayList<MultiTouchData>();

	public static class MultiTouchData {
		public float x;
		public float y;
		public boolean down;
		public boolean isSet;
	}

	public MultiTouch()
	{
		for (int i = 0; i < MAX_POINTERS; i++) multiTouchDataList.add(new MultiTouchData());
	}
}

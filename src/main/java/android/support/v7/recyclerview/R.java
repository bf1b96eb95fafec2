package android.support.v7.recyclerview;

public final class R
{
	public static final class styleable
	{

		/**
		 * Each index constant selects a slot in the RecyclerView array below, so keep them in step
		 * when reordering.
		 */
		public static final int RecyclerView_android_descendantFocusability = 1;
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_layoutManager = 2;
		public static final int RecyclerView_reverseLayout = 4;
		public static final int RecyclerView_spanCount = 3;
		public static final int RecyclerView_stackFromEnd = 5;
		public static final int RecyclerView[] = {
			0x10100c4, 0x10100f1, 0x7f0101ef, 0x7f0101f0, 0x7f0101f1, 0x7f0101f2
		};

		public styleable()
		{
		}
	}


}

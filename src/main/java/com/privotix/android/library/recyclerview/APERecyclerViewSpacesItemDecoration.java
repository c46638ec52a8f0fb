/*
 * Item decoration that puts equal left, right and bottom spacing around every item. Items in the
 * first row get a larger top offset. In a single-column list, a separate vertical spacing can
 * replace the bottom gap. Example: with space 8, top padding 16 and 2 columns, positions 0 and 1
 * get a top offset of 24 and the rest get 8.
 */
package com.privotix.android.library.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

//ItemDecoration to make spaces between cardviews
public class APERecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
	private final int numColumns;
	private final int topPadding;
	private final int verticalRowSpace;

    public APERecyclerViewSpacesItemDecoration(int space, int columns, int topPadding, int verticalItemSpace) {
	        this.mSpace = space;
			this.numColumns = columns;
			// The stored value already includes the base space, so passing 0 still gives the first
			// row a top offset of mSpace.
			this.topPadding = topPadding + mSpace;
			this.verticalRowSpace = verticalItemSpace;
	    }
	    
	 @Override
	    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) 
	    {
		    outRect.bottom = mSpace;
		    outRect.left = mSpace;
		    outRect.right = mSpace;
		    // Extra top padding for cardviews in the first row.
		    if(topPadding > 0 && parent.getChildAdapterPosition(view) < numColumns)
		    {
		    	outRect.top = topPadding;
		    }else {
		    	outRect.top = mSpace;
		    }
			// The vertical row space only replaces the bottom offset when there is exactly one
			// column.
			if(verticalRowSpace>0 && numColumns == 1 )
			{
				outRect.bottom = verticalRowSpace;
			}
		    
    }
           
}

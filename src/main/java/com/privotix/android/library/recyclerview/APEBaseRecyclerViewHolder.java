/*
 * Base ViewHolder that walks the item layout once when it is built and caches each descendant view
 * under its id in a SparseArray. The typed getAs* methods then read that cache without calling
 * findViewById again. Clicks are passed on, with the holder's adapter position, to the
 * OnRecyclerViewClick it was given, which is normally the adapter.
 */
package com.privotix.android.library.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class APEBaseRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	protected SparseArray<View> holder = new SparseArray<View>();
	protected OnRecyclerViewClick onRecyclerViewClick;

	/**
	 * The item view must be a ViewGroup; any other view throws ClassCastException here.
	 */
	public APEBaseRecyclerViewHolder(View itemView) {
		super(itemView);
		deepScan((ViewGroup) itemView);
	}

	public APEBaseRecyclerViewHolder(View itemView, OnRecyclerViewClick onRecyclerViewClick) {
		super(itemView);
		deepScan((ViewGroup) itemView);
		// Only this constructor sets the click target that onClick needs.
		this.onRecyclerViewClick = onRecyclerViewClick;
	}

	/**
	 * Registers descendants only, not the root view itself. The walk is depth-first, so when two
	 * views share an id, the one visited later replaces the one before it.
	 */
	private void deepScan(ViewGroup view) {
		if (view.getChildCount() == 0)
			return;

		for (int i = 0; i < view.getChildCount(); i++) {
			View v = view.getChildAt(i);
			put(v);

			if (v instanceof ViewGroup) {
				deepScan((ViewGroup) v);
			}
		}
	}

	public void put(View view) {
		put(view, view.getId());
	}

	public void put(View view, Integer id) {
		// Views with no id (-1) are skipped, so they can never be looked up.
		if (id == -1)
			return;
		holder.put(id, view);
	}
	
	public void putViewFromParent(View parent, Integer id) {
		put(parent.findViewById(id), id);
	}

	public void clear() {
		holder.clear();
	}

	public View getAsView(int id) {
		// Each getAs* method returns null for an id that was never cached. It throws
		// ClassCastException if the cached view is not of the requested type.
		return (View) holder.get(id);
	}

	public TextView getAsTextView(int id) {
		return (TextView) holder.get(id);
	}

	public ImageView getAsImageView(int id) {
		return (ImageView) holder.get(id);
	}

	public EditText getAsEditText(int id) {
		return (EditText) holder.get(id);
	}

	public Button getAsButton(int id) {
		return (Button) holder.get(id);
	}

	public Spinner getAsSpinner(int id) {
		return (Spinner) holder.get(id);
	}

	public RadioButton getAsRadioButton(int id) {
		return (RadioButton) holder.get(id);
	}
	
	public Switch getAsSwitch(int id) {
		return (Switch) holder.get(id);
	}

	public ListView getAsListView(int id) {
		return (ListView) holder.get(id);
	}

	public ProgressBar getAsProgressBar(int id) {
		return (ProgressBar) holder.get(id);
	}

	public LinearLayout getAsLinearLayout(int id) {
		return (LinearLayout) holder.get(id);
	}

	public RelativeLayout getAsRelativeLayout(int id) {
		return (RelativeLayout) holder.get(id);
	}

	@Override
	public void onClick(View v) {
		onRecyclerViewClick.onClick(v, getAdapterPosition());
	}

}

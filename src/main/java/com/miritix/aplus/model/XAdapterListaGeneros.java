/*
 * A list adapter over rooms that keeps a reference to the caller's ArrayList. getCount and getItem
 * read that list directly, so changes made to it appear after notifyDataSetChanged.
 */
package com.miritix.aplus.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class XAdapterListaGeneros extends BaseAdapter{
	ArrayList<Sala> vetor = null;
	Activity act;
	public XAdapterListaGeneros(ArrayList<Sala> vetor, Activity act) {
		super();
		this.vetor = vetor;
		this.act = act;
	}
	@Override
	public int getCount() {
		return vetor.size();
	}
	@Override
	public Sala getItem(int position) {
		return vetor.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView pode ser null
		View rowView = convertView;

		return rowView;
	}

	public static class ViewHolder {
		public TextView text;
	}
}

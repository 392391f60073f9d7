/*
 * Merges header views and whole adapters into one list adapter. Every position-based call goes
 * through piece(), which finds the piece holding the position and the offset inside it. Sizes are
 * read from the child adapters on every call, and nothing is cached.
 */
package jxl.Live360.org;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Shows, in the order they were added, single views (headers: not enabled, not clickable) and the
 * rows of whole adapters. Items, views, ids and view types come from the piece holding the
 * position.
 */
public class MergeAdapter extends BaseAdapter {
	private ArrayList<Object> pieces = new ArrayList<Object>();

	public void addView(View view) {
		pieces.add(view);
	}

	public void addAdapter(ListAdapter adapter) {
		pieces.add(adapter);
	}

	private int size(Object piece) {
		return piece instanceof ListAdapter ? ((ListAdapter) piece).getCount() : 1;
	}

	// The piece holding the position; position becomes the offset inside it.
	private Object piece(int[] position) {
		// Example: with a header and then a three-row adapter, position 2 passes the header (size
		// 1) and leaves 1, which is under 3. A position at or past the total, or any position when
		// nothing was added, throws.
		for (Object piece : pieces) {
			if (position[0] < size(piece)) {
				return piece;
			}
			position[0] -= size(piece);
		}
		throw new IndexOutOfBoundsException();
	}

	public int getCount() {
		int count = 0;
		for (Object piece : pieces) {
			count += size(piece);
		}
		return count;
	}

	public Object getItem(int position) {
		// The one-element array lets piece() hand back the offset along with the piece.
		int[] at = { position };
		Object piece = piece(at);
		return piece instanceof ListAdapter ? ((ListAdapter) piece).getItem(at[0]) : piece;
	}

	public long getItemId(int position) {
		int[] at = { position };
		Object piece = piece(at);
		// A header has no id of its own, so its merged position is used instead.
		return piece instanceof ListAdapter ? ((ListAdapter) piece).getItemId(at[0]) : position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 0;
		for (Object piece : pieces) {
			if (piece instanceof ListAdapter) {
				count += ((ListAdapter) piece).getViewTypeCount();
			}
		}
		// With only headers added, the sum is 0, and at least one type must be reported.
		return Math.max(count, 1);
	}

	@Override
	public int getItemViewType(int position) {
		int[] at = { position };
		Object piece = piece(at);
		if (!(piece instanceof ListAdapter)) {
			// Headers are kept out of view recycling, so getView can return them as they are and
			// ignore convertView.
			return IGNORE_ITEM_VIEW_TYPE;
		}
		int type = ((ListAdapter) piece).getItemViewType(at[0]);
		// Each adapter's types follow those of the adapters before it.
		for (Object before : pieces.subList(0, pieces.indexOf(piece))) {
			if (before instanceof ListAdapter && type >= 0) {
				type += ((ListAdapter) before).getViewTypeCount();
			}
		}
		return type;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = { position };
		Object piece = piece(at);
		return piece instanceof ListAdapter ? ((ListAdapter) piece).getView(at[0], convertView, parent) : (View) piece;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False makes the list ask isEnabled for each row, which keeps headers from being clicked.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		int[] at = { position };
		Object piece = piece(at);
		return piece instanceof ListAdapter && ((ListAdapter) piece).isEnabled(at[0]);
	}
}
